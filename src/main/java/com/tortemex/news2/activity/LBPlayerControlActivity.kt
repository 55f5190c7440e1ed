/*
 * Drives a remote-control screen for media being cast to a Lelink receiver. It reads the target
 * device and a VideoInfo from the launching intent, then sets up the UI in one of three modes
 * chosen by videoType. Live TV mode offers a 720p/1080p picker, and its 1080p stream comes from a
 * VIP URL request. Collection mode builds playList from one anthology and steps through it with
 * previous/next, the picker dialog or auto-advance. Any other type shows only play, volume and
 * exit controls. Cast player events reach PlayerHandler as message codes, and onItemSelected
 * updates currentIndex, playList position and videoInfo, which the button refresh methods then
 * read.
 */
package com.tortemex.news2.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.tortemex.news2.R
import com.tortemex.news2.bean.ResultCodeUtil
import com.tortemex.news2.bean.video.VideoAnthology
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.fragment.LbCollectVideoDialogFragment
import com.tortemex.news2.vip.VipAuthResultBean
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.app.BaseFragmentActivity
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import unnamed.AppConfig
import unnamed.AppLogger
import unnamed.AuthCallback
import unnamed.DialogUtil
import unnamed.EmptyUtils
import unnamed.HttpClientHolder
import unnamed.LelinkHelper
import unnamed.PlayerCallback
import unnamed.ToastUtil
import unnamed.UrlBuilder
import unnamed.VideoUtils
import unnamed.VipAuthRequester
import java.io.IOException

