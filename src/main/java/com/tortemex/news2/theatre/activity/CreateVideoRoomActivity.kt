/*
 * Runs the screen where a user creates a theatre room: it loads a list of video sources into a
 * spinner, collects the room name, notice, topic and audio/video choices, then drives a chain of
 * async steps. The chain posts the form to the server, asks the TheatreViewModel for an IM user
 * signature, logs into the TRTC voice room SDK if needed, sets the user's profile, creates the SDK
 * room and finally opens the live room screen. Each hop is triggered from the previous callback,
 * so the order is fixed. The creating flag is shared across the whole chain: it is set when the
 * request starts, cleared on the SDK room's success, and reset with an error toast by every
 * failure branch. roomDetail and roomDetailData are stored by the server step and read later by
 * the observer and the launch step.
 */
package com.tortemex.news2.theatre.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.theatre.TheatreViewModel
import com.tortemex.news2.theatre.bean.IMUserSignBean
import com.tortemex.news2.theatre.bean.TheatreRoomDetailBean
import com.tortemex.news2.theatre.bean.TheatreRoomDetailBean.TheatreRoomDetailDataBean
import com.tortemex.news2.theatre.bean.TheatreVideoResourceListBean
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.app.BaseFragmentActivity
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoom
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomCallback
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomDef
import com.tencent.liteav.trtcvoiceroom.model.impl.room.impl.TXRoomService

import java.util.concurrent.atomic.AtomicBoolean

import unnamed.DeviceInfoUtils
import unnamed.ApiConfig
import unnamed.UrlProvider
import unnamed.TheatreMessenger
import unnamed.ClickGuard
import unnamed.CollectionUtils
import unnamed.NumberUtils
import unnamed.LinkRouter
import unnamed.SignUtil
import unnamed.UserAccountPrefs
import unnamed.BeanLoadTask
import unnamed.LoadCallback
import unnamed.LogUtils

/**
 * Any failure at any hop of the creation chain ends in resetCreatingAndShowError. That is what
 * lets the user press create again after an error.
 */
class CreateVideoRoomActivity : BaseFragmentActivity() {

    private val logTag = "CreateVideoRoomActivity"


    /**
     * Set only from the spinner's selection listener, so it stays null until the resource list has
     * loaded and an item is selected. submitRoomForm treats a null or empty value as "no video".
     */
    private var liveSourceId: String? = null
    /**
     * Mirrors the video checkbox through updateSpinnerVisibility. submitRoomForm reads this field,
     * not the view.
     */
    private var videoChecked = false
    /**
     * Mirrors the audio checkbox through updateAudioState.
     */
    private var audioChecked = false
    private var roomType: String = "1" //房间类型，由视频和语音的勾选状态决定：1=都未勾选,2=语音,3=视频,4=语音和视频

    /**
     * Written only when the server returns code 200 with data. The user-sign observer passes it to
     * loginTxRoom.
     */
    private var roomDetailData: TheatreRoomDetailDataBean? = null
    /**
     * The full server response is kept so launchRoomResult can put it in the bundle under
     * "room_detail".
     */
    private var roomDetail: TheatreRoomDetailBean? = null
    private lateinit var viewModel: TheatreViewModel
    /**
     * Filled by the user-sign observer. It is set to an empty string on a non-200 response, and it
     * is passed on as "room_sign".
     */
    private var userSign: String? = null