@NBSInstrumented
class LBPlayerControlActivity : BaseFragmentActivity(), View.OnClickListener,
    LbCollectVideoDialogFragment.LbCollectVideoCallback {
    /**
     * Local view of whether the receiver is playing. togglePlayPause flips it, and the handler's
     * start and pause messages overwrite it, so it decides whether the play button sends pause or
     * resume.
     */
    private var playing = true
    private var device: LelinkServiceInfo? = null
    private var videoInfo: VideoInfo? = null
    /**
     * Anthology id taken from the launching VideoInfo. setupViews matches it against anthology
     * ids, and onItemSelected copies it onto each newly built VideoInfo.
     */
    private var crowdId: String? = null
    /**
     * Position of the playing item in playList. A value of 0 also results when no item matched,
     * and it keeps the previous button disabled.
     */
    private var currentIndex = 0
    private var deviceName: String = ""
    /**
     * Held so onItemSelected can dismiss the picker after a choice. dismissCollectDialog clears
     * it.
     */
    private var collectDialogFragment: LbCollectVideoDialogFragment? = null


    /**
     * Filled once by setupViews from the selected anthology's gylist in collection mode and left
     * empty otherwise, so the navigation methods do nothing outside that mode.
     */
    private var playList: MutableList<ChannelItemBean> = ArrayList()
    /**
     * Selects the screen mode. It stays empty, which picks the plain mode, when the intent carries
     * no VideoInfo.
     */
    private var videoType: String = ""
    private val itemList: MutableList<ChannelItemBean> = ArrayList()
    /**
     * Index into videoInfo.videoAnthologies of the anthology whose items fill playList. It is also
     * passed to the picker dialog.
     */
    private var anthologyIndex: Int = 0
    /**
     * Quality picker created by showBottomDialog. Both VIP success paths dismiss it and set it to
     * null.
     */
    private var dialog: Dialog? = null
    /**
     * Created while the activity is constructed on the main thread, so the default Handler
     * constructor binds it to the main looper and handleMessage runs there.
     */
    private val handler: PlayerHandler = PlayerHandler()
    private var vipAuthCallback: VipAuthCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lb_play_control_layout)
        // setupViews reads videoType and deviceName, and in the shown code only initPageStatistic
        // fills these from the intent.
        setupViews()
        // Forward the cast player's state changes to the handler (120 play, 121 pause, 122 complete, 123 error)
        LelinkHelper.playerCallback = object : PlayerCallback {
            override fun onStart() {
                handler.sendEmptyMessage(120)
            }

            override fun onPause() {
                handler.sendEmptyMessage(121)
            }

            override fun onStop() {

            }

            override fun onCompletion() {
                AppLogger.verbose(activityClass, "control play complete")
                handler.sendEmptyMessage(122)
            }

            override fun onError() {
                handler.sendEmptyMessage(123)
            }
        }
        // Live TV mode requests the VIP stream address at once. On success it recasts that URL and
        // switches the bottom label to 1080p.
        if (isPhoenixTvDetail) {
            fetchVipPlayUrl()
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    companion object {
        /**
         * Used as the class tag for AppLogger output.
         */
        val activityClass: Class<LBPlayerControlActivity> = LBPlayerControlActivity::class.java
    }

    override fun initPageStatistic() {
        super.initPageStatistic()
        // Both extras are optional. Without a device the name label stays empty, and without a
        // VideoInfo videoType stays empty, so setupViews chooses the plain mode.
        device = intent.getParcelableExtra<LelinkServiceInfo>("dp_device_info")
        if (null != device) {
            deviceName = device!!.name
        }
        videoInfo = intent.getSerializableExtra("dp_video_info") as VideoInfo?
        if (videoInfo != null) {
            videoType = videoInfo!!.videoType
            crowdId = videoInfo!!.crowdId
        }
    }

    /**
     * Wires the click listeners and configures the screen once for the current mode. Live TV and
     * plain modes grey out and disable previous/next, while collection mode builds playList and
     * derives both button states from currentIndex.
     */
    private fun setupViews() {
        findViewById<ImageView>(R.id.lb_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.lb_right_close).setOnClickListener(this)
        findViewById<TextView>(R.id.lb_change_device).setOnClickListener(this)
        findViewById<ImageView>(R.id.lb_player).setOnClickListener(this)
        findViewById<ImageView>(R.id.lb_add_volume).setOnClickListener(this)
        findViewById<ImageView>(R.id.lb_sub_volume).setOnClickListener(this)
        findViewById<TextView>(R.id.lb_bottom_container).setOnClickListener(this)
        findViewById<TextView>(R.id.lb_device_name).text = "设备名称：$deviceName"
        findViewById<TextView>(R.id.lb_play_item_title).text = videoInfo?.title
        if (isPhoenixTvDetail) {
            findViewById<TextView>(R.id.lb_bottom_container).visibility = View.VISIBLE
            // Live TV starts on the 720p label. showBottomDialog compares this text to decide
            // which option to highlight.
            findViewById<TextView>(R.id.lb_bottom_container).text = getString(R.string._720p)
            findViewById<ImageView>(R.id.lb_pre).setImageResource(R.drawable.icon_lb_pre_disclick)
            findViewById<ImageView>(R.id.lb_next).setImageResource(R.drawable.icon_lb_next_disclick)
            findViewById<ImageView>(R.id.lb_pre).isClickable = false
            findViewById<ImageView>(R.id.lb_next).isClickable = false
            return
        } else if (isVideoCollectionDetail) {
            findViewById<TextView>(R.id.lb_bottom_container).visibility = View.VISIBLE
            findViewById<TextView>(R.id.lb_bottom_container)
                .text = getString(R.string.video_collection_anthology)
            findViewById<ImageView>(R.id.lb_pre).setOnClickListener(this)
            findViewById<ImageView>(R.id.lb_next).setOnClickListener(this)
            if (videoInfo == null || !EmptyUtils.isNotEmpty(videoInfo?.videoAnthologies)) {
                return
            }
            // Picks the anthology whose id equals crowdId, for example crowdId "b" with anthology
            // ids a, b, c gives anthologyIndex 1. With no match anthologyIndex stays 0, so the
            // first anthology is used.
            for (j in 0 until videoInfo!!.videoAnthologies!!.size) {
                if (videoInfo?.crowdId != null &&
                    videoInfo?.crowdId == videoInfo!!.videoAnthologies!![j].id
                ) {
                    anthologyIndex = j
                    break
                }
            }
            val videoAnthology: VideoAnthology? = videoInfo!!.videoAnthologies!![anthologyIndex]
            val videoList: List<ChannelItemBean>? = videoAnthology?.gylist
            if (EmptyUtils.isNotEmpty(videoList)) {
                // Copies every item into playList and sets currentIndex to the item whose id
                // equals videoInfo.id. If several match the last one wins, and with none the index
                // stays 0.
                for (k1 in videoList!!.indices) {
                    val channelItemBean: ChannelItemBean = videoList[k1]
                    if (TextUtils.equals(
                            videoInfo?.id,
                            channelItemBean.id
                        )
                    ) {
                        currentIndex = k1
                    }
                    playList.add(channelItemBean)
                }
            }
            // Must run after playList is filled, because updateNextButton compares currentIndex
            // with its size.
            updatePreButton()
            updateNextButton(playList)
        } else {
            findViewById<TextView>(R.id.lb_bottom_container).visibility = View.GONE
            findViewById<ImageView>(R.id.lb_pre).setImageResource(R.drawable.icon_lb_pre_disclick)
            findViewById<ImageView>(R.id.lb_next).setImageResource(R.drawable.icon_lb_next_disclick)
            findViewById<ImageView>(R.id.lb_pre).isClickable = false
            findViewById<ImageView>(R.id.lb_next).isClickable = false
        }
    }

    /**
     * Disables next when currentIndex is the last position. With 5 items, index 4 gives 4 + 1 == 5
     * and shows the greyed icon, while index 3 restores the selector and listener.
     */
    private fun updateNextButton(playList: List<ChannelItemBean>?) {
        if (playList != null && currentIndex + 1 == playList.size) {
            findViewById<ImageView>(R.id.lb_next).isClickable = false
            findViewById<ImageView>(R.id.lb_next).setImageResource(R.drawable.icon_lb_next_disclick)
        } else {
            findViewById<ImageView>(R.id.lb_next).isClickable = true
            findViewById<ImageView>(R.id.lb_next).setOnClickListener(this)
            findViewById<ImageView>(R.id.lb_next).setImageResource(R.drawable.lb_next_selector)
        }
    }

    /**
     * Only index 0 disables previous. Any later index restores the selector icon and re-attaches
     * the listener.
     */
    private fun updatePreButton() {
        if (currentIndex == 0) {
            findViewById<ImageView>(R.id.lb_pre).setImageResource(R.drawable.icon_lb_pre_disclick)
            findViewById<ImageView>(R.id.lb_pre).isClickable = false
        } else {
            findViewById<ImageView>(R.id.lb_pre).setImageResource(R.drawable.lb_pre_selector)
            findViewById<ImageView>(R.id.lb_pre).isClickable = true
            findViewById<ImageView>(R.id.lb_pre).setOnClickListener(this)
        }
    }

    /**
     * True for live TV, which offers quality switching instead of item navigation.
     */
    private val isPhoenixTvDetail: Boolean
        get() = "video_phoenix_tv_detail" == videoType

    private val isVideoCollectionDetail: Boolean
        get() = "video_collection_detail_body" == videoType

    /**
     * Back and device-change both only finish, leaving the cast running. Only the right close
     * button stops playback and disconnects the device first.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v?.id) {
            R.id.lb_back -> {
                finish()
            }
            R.id.lb_right_close -> {
                stopPlaybackAndExit()
            }
            R.id.lb_change_device -> {
                closeActivity()
            }
            R.id.lb_player -> {
                togglePlayPause()
            }
            R.id.lb_pre -> {
                playPrevious()
            }
            R.id.lb_next -> {
                playNextIfAvailable()
            }
            R.id.lb_add_volume -> {
                volumeUp()
            }
            R.id.lb_sub_volume -> {
                volumeDown()
            }
            R.id.lb_bottom_container -> {
                showSelectionDialog()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Opens the item picker in collection mode, but only when playList has items, or the quality
     * picker in live TV mode. The button is hidden in plain mode, and this does nothing there.
     */
    private fun showSelectionDialog() {
        if (isVideoCollectionDetail) {
            if (EmptyUtils.isEmpty(playList)) {
                return
            }
            // The dialog gets both positions so it can mark the playing item, and it reports the
            // choice back through onItemSelected.
            collectDialogFragment =
                LbCollectVideoDialogFragment().newInstance(videoInfo, currentIndex, anthologyIndex)
            collectDialogFragment?.setChannelItems(playList)
            collectDialogFragment?.setCallback(this)
            collectDialogFragment?.show(supportFragmentManager, "lbCollectVideoDialogFragment")
        } else if (isPhoenixTvDetail) {
            showBottomDialog()
        }
    }

    /**
     * Volume taps go straight to the SDK. Any exception is printed and the tap is dropped.
     */
    private fun volumeDown() {
        try {
            LelinkSourceSDK.getInstance().subVolume()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun volumeUp() {
        try {
            LelinkSourceSDK.getInstance().addVolume()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Auto-advance used on completion. With 3 items, index 1 passes 1 <= 1 and plays index 2,
     * while index 2 fails the test and closes the screen. onItemSelected then sets currentIndex
     * again to the same value.
     */
    private fun playNext() {
        if (currentIndex <= playList.size - 2) {
            val bean = playList[++currentIndex]
            onItemSelected(bean, currentIndex)
        } else {
            finish()
        }
    }

    /**
     * Manual next uses the same bounds test as playNext. It skips an item whose link has no mp4
     * address, and at the end of the list it does nothing instead of finishing.
     */
    private fun playNextIfAvailable() {
        if (currentIndex <= playList.size - 2) {
            val bean = playList[currentIndex + 1]
            val link = bean.link
            if (TextUtils.isEmpty(link.mp4)) {
                return
            }
            onItemSelected(bean, currentIndex + 1)
        }
    }

    /**
     * Mirrors playNextIfAvailable. Nothing happens at index 0 or when the earlier item has no mp4
     * address.
     */
    private fun playPrevious() {
        if (currentIndex > 0) {
            val bean = playList[currentIndex - 1]
            val link = bean.link
            if (TextUtils.isEmpty(link.mp4)) {
                return
            }
            onItemSelected(bean, currentIndex - 1)
        }
    }


    /**
     * Sends pause or resume based on the local playing flag and swaps the icon at once. A later
     * start or pause callback can set the flag and icon again.
     */
    private fun togglePlayPause() {
        if (playing) {
            LelinkSourceSDK.getInstance().pause()
            playing = false
            findViewById<ImageView>(R.id.lb_player).setImageResource(R.drawable.icon_lb_player)
        } else {
            LelinkSourceSDK.getInstance().resume()
            playing = true
            findViewById<ImageView>(R.id.lb_player).setImageResource(R.drawable.icon_lb_pause)
        }
    }

    /**
     * Reached from PlayerHandler on the main thread, where runOnUiThread runs the block at once.
     * The icon shows pause while media is playing.
     */
    fun onPlayStarted() {
        runOnUiThread {
            playing = true
            findViewById<ImageView>(R.id.lb_player).setImageResource(R.drawable.icon_lb_pause)
        }
    }

    /**
     * Counterpart of onPlayStarted for pause events. The icon shows play so the next tap resumes.
     */
    fun onPlayStopped() {
        runOnUiThread {
            playing = false
            findViewById<ImageView>(R.id.lb_player).setImageResource(R.drawable.icon_lb_player)
        }
    }

    private fun closeActivity() {
        finish()
    }

    /**
     * Unlike the back button, this ends the cast itself. Playback is stopped and the intent's
     * device disconnected before the screen closes.
     */
    fun stopPlaybackAndExit() {
        LelinkHelper.stopPlay()
        LelinkHelper.disconnect(device)
        finish()
    }

    /**
     * Switches the cast to another playlist item, whether it was chosen in the picker or reached
     * by previous/next. A built VideoInfo with an empty url closes the screen. Otherwise the
     * title, currentIndex, videoInfo and both buttons are updated around playMedia. The picker is
     * dismissed in both cases, but a null build result changes nothing.
     */
    override fun onItemSelected(
        channelItemBean: ChannelItemBean?,
        position: Int
    ) {
        if (channelItemBean == null) {
            return
        }
        val item = VideoUtils.buildVideoInfo(channelItemBean)

        if (item != null) {
            // Carries the original crowdId onto the new VideoInfo, which becomes the current
            // videoInfo below.
            item.crowdId = crowdId
            if (!TextUtils.isEmpty(item.url)) {
                findViewById<TextView>(R.id.lb_play_item_title).text = item.title
                currentIndex = position
                item.url?.let { LelinkHelper.playMedia(it, device) }
                videoInfo = item
                updatePreButton()
                updateNextButton(playList)
            } else {
                finish()
            }
            dismissCollectDialog()
        }
    }

    /**
     * dismissAllowingStateLoss does not throw if the activity state is already saved. The
     * reference is then dropped so a later call is a no-op.
     */
    private fun dismissCollectDialog() {
        if (collectDialogFragment != null) {
            collectDialogFragment?.dismissAllowingStateLoss()
            collectDialogFragment = null
        }
    }

    /**
     * Builds a full-width bottom sheet with two quality options, and the red text marks the
     * current one based on whether the bottom label reads 1080p. The standard option recasts
     * videoInfo.url and resets the label to 720p. The VIP row starts authorization, whose success
     * path dismisses this dialog and sets 1080p.
     */
    fun showBottomDialog() {
        dialog = Dialog(this, R.style.shareDialogTheme)
        val window = dialog!!.window
        window!!.setGravity(Gravity.BOTTOM)
        val decorView = window.decorView
        // Clearing the decor padding and using MATCH_PARENT width let the sheet span the screen
        // from edge to edge.
        decorView.setPadding(0, 0, 0, 0)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setContentView(R.layout.lb_video_bottom_layout)

        val cancelTxt: TextView = dialog!!.findViewById<TextView>(R.id.lb_cancel)
        val textView2hpt: TextView = dialog!!.findViewById<TextView>(R.id.lb_super_txt)
        val llBody: RelativeLayout = dialog!!.findViewById<RelativeLayout>(R.id.lb_super_vip_root)
        val vipHintTxt: TextView = dialog!!.findViewById<TextView>(R.id.lb_vip_video_text)
        if (TextUtils.equals(getString(R.string._1080p), findViewById<TextView>(R.id.lb_bottom_container).text)) {
            vipHintTxt.setTextColor(resources.getColor(R.color.color_D33939))
        } else {
            textView2hpt.setTextColor(resources.getColor(R.color.color_D33939))
        }
        cancelTxt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                val dialog = this@LBPlayerControlActivity.getDialog2()
                dialog?.dismiss()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        textView2hpt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                val videoInfo = this@LBPlayerControlActivity.onResetRequested()
                if (null != videoInfo) {
                    videoInfo.url?.let { LelinkHelper.playMedia(it, this@LBPlayerControlActivity.device) }
                }
                val dialog = this@LBPlayerControlActivity.getDialog2()
                dialog?.dismiss()
                this@LBPlayerControlActivity.findViewById<TextView>(R.id.lb_bottom_container).text = this@LBPlayerControlActivity.getString(R.string._720p)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        llBody.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                this@LBPlayerControlActivity.startVipAuthorization()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        // The sheet can be closed with back or an outside touch. DialogUtil.showDialogSafely
        // performs the actual show.
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
        DialogUtil.showDialogSafely(dialog)
    }

    /**
     * Requests the VIP stream for the current live channel. tvId "phtvNews" or "phtvChinese"
     * becomes uid, any other value gives an empty uid, and type is "live". Both are filled into
     * AppConfig.lbVipVideoUrl, and outside live TV mode both parts are empty.
     */
    private fun fetchVipPlayUrl() {
        val uid: String
        val type: String
        if (isPhoenixTvDetail) {
            if (TextUtils.equals("phtvNews", videoInfo?.tvId)) {
                uid = "phtvNews"
            } else if (TextUtils.equals("phtvChinese", videoInfo?.tvId)) {
                uid = "phtvChinese"
            } else {
                uid = ""
            }
            type = "live"
        } else {
            uid = ""
            type = ""
        }

        val format = String.format(AppConfig.lbVipVideoUrl, uid, type)
        val url = UrlBuilder.build(format)
        // OkHttp calls back on a worker thread, so the dialog and label changes are posted with
        // runOnUiThread. A failed request, a non-success code or a parse error leaves the cast and
        // label untouched.
        HttpClientHolder.getInstance().enqueue(url, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val gson = Gson()
                    // A missing body or a Gson error ends up in the catch block and is only
                    // printed.
                    val string = response.body()!!.string()
                    val bean = NBSGsonInstrumentation.fromJson(
                        gson,
                        string,
                        VipAuthResultBean::class.java
                    )
                    if (ResultCodeUtil.isSuccess(bean.code)) {
                        LelinkHelper.playMedia(bean.data?.playUrl, this@LBPlayerControlActivity.device)
                        this@LBPlayerControlActivity.runOnUiThread {
                            val dialog = this@LBPlayerControlActivity.getDialog2()
                            if (dialog != null) {
                                dialog.dismiss()
                            }
                            this@LBPlayerControlActivity.setDialog(null)
                            this@LBPlayerControlActivity.findViewById<TextView>(R.id.lb_bottom_container).text = this@LBPlayerControlActivity.getString(R.string._1080p)
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Builds the same URL as fetchVipPlayUrl but sends it through VipAuthRequester. The result
     * arrives in VipAuthCallback, which also reports failure to the user.
     */
    private fun startVipAuthorization() {
        val uid: String
        val type: String
        if (isPhoenixTvDetail) {
            uid = if (TextUtils.equals("phtvNews", videoInfo?.tvId)) {
                "phtvNews"
            } else if (TextUtils.equals("phtvChinese", videoInfo?.tvId)) {
                "phtvChinese"
            } else {
                ""
            }
            type = "live"
        } else {
            uid = ""
            type = ""
        }

        val format = String.format(AppConfig.lbVipVideoUrl, uid, type)
        val url = UrlBuilder.build(format)
        vipAuthCallback = VipAuthCallback(this)
        VipAuthRequester().requestAuth(url, vipAuthCallback)
    }

    /**
     * Unhooks the shared LelinkHelper.playerCallback and drops queued messages, so later player
     * events are not handled for a destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        LelinkHelper.playerCallback = null
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * As an inner class it references the activity, and onDestroy empties its queue.
     */
    @SuppressLint("HandlerLeak")
    inner class PlayerHandler constructor() : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // playback complete: move on to the next item unless this is a live TV stream
                122 -> {
                    if (isPhoenixTvDetail) {
                        return
                    }
                    // At the end of playList, playNext finishes the activity instead of playing
                    // anything.
                    playNext()
                }
                // playback error
                123 -> {
                    ToastUtil.from(this@LBPlayerControlActivity).showError("播放错误")
                }
                // paused
                121 -> {
                    this@LBPlayerControlActivity.onPlayStopped()
                }
                // playing
                120 -> {
                    this@LBPlayerControlActivity.onPlayStarted()
                }
            }
        }

    }

    /**
     * Handles the startVipAuthorization result. Success mirrors fetchVipPlayUrl by recasting the
     * VIP playUrl, dismissing the quality dialog and setting the label to 1080p. Failure shows an
     * error toast on the main thread.
     */
    inner class VipAuthCallback(context: Context) : AuthCallback(context) {
        override fun onAuthSuccess(bean: VipAuthResultBean) {
            try {
                LelinkHelper.playMedia(bean.data?.playUrl, this@LBPlayerControlActivity.device)

                runOnUiThread {
                    val dialog = this@LBPlayerControlActivity.getDialog2()
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                    this@LBPlayerControlActivity.setDialog(null)
                    findViewById<TextView>(R.id.lb_bottom_container).text = getString(R.string._1080p)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun onAuthFailure() {
            runOnUiThread(object : Runnable {
                override fun run() {
                    ToastUtil.from(this@LBPlayerControlActivity).showError("获取地址失败，请重试")
                }
            })
        }

    }

    /**
     * Sets only the flag. The play button icon is left as it is.
     */
    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    /**
     * Returns the current videoInfo. The standard quality option uses its url to recast the normal
     * stream.
     */
    fun onResetRequested(): VideoInfo? {
        return videoInfo
    }

    /**
     * The listeners and VIP callbacks use this and getDialog2 to dismiss and clear the quality
     * dialog.
     */
    fun setDialog(dialog: Dialog?) {
        this.dialog = dialog
    }

    fun getDialog2(): Dialog? {
        return dialog
    }

    fun getHandler(): PlayerHandler {
        return handler
    }

    /**
     * Only records the key event for instrumentation. Handling stays with the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }


    /**
     * This and the following lifecycle overrides wrap the super calls with NBS tracing and add no
     * behavior of their own.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }


    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }


    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