    /**
     * True while a creation request or its SDK follow-up is in flight, so extra taps on the create
     * button are ignored until success or a reset.
     */
    private val creating = AtomicBoolean()

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_chat_room)
        // Runs after layout so the bar's layoutParams exist. The cast requires the bar's parent to
        // be a LinearLayout; the bar is then pushed down by the status bar height.
        findViewById<RelativeLayout>(R.id.rl_top_bar_layout).post {
            val params = findViewById<RelativeLayout>(R.id.rl_top_bar_layout)
                    .layoutParams as LinearLayout.LayoutParams
            params.topMargin = DeviceInfoUtils.getStatusBarHeight(this@CreateVideoRoomActivity)
            findViewById<RelativeLayout>(R.id.rl_top_bar_layout).layoutParams = params
        }
        // Tapping the row flips the checkbox. The flip also fires the checked-change listener
        // below, so updateSpinnerVisibility runs twice; both runs give the same result.
        findViewById<LinearLayout>(R.id.ll_room_type_video).setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            findViewById<CheckBox>(R.id.check_box_room_type_video).isChecked =
                    !findViewById<CheckBox>(R.id.check_box_room_type_video).isChecked

            updateSpinnerVisibility()
        }
        // Covers taps directly on the checkbox, which bypass the row's click listener and its
        // fast-click guard.
        findViewById<CheckBox>(R.id.check_box_room_type_video).setOnCheckedChangeListener { _, _ ->
            updateSpinnerVisibility()
        }
        // Same pattern as the video row, but only the audioChecked flag is updated.
        findViewById<LinearLayout>(R.id.ll_room_type_audio).setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            findViewById<CheckBox>(R.id.check_box_room_type_audio).isChecked =
                    !findViewById<CheckBox>(R.id.check_box_room_type_audio).isChecked

            updateAudioState()
        }
        findViewById<CheckBox>(R.id.check_box_room_type_audio).setOnCheckedChangeListener { _, _ ->
            updateAudioState()
        }

        findViewById<ImageView>(R.id.iv_close_create_room).setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            finish()
        }

        // Submission is debounced by ClickGuard here and then guarded again by the creating flag
        // in requestRoomCreation.
        findViewById<LinearLayout>(R.id.ll_create_chat_room).setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            submitRoomForm()
        }

        // The observer is registered before any request is sent, so the result of
        // viewModel.getUserSign() from the create callback is always caught.
        viewModel = ViewModelProvider(this).get(TheatreViewModel::class.java)
        observeUserSign()

        // The resource list is fetched once per creation of the screen.
        loadVideoResources()
        NBSAppInstrumentation.activityCreateEndIns()
    }


    /**
     * Loads the selectable video sources. Only a code-200 response with a non-empty data list
     * fills the spinner. On any other result or on failure nothing is shown, liveSourceId stays
     * null, and a checked video box is then submitted as a non-video room.
     */
    private fun loadVideoResources() {
        val strReq = SignUtil.sign(ApiConfig.THEATRE_VIDEO_RESOURCE_LIST)

        val strLoadTask =
                BeanLoadTask<String, Any, TheatreVideoResourceListBean>(strReq, object : LoadCallback<TheatreVideoResourceListBean> {
                    override fun loadComplete(cen: BeanLoadTask<*, *, TheatreVideoResourceListBean>?) {
                        val bean = cen?.getResult()

                        if (bean is TheatreVideoResourceListBean) {
                            if (bean.code == 200) {
                                if (CollectionUtils.isNotEmpty(bean.data)) {
                                    val choiceString = mutableListOf<String?>()
                                    // Titles are added in the order of bean.data, so a spinner
                                    // position is also an index into bean.data. The selection
                                    // listener relies on this.
                                    bean.data!!.forEachIndexed { index, _ ->
                                        choiceString.add(bean.data!![index].title)
                                    }
                                    val arrayAdapter = ArrayAdapter(this@CreateVideoRoomActivity, R.layout.spinner_theatre_item, choiceString)
                                    arrayAdapter.setDropDownViewResource(R.layout.spinner_theatre_dropstyle)
                                    findViewById<Spinner>(R.id.spinner_create_video_room_ids)?.adapter = arrayAdapter
                                    findViewById<Spinner>(R.id.spinner_create_video_room_ids).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                                        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                            // Stores the id of the chosen source. It is
                                            // overwritten on each new selection and never cleared.
                                            liveSourceId = bean.data!![position].id
                                        }

                                        override fun onNothingSelected(parent: AdapterView<*>?) {

                                        }

                                    }

                                }
                            }

                        }
                    }

                    override fun postExecut(cen: BeanLoadTask<*, *, TheatreVideoResourceListBean>?) {


                        if (cen == null || cen.getResult() != null) {
                            return
                        }


                    }


                    override fun loadFail(cen: BeanLoadTask<*, *, TheatreVideoResourceListBean>?) {


                    }
                }, TheatreVideoResourceListBean::class.java, UrlProvider.theatreVideoResourceListParser(),
                        false, 259, false)

        strLoadTask.setForceLoad(true)

        IfengNewsApp.getBeanLoader().startLoading(strLoadTask)
    }

    /**
     * The spinner is visible only while video is checked. Hiding it keeps liveSourceId as it was.
     */
    private fun updateSpinnerVisibility() {
        if (findViewById<CheckBox>(R.id.check_box_room_type_video).isChecked) {
            findViewById<Spinner>(R.id.spinner_create_video_room_ids).visibility =
                    View.VISIBLE
            videoChecked = true
        } else {
            findViewById<Spinner>(R.id.spinner_create_video_room_ids).visibility =
                    View.GONE
            videoChecked = false
        }
    }

    private fun updateAudioState() {
        audioChecked = findViewById<CheckBox>(R.id.check_box_room_type_audio).isChecked
    }


    /**
     * @description  将输入的房间信息以及房间类型提交给服务器
     */
    private fun submitRoomForm() {
        //房间名字
        val roomName = findViewById<EditText>(R.id.et_input_room_name).text?.toString()?.trim()
        // trim() turns a name made only of spaces into "", which fails this check just like an
        // empty or null field.
        if (TextUtils.isEmpty(roomName)) {
            TheatreMessenger.showToast(R.string.room_name_is_empty)
            return
        }

        // Video counts only when it is checked and a source id exists. For example: video and
        // audio checked with id "x" gives "4"; video checked with no id and audio checked gives
        // "2"; nothing checked gives "1".
        roomType = if (videoChecked && !TextUtils.isEmpty(liveSourceId)) {
            if (audioChecked) {
                "4"
            } else {
                "3"
            }
        } else {
            if (audioChecked) {
                "2"
            } else {
                "1"
            }
        }

        //先请求服务器，服务器返回成功后再登陆腾讯云
        requestRoomCreation()

    }


    private fun requestRoomCreation() {
        // A second submit while a request is in flight returns here without sending anything.
        if (creating.get()) {
            return
        }
        creating.set(true)
        // The uid and token are formatted into the signed create-room URL, not sent in the POST
        // body.
        val uID = UserAccountPrefs.getInstance().getString("uid")
        val uToken = UserAccountPrefs.getInstance().getString("token")


        // The title is sent untrimmed, so surrounding spaces reach the server even though the
        // emptiness check trimmed them.
        val title = findViewById<EditText>(R.id.et_input_room_name).text?.toString()
        val notification = findViewById<EditText>(R.id.et_input_room_notice).text?.toString()
        val topic = findViewById<EditText>(R.id.et_input_topic).text?.toString()
        val param = HashMap<String, String>()
        param["title"] = title!!
        param["type"] = roomType
        param["notification"] = notification!!
        param["topic"] = topic!!
        // The "3" and "4" types are only chosen when liveSourceId is non-empty, so the !! here
        // holds on that path.
        if (roomType == "3" || roomType == "4") {
            param["livesourceid"] = liveSourceId!!
        }
        val strReq = SignUtil.sign(
                String.format(
                        ApiConfig.THEATRE_CREATE_ROOM,
                        uID,
                        uToken)
        )
        val strLoadTask = BeanLoadTask<String, Any, TheatreRoomDetailBean>(strReq, object : LoadCallback<TheatreRoomDetailBean> {
            override fun loadComplete(cen: BeanLoadTask<*, *, TheatreRoomDetailBean>?) {

                val bean = cen?.getResult()
                // Stays false unless the code is 200 and data is present. Every other outcome
                // resets the flag and shows the error toast.
                var isCreateCompleted = false

                if (bean is TheatreRoomDetailBean) {
                    val roomDetailDataBean = bean.data
                    if (bean.code == 200) {
                        if (roomDetailDataBean != null) {
                            // Both fields are stored before getUserSign is called, so they are in
                            // place when the asynchronous observer reads roomDetailData.
                            roomDetail = bean
                            roomDetailData = roomDetailDataBean
                            // The signature arrives later through userSignLiveData. creating stays
                            // true until that branch finishes or fails.
                            viewModel.getUserSign()
                            isCreateCompleted = true
                        }
                    }
                }

                if (!isCreateCompleted) {
                    resetCreatingAndShowError()
                }

            }

            override fun postExecut(cen: BeanLoadTask<*, *, TheatreRoomDetailBean>?) {


                if (cen == null || cen.getResult() != null) {
                    return
                }


            }


            // A network or parse failure resets the flag so the form can be submitted again.
            override fun loadFail(cen: BeanLoadTask<*, *, TheatreRoomDetailBean>?) {
                resetCreatingAndShowError()
            }
        }, TheatreRoomDetailBean::class.java, UrlProvider.theatreRoomDetailParser(),
                false, 259, false)


        // The form fields go out as POST parameters on the signed URL.
        strLoadTask.setForceLoad(true).setPostParams(param)

        IfengNewsApp.getBeanLoader().startLoading(strLoadTask)

    }


    /**
     * Continues the chain after the server step. A code-200 response with a non-empty imUserSig
     * moves on to the SDK login; anything else shows the error and re-enables submission.
     */
    private fun observeUserSign() {
        //观察用户票
        viewModel.userSignLiveData
                .observe(
                        this,
                        Observer { bean ->
                            if (bean?.code == 200) {
                                val data = bean?.data
                                if (CollectionUtils.isNotEmpty(data?.imUserSig)) {
                                    userSign = data?.imUserSig
                                    loginTxRoom(userSign!!, roomDetailData)
                                } else {
                                    resetCreatingAndShowError()
                                }


                            } else {
                                userSign = ""
                                resetCreatingAndShowError()
                            }
                        }
                )
    }

    /**
     * @description 登录腾讯云
     */
    private fun loginTxRoom(userSign: String, roomDetailDataBean: TheatreRoomDetailDataBean?) {
        roomDetailDataBean?.let { room ->
            if (TextUtils.isEmpty(room.roomid)) {
                resetCreatingAndShowError()
                return
            }
            val userId = UserAccountPrefs.getInstance().getString("uid")
            LogUtils.log("Theatre_LOG_TAG", "selfSignature = ${UserAccountPrefs.getInstance().getString("introduction")}")

            // An existing SDK session is reused, going straight to the profile step without
            // logging in again.
            if (TXRoomService.getInstance().isLogin) {
                setSelfProfile2(userSign, room)
            } else {
                // Logs in with the ViewModel's SDK app id, the stored uid and the fresh signature.
                // Callback code 0 means success and continues to setSelfProfile2.
                TRTCVoiceRoom.sharedInstance(this)
                        .login(viewModel.getSdkAppId(), userId, userSign,
                                object : TRTCVoiceRoomCallback.ActionCallback {
                                    override fun onCallback(code: Int, msg: String?) {
                                        if (code == 0) {
                                            setSelfProfile2(userSign, room)
                                        } else {
                                            LogUtils.log("Theatre_LOG_TAG", "txlogin fail msg:$msg")
                                            resetCreatingAndShowError()
                                        }
                                    }
                                }
                        )
            }

        }
    }

    /**
     * Clearing creating is what lets the next submit pass the guard in requestRoomCreation. The
     * toast is the same for every failure point.
     */
    private fun resetCreatingAndShowError() {

        creating.set(false)
        TheatreMessenger.showToast(R.string.its_error)
    }

    /**
     * Pushes the stored nickname and thumbnail as the SDK profile. On code 0 it creates the SDK
     * room using the server-issued roomid and title, so the SDK room matches the server record.
     */
    private fun setSelfProfile2(userSign: String, room: TheatreRoomDetailDataBean) {
        Log.d(logTag, "txlogin success")
        val userId = UserAccountPrefs.getInstance().getString("uid")
        val using_nick = UserAccountPrefs.getInstance().getString("nickname")
        val using_headpic = UserAccountPrefs.getInstance().getString("thumbnails")
        TRTCVoiceRoom.sharedInstance(this).setSelfProfile(
                using_nick,
                using_headpic,
                userSign,
                object : TRTCVoiceRoomCallback.ActionCallback {
                    override fun onCallback(code: Int, msg: String?) {
                        LogUtils.log("Theatre_LOG_TAG", "setSelfProfile msg:$msg")
                        if (code == 0) {
                            //成功
                            LogUtils.log("Theatre_LOG_TAG", "setSelfProfile success")
                            val roomId = room.roomid
                            createTxRoom(roomId, room.title, userId, using_nick, using_headpic)
                        } else {

                            LogUtils.log("Theatre_LOG_TAG", "setSelfProfile fail msg:$msg")
                            resetCreatingAndShowError()
                        }
                    }
                })
    }

    private fun createTxRoom(
            roomId: String?, roomTitle: String?, userId: String, nick: String, headPortrait: String
    ) {
        val roomParam = TRTCVoiceRoomDef.RoomParam()
        var title = roomTitle
        title?.let {
            // The length is measured in UTF-8 bytes but the cut is made in characters. For
            // example, a 12-character title of 3-byte characters is 36 bytes, which is over 30, so
            // it becomes its first 10 characters.
            if (it.toByteArray().size > 30) {
                title = it.substring(0, 10)
            }
        }
        roomParam.roomName = title
        roomParam.needRequest = true
        roomParam.seatCount = 9

        val roomCallback = object : TRTCVoiceRoomCallback.ActionCallback {
            override fun onCallback(code: Int, msg: String?) {
                LogUtils.log("Theatre_LOG_TAG", "createRoom finish code:$code , msg:$msg")
                if (code == 0) {
                    //创建成功
                    creating.set(false)
                    LogUtils.log("Theatre_LOG_TAG", "onTRTCRoomCreateSuccess , room id is $roomId")
                    launchRoomResult()
                } else {
                    //创建失败
                    resetCreatingAndShowError()
                }
            }
        }
        TRTCVoiceRoom.sharedInstance(this).createRoom(roomId, roomParam, roomCallback)
    }

    /**
     * Opens the "liveRoom" extension with the server room detail and the signature in the bundle.
     * It then finishes, so Back does not return to the filled-in form.
     */
    private fun launchRoomResult() {
        val extention = Extension()
        extention.type = "liveRoom"
        val bundle = Bundle()
        bundle.putSerializable("room_detail", roomDetail)
        bundle.putString("room_sign", userSign)
        LinkRouter.openExtensionInChannelWithBundle(
                this,
                extention, 1, null, bundle
        )
        finish()
    }

    /**
     * This and the lifecycle overrides below only wrap the super calls with NBS instrumentation
     * hooks; begin hooks run before super and end hooks after.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)

    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(
                this.javaClass.name
        )
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }


    /**
     * The monitor is told the activity stopped before the super call runs.
     */
    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

}
