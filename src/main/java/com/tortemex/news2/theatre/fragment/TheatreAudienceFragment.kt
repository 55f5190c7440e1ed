/*
 * Drives the audience side of a live room screen: it binds room detail from a shared view model,
 * enters the voice room, and keeps seats, members, chat and an optional video player in step with
 * room events. The roomDelegate object receives room callbacks and writes into view model
 * collections (seatList, memberMap, memberList, memberListCopy, userStatusMap). refreshSeatViews
 * then pushes those collections to the seat and member adapters. onViewCreated runs
 * bindClickListeners before initRoom, because room callbacks and message delivery use the adapters
 * and player built there. Stream status flows from onNetworkChecked through
 * viewModel.getStreamStatus and the streamStatusLiveData observer into applyStreamStatus or
 * clearPlayerStatus, and every exit path goes through leaveRoom, which isExiting limits to one
 * run.
 */
package com.tortemex.news2.theatre.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout
import com.tortemex.news2.share.NewShareInfoBean
import com.tortemex.news2.theatre.ChatVideoRoomVideoController
import com.tortemex.news2.theatre.TheatreThemeFragment
import com.tortemex.news2.theatre.TheatreViewModel
import com.tortemex.news2.theatre.adapter.ChatMsgItemAdapter
import com.tortemex.news2.theatre.adapter.SeatAudienceAdapter
import com.tortemex.news2.theatre.adapter.UnSeatAudienceAdapter
import com.tortemex.news2.theatre.bean.TheatreRoomDetailBean
import com.tortemex.news2.theatre.bean.TheatreStreamStatusBean
import com.tortemex.news2.theatre.dialog.VoiceDialog
import com.tortemex.news2.theatre.helper.MsgListHelper
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.tortemex.news2.widget.MarqueeTextView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.app.BaseFragment
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoom
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomCallback
import com.tencent.liteav.trtcvoiceroom.ui.base.VoiceRoomSeatEntity
import com.tencent.liteav.trtcvoiceroom.ui.widget.msg.AudienceEntity
import com.tencent.liteav.trtcvoiceroom.ui.widget.msg.MsgEntity
import unnamed.DeviceInfoUtils
import unnamed.ClickGuard
import unnamed.CollectionUtils
import unnamed.DialogBuilder
import unnamed.DialogUtil
import unnamed.DipUtils
import unnamed.ActivityStateUtil
import unnamed.ClipboardUtils
import unnamed.LogUtils
import unnamed.MicPermissionHelper
import unnamed.MsgActionBuilder
import unnamed.RoomInfoDialog
import unnamed.TheatreCallback
import unnamed.TheatreMessenger
import unnamed.VideoControllerHelper
import unnamed.VideoSourceLoader
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList
import java.util.Random
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomDef
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomDelegate
import com.tencent.liteav.trtcvoiceroom.ui.base.MemberEntity
import com.tencent.trtc.TRTCCloudDef

/**
 * 观众页
 */
class TheatreAudienceFragment : BaseFragment(), View.OnClickListener, TheatreMessenger.MessengerListener,
    TheatreMessenger.SendCallback, TheatreCallback, ChatVideoRoomVideoController.ControllerCallback, TheatreThemeFragment.ThemeListener,
    VoiceDialog.SeatActionListener, com.tortemex.news2.theatre.fragment.TheatreWriteCommentFragment.CommentSendListener {
    /**
     * Obtained through ViewModelProvider(requireActivity()), so seat, member and status
     * collections belong to the activity, outlive this fragment's view and are shared with other
     * fragments of the same activity.
     */
    private lateinit var viewModel: TheatreViewModel
    /**
     * Share data from the room detail; its wordCodeUrl decides whether the copy-share entry is
     * shown and is the text that entry copies.
     */
    private var shareInfo: NewShareInfoBean? = null
    /**
     * Room topic from the detail; attached to every sent text message, passed to the comment and
     * theme dialogs, and decides whether theme_layout is shown.
     */
    private var topic: String? = null
    /**
     * Owner user id. First set from the room detail, then overwritten by onRoomInfoChange and by
     * the first seat's user in onSeatListChange. Seat requests are sent to it, and requestSeat
     * refuses while it is null.
     */
    private var guid: String? = null
    /**
     * Created lazily by getVoiceDialog, and only for special rooms.
     */
    private var voiceDialog: VoiceDialog? = null
    /**
     * Set by onNetworkChecked and onStreamInterrupted; while true, applyStreamStatus first
     * releases the player and reloads the playlist.
     */
    private var isVideoPlaying = false
    /**
     * True only for detail type "3" or "4"; forwarded to the theme dialog as "hasvideo".
     */
    private var hasVideo = false
    /**
     * Stream source of a video room: streamid selects the stream status query and streamurl feeds
     * the playlist. onRoomDataMissing clears it.
     */
    private var livesource: TheatreRoomDetailBean.TheatreRoomDetailDataBean.Livesource? = null
    /**
     * Own seat state. enterTrtcRoom sets 21, onAnchorEnterSeat sets 20 when this user takes a
     * seat, and onAnchorLeaveSeat sets 21 again; onSeatClicked ignores taps while it is 20.
     */
    private var seatMode = 0
    private var lastCommentTime = 0L
    private var lastCommentText: String? = null
    /**
     * Set by leaveRoom and never reset, so room exit runs at most once per fragment instance.
     */
    private var isExiting = false
    /**
     * False from enterTrtcRoom until the first onSeatListChange; onSeatClicked does nothing while
     * it is false, so no seat can be requested before a seat list has arrived.
     */
    private var seatEnabled = false
    private var roomEntered = false
    /**
     * True only after enterRoom reports code 0. leaveRoom uses it to choose between exitRoom and
     * logout, and the pause/resume microphone handling is skipped while it is false.
     */
    private var isRoomJoined = false
    /**
     * Mute flag of the own seat saved by onPause, so that onResume restarts the microphone only if
     * the user had not muted before the pause.
     */
    private var wasMuted = false
    /**
     * Read from the "audio_quality" argument with default 2 and applied after a special room has
     * been entered.
     */
    private var audioQuality = 2

    /**
     * Replaced on every seat tap and invitation accept; onRequestPermissionsResult forwards
     * results to the latest helper only.
     */
    private var micHelper: MicPermissionHelper? = null
    /**
     * Backing list of chatAdapter. onReceiveMessage changes it on the UI thread and
     * onDeleteMessage removes from it.
     */
    private var msgEntities = ArrayList<MsgEntity>()
    private var chatAdapter: ChatMsgItemAdapter? = null
    private var seatAdapter: SeatAudienceAdapter? = null
    private var unseatAdapter: UnSeatAudienceAdapter? = null
    /**
     * Ties the chat list to the new-message button; onReceiveMessage scrolls to the end only while
     * that button is hidden.
     */
    private var msgListHelper: MsgListHelper? = null
    /**
     * Playlist handed to the player; appendVideos replaces its whole content each time.
     */
    private val videoPlaylist: LinkedList<VideoInfo> = LinkedList()
    /**
     * Result of the last buildVideoList call; appendVideos copies it into videoPlaylist.
     */
    private val loadedVideos: LinkedList<VideoInfo> = LinkedList()
    private var audienceList: LinkedList<AudienceEntity>? = null
    /**
     * Time of the last atmosphere text. Any further atmosphere text within 5000 ms is refused,
     * whatever its content.
     */
    private var lastAtmosphereTime = 0L

    private val TAG = "Theatre_LOG_TAG"

    /**
     * Maps an invitation id returned by sendInvitation to the list position of the requested seat.
     * onInviteeAccepted removes the entry and uses the position to enter that seat.
     */
    private val seatRequestMap = HashMap<String?, Int?>()

    /**
     * 麦位操作结果回调
     */
    object SeatRequestCallback : TRTCVoiceRoomCallback.ActionCallback {
        // Code 0 shows the application-sent toast; every other code shows the generic error toast.
        override fun onCallback(code: Int, msg: String?) {
            if (code == 0) {
                TheatreMessenger.showToast(R.string.trtcvoiceroom_toast_application_has_been_sent_please_wait_for_processing)
            } else {
                TheatreMessenger.showToast(R.string.its_error)
            }
        }
    }

    /**
     * 内部状态回调
     */
    private var roomDelegate: TRTCVoiceRoomDelegate = object : TRTCVoiceRoomDelegate {
        // Most callbacks first return if the fragment is no longer valid, because the shared room
        // instance can call back after the screen is gone. Error -1302 is only logged; any other
        // error closes the activity and shows the generic error toast.
        override fun onError(errCode: Int, errMsg: String?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            LogUtils.error(TAG, "onError: code = $errCode , message:$errMsg")
            if (errCode == -1302) {
                return
            }
            activity?.finish()
            TheatreMessenger.showToast(R.string.its_error)
        }

        override fun onWarning(warningCode: Int, warningMsg: String?) {
            LogUtils.log(TAG, "onWarning: message:$warningMsg")
        }

        override fun onDebugLog(line: String?) {
            LogUtils.debug(TAG, "onDebugLog: message:$line")
        }

        // On room destruction this leaves the room (returning at once if an exit already ran),
        // closes the activity and shows the room-closed toast.
        override fun onRoomDestroy(roomId: String?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            LogUtils.debug(TAG, "onRoomDestroy: roomId:$roomId")
            leaveRoom()
            activity?.finish()
            TheatreMessenger.showToast(R.string.trtcvoiceroom_msg_close_room)
        }

        // Only the owner id is taken from the room info; a null info leaves guid unchanged.
        override fun onRoomInfoChange(roomInfo: TRTCVoiceRoomDef.RoomInfo?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            if (roomInfo != null) {
                guid = roomInfo.ownerId
            }
        }

        // The first seat's user is treated as owner and written to guid whenever it differs. Every
        // id from collectSeatUserIds gets a userStatusMap entry of false unless it already has
        // one, which also keeps these users out of memberListCopy in onAudienceEnter. User info is
        // then fetched asynchronously and stored by seat position.
        override fun onSeatListChange(seatList: MutableList<TRTCVoiceRoomDef.SeatInfo>?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            LogUtils.debug(TAG, "onSeatListChange: size:" + seatList?.size)
            onMemberChanged()
            if (CollectionUtils.isNotEmpty(seatList)) {
                val owner = seatList!![0].userId
                if (owner != null && (guid == null || guid != owner)) {
                    guid = owner
                }
            }
            val userIdList = TheatreMessenger.collectSeatUserIds(seatList, viewModel.seatList)
            if (userIdList != null) {
                for (userId in userIdList) {
                    if (!viewModel.userStatusMap.containsKey(userId)) {
                        viewModel.userStatusMap[userId] = false
                    }
                }
                TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).getUserInfoList(userIdList,
                        object : TRTCVoiceRoomCallback.UserListCallback {
                            override fun onCallback(code: Int, msg: String?, list: MutableList<TRTCVoiceRoomDef.UserInfo>?) {
                                if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                                    return
                                }
                                if (seatList == null) {
                                    return
                                }
                                // seatList here is the list passed to this callback, not
                                // viewModel.seatList, so positions follow its order. Infos with an
                                // empty userId, or matching no seat, are skipped; an info whose
                                // user sits in seatList[2] is stored at userEntities[2].
                                if (code == 0 && list != null && list.isNotEmpty()) {
                                    for (i in list.indices) {
                                        val info = list[i]
                                        if (TextUtils.isEmpty(info.userId)) {
                                            continue
                                        }
                                        for (j in seatList.indices) {
                                            if (info.userId == seatList[j].userId) {
                                                viewModel.userEntities[j] = info
                                                break
                                            }
                                        }
                                    }
                                    refreshSeatViews(true)
                                }
                            }
                        })
            }
            // Set even when userIdList is null, so any seat list update, including an empty one,
            // enables seat taps.
            seatEnabled = true
        }

        // Entry of this user sets seatMode to 20. A known member taking a seat gets type 1 and
        // leaves memberListCopy, so it drops out of the unseated part of the member strip. A user
        // missing from memberMap only affects seatMode.
        override fun onAnchorEnterSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            if (user != null) {
                LogUtils.debug(TAG, "onAnchorEnterSeat index:$index user:$user")
                if (user.userId == viewModel.uid) {
                    seatMode = 20
                }
                val it = viewModel.memberMap[user.userId]
                it?.let {
                    it.type = 1
                    viewModel.memberListCopy.remove(it)
                    refreshSeatViews(true)
                }
            }
        }

        // Mirror of onAnchorEnterSeat: this user's exit sets seatMode to 21, and a known member
        // gets type 0 and is added back to memberListCopy.
        override fun onAnchorLeaveSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            if (user != null) {
                LogUtils.debug(TAG, "onAnchorLeaveSeat index:$index user:$user")
                if (user.userId == viewModel.uid) {
                    seatMode = 21
                }
                val it = viewModel.memberMap[user.userId]
                it?.let {
                    it.type = 0
                    viewModel.memberListCopy.add(it)
                    refreshSeatViews(true)
                }
            }
        }

        override fun onSeatMute(index: Int, isMute: Boolean) {
            LogUtils.debug(TAG, "onSeatMute index:$index isMute:$isMute")
        }

        // Stores the mute flag per user and mirrors it on the seat. The owner's flag goes to
        // seatEntity rather than to a seat in seatList.
        override fun onUserMicrophoneMute(userId: String?, mute: Boolean) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            if (userId != null) {
                LogUtils.debug(TAG, "onUserMicrophoneMute userId:$userId mute:$mute")
                viewModel.userStatusMap[userId] = mute
                updateSeatMute(userId, mute)
            }
        }

        // Arrivals of the owner are ignored. Every other arrival posts a welcome chat message,
        // even for a member already known. The member is registered only once per userId, and goes
        // into memberListCopy only if userStatusMap has no entry for that id.
        override fun onAudienceEnter(userInfo: TRTCVoiceRoomDef.UserInfo?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            if (userInfo != null) {
                if (userInfo.userId == guid) return
                LogUtils.debug(TAG, "onAudienceEnter userInfo:$userInfo")
                TheatreMessenger.postRoomMsg(
                    "welcome",
                    "进入演播室",
                    4, userInfo, this@TheatreAudienceFragment)
                val memberEntity = MemberEntity()
                memberEntity.userId = userInfo.userId
                memberEntity.userAvatar = userInfo.userAvatar
                memberEntity.userName = userInfo.userName
                memberEntity.type = 0
                if (!viewModel.memberMap.containsKey(memberEntity.userId)) {
                    viewModel.memberMap[memberEntity.userId] = memberEntity
                    viewModel.memberList.add(memberEntity)
                    if (!viewModel.userStatusMap.containsKey(userInfo.userId)) {
                        viewModel.memberListCopy.add(memberEntity)
                    }
                    onMemberChanged()
                }
            }
        }

        // Drops the member from memberMap, memberList and memberListCopy. An id missing from
        // memberMap changes nothing and skips the recount.
        override fun onAudienceExit(userInfo: TRTCVoiceRoomDef.UserInfo?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            if (userInfo != null) {
                LogUtils.debug(TAG, "onAudienceExit userInfo:$userInfo")
                val entity = viewModel.memberMap.remove(userInfo.userId)
                entity?.let {
                    viewModel.memberList.remove(entity)
                    viewModel.memberListCopy.remove(entity)
                    onMemberChanged()
                }
            }
        }

        // Marks each non-owner seat user as talking when the volume exceeds 20: a volume of 35
        // sets isTalk to true, 20 sets it to false. The seat part is refreshed once per matching
        // entry, without rebuilding the member list.
        override fun onUserVolumeUpdate(volumes: MutableList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolume: Int) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            volumes?.forEach {
                if (it != null) {
                    val volume: Int = it.volume
                    if (it.userId != guid) {
                        val seat = TheatreMessenger.findSeatByUserId(it.userId, viewModel.seatList)
                        if (seat != null) {
                            seat.isTalk = volume > 20
                            refreshSeatViews(false)
                        }
                    }
                }
            }
        }

        // Parsing and dispatch are left to TheatreMessenger, which reports back through this
        // fragment's listener methods such as onReceiveMessage and onDeleteMessage.
        override fun onRecvRoomTextMsg(roomId: String?, message: String?, userInfo: TRTCVoiceRoomDef.UserInfo?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            TheatreMessenger.handleTextMsg(roomId, message, userInfo, this@TheatreAudienceFragment)
        }

        override fun onRecvRoomCustomMsg(cmd: String?, msgID: String?, message: String?, userInfo: TRTCVoiceRoomDef.UserInfo?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            TheatreMessenger.handleCustomMsg(IfengNewsApp.getInstance(),
                    cmd, msgID, message, userInfo, this@TheatreAudienceFragment)
        }

        // Only "pickSeat" invitations reach the UI; any other command is logged and dropped.
        override fun onReceiveNewInvitation(inviteId: String?, inviter: String?, cmd: String?, content: String?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            LogUtils.debug(TAG, "onReceiveNewInvitation, cmd = $cmd , content = $content")
            if (cmd == "pickSeat") {
                showPickSeatInvite(inviteId, cmd, content)
            }
        }

        // Only invitations recorded in requestSeat have an entry. For them, if the seat is still
        // free, the user enters it; a seat taken in the meantime is skipped silently.
        override fun onInviteeAccepted(inviteId: String?, invitee: String?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                return
            }
            val seatIndex: Int? = seatRequestMap.remove(inviteId)
            if (seatIndex != null && !viewModel.seatList[seatIndex].isUsed) {
                TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).enterSeat(TheatreMessenger.toSeatIndex(seatIndex),
                        TRTCVoiceRoomCallback.ActionCallback { _, _ -> })
            }
        }

        override fun onInviteeRejected(inviteId: String?, invitee: String?) {
        }

        override fun onInvitationCancelled(inviteId: String?, inviter: String?) {
        }

        override fun onSeatClose(index: Int, isClose: Boolean) {
        }

        // 换到前一个麦位
        private fun enterSeatFromLast(fromSeat: VoiceRoomSeatEntity?) {
            if (fromSeat != null) {
                var seatIndex = fromSeat.index
                seatIndex -= 1
                if (seatIndex <= 0) return
                LogUtils.error(TAG, "enterSeatFromLast seatIndex = $seatIndex")
                TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).setTakeSeatIndex(fromSeat.index)
                TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).leaveSeat(TRTCVoiceRoomCallback.ActionCallback { code, _ ->
                    if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                        return@ActionCallback
                    }
                    if (code == 0) {
                        TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).enterSeat(seatIndex,
                                TRTCVoiceRoomCallback.ActionCallback { _, _ -> })
                    } else {
                        enterSeatFromLast(fromSeat)
                    }
                })
            }
        }

    }

    /**
     * The view model is scoped to the activity, and arguments are read before any view exists, so
     * audioQuality is set by the time the room is entered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this.javaClass.getName());
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(TheatreViewModel::class.java)
        readArguments()
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.getName());
    }

    /**
     * Returns null outside special rooms, so every caller's ?. turns voice dialog actions into
     * no-ops there. While the activity is null nothing is created, and creation is tried again on
     * the next call.
     */
    fun getVoiceDialog(): VoiceDialog? {
        if (!viewModel.isSpecialRoom) {
            return null
        }

        if (voiceDialog == null) {
            voiceDialog = this.activity?.let { VoiceDialog(it, R.style.TRTCVoiceRoomDialogTheme) }
        }
        return voiceDialog
    }

    fun readArguments() {
        arguments?.let {
            audioQuality = it.getInt("audio_quality", 2)
        }
    }

    /**
     * Inflates without attaching, so the fragment manager can add the returned view to the
     * container.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.getName(),"com.tortemex.news2.theatre.fragment.TheatreAudienceFragment",container);
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.layout_theatre_detail, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.getName(),"com.tortemex.news2.theatre.fragment.TheatreAudienceFragment");
        return view
    }

    /**
     * Order matters: the adapters and the player must exist before initRoom installs the room
     * delegate and starts entering the room, because its callbacks refresh them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        initRoom()
    }

    private fun bindClickListeners() {
        requireView().findViewById<ImageView>(R.id.voicebtn)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.top_theme)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.close_theme)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.option_btn)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.overlay_option_btn)?.setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_option_overlay)?.setOnClickListener(this)
        // consume clicks so that touching the option panel does not close the overlay
        requireView().findViewById<LinearLayout>(R.id.ll_option_layout)?.setOnClickListener(View.OnClickListener { })
        requireView().findViewById<TextView>(R.id.writer_comment)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.emoji_icon)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.welcome_icon)?.setOnClickListener(this)
        // Runs after layout so that the title bar's top margin can be set to the status bar
        // height.
        requireView().findViewById<RelativeLayout>(R.id.rl_title_layout)?.post {
            val params = requireView().findViewById<RelativeLayout>(R.id.rl_title_layout).layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = DeviceInfoUtils.getStatusBarHeight(activity)
            requireView().findViewById<RelativeLayout>(R.id.rl_title_layout).layoutParams = params
        }
        bindVideoPlayer()
        // The chat adapter is built only when a uid is known. With a null uid, chatAdapter stays
        // null and messages are stored but never shown.
        chatAdapter = viewModel.uid?.let {
            ChatMsgItemAdapter(false, it, requireView().findViewById<RelativeLayout>(R.id.rl_title_layout)?.context, msgEntities,
                object : ChatMsgItemAdapter.ItemActionListener {
                    override fun onWelcomeClick(pos: Int) {

                    }

                    override fun onMsgDeleted(msgId: String?) {

                    }

                    override fun onTopicClick() {
                        showThemeDialog()
                    }

                    // Sends "@name " followed by a random welcome text. Tapping the same name
                    // again within 5000 ms is refused: "A" at 0 ms sends, "A" at 3000 ms shows the
                    // too-fast toast, and "B" at 3000 ms sends. When the name or the welcome text
                    // is null, nothing is sent and the timer is kept.
                    override fun onNameClick(item: String?) {
                        val currentTime = System.currentTimeMillis()
                        if (TextUtils.equals(lastCommentText,item) && currentTime - lastCommentTime < 5000) {
                            TheatreMessenger.showToast(R.string.send_to_fast)
                            return
                        }
                        val welcomeText = pickWelcomeText()
                        if (listOf(item, welcomeText).all{ it != null }){
                            val commentContent = "@" + item + " " + welcomeText
                            TheatreMessenger.sendTextMsg(requireView().findViewById<ImageView>(R.id.welcome_icon)?.context, viewModel.uid,
                                commentContent, viewModel.nickname, viewModel.thumbnails, topic,
                                this@TheatreAudienceFragment)
                            lastCommentTime = currentTime
                            lastCommentText = item
                        }

                    }

                    // Shows the action dialog for the tapped message author; without a context
                    // nothing happens.
                    override fun onAvatarClick(isNobler: Boolean, userinfo: MsgEntity) {
                        context?.let {
                            DialogUtil.safeShow(MsgActionBuilder.buildActionDialog(viewModel.uid, isNobler, viewModel.isSpecialRoom, it, userinfo, null))
                        }
                    }
                })
        }
        requireView().findViewById<RecyclerView>(R.id.rv_im_msg)?.apply {
            val linearLayoutManager = LinearLayoutManager(context)
            layoutManager = linearLayoutManager
        }
        requireView().findViewById<RecyclerView>(R.id.rv_im_msg)?.adapter = chatAdapter
        audienceList = LinkedList()
        val linearAudienceLayoutManager = LinearLayoutManager(requireView().findViewById<RecyclerView>(R.id.rv_im_msg)?.context)
        linearAudienceLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.memblelist).layoutManager = linearAudienceLayoutManager
        // Seats come first and unseated members follow in one horizontal strip through the
        // ConcatAdapter; refreshSeatViews feeds the two parts separately.
        seatAdapter = SeatAudienceAdapter()
        unseatAdapter = UnSeatAudienceAdapter()
        requireView().findViewById<RecyclerView>(R.id.memblelist).adapter = ConcatAdapter(seatAdapter!!, unseatAdapter!!)

        // Built after the chat list has its layout manager and adapter, since the helper works on
        // both.
        msgListHelper = MsgListHelper(
            requireView().findViewById<RecyclerView>(R.id.rv_im_msg),
            chatAdapter,
            requireView().findViewById<LinearLayout>(R.id.watch_new_msg_button)
        )
    }

    /**
     * The delegate is installed before the room detail is bound, because bindRoomDetail enters the
     * room and its callbacks must reach this fragment. Missing detail data closes the activity
     * through onRoomDataMissing.
     */
    private fun initRoom() {
        TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).setDelegate(roomDelegate)
        viewModel.roomDetailLiveData.value?.data?.let {
            bindRoomDetail(it)
        } ?: onRoomDataMissing()
        viewModel.streamStatusLiveData.observe(viewLifecycleOwner,
            object : Observer<TheatreStreamStatusBean?> {
                // Answers to viewModel.getStreamStatus arrive here. Code 200 applies the stream
                // type, any other code passes its message to the player, and a null value reports
                // an empty message.
                override fun onChanged(bean: TheatreStreamStatusBean?) {
                    if (ActivityStateUtil.isActivityDestroyed(requireActivity())) {
                        return
                    }

                    if (bean != null) {
                        if (bean.code == 200) {
                            applyStreamStatus(bean.data?.type)
                        } else {
                            clearPlayerStatus(bean.msg)
                        }
                        return
                    }
                    clearPlayerStatus(null)
                }
            })
    }

    /**
     * If the player is marked as playing, it is released and the playlist reloaded first. Type "2"
     * sets status "2" and lets the controller check the network; any other type, including null,
     * sets "1" and restarts playback. Nothing changes unless the controller is a
     * ChatVideoRoomVideoController.
     */
    private fun applyStreamStatus(type: String?) {
        if (isVideoPlaying) {
            showPausedState()
        }
        val playerView = view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)
        val mediaController = playerView?.mediaController
        if (mediaController is ChatVideoRoomVideoController) {
            if (TextUtils.equals("2", type)) {
                mediaController.setStreamStatus("2")
                mediaController.checkNetworkAndPrompt()
                return
            }
            mediaController.setStreamStatus("1")
            mediaController.restartPlayback()
        }
    }

    /**
     * A null message reaches the controller as an empty string.
     */
    private fun clearPlayerStatus(msg: String?) {
        val playerView = view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)
        val mediaController = playerView?.mediaController
        if (mediaController is ChatVideoRoomVideoController) {
            mediaController.onErrorMessage(msg ?: "")
        }
    }

    /**
     * A null type skips everything, including title, seats and room entry. Types "3" and "4" make
     * this a video room that needs a livesource with at least one stream URL, otherwise the
     * activity is closed. Other types hide the player.
     */
    private fun bindRoomDetail(bean: TheatreRoomDetailBean.TheatreRoomDetailDataBean) {
        if (bean.type != null) {
            if (TextUtils.equals(bean.type, "3") || TextUtils.equals(bean.type, "4")) {
                hasVideo = true
                requireView().findViewById<MediaPlayerFrameLayout>(R.id.video_target)?.visibility = View.VISIBLE
                livesource = bean.livesource
                if (livesource == null) {
                    onRoomDataMissing()
                    return
                }

                if (!CollectionUtils.isNotEmpty(livesource!!.streamurl)) {
                    onRoomDataMissing()
                    return
                }

                loadVideoList()
            } else {
                requireView().findViewById<MediaPlayerFrameLayout>(R.id.video_target)?.visibility = View.GONE
            }

            requireView().findViewById<MarqueeTextView>(R.id.tv_theatre_room_title).text = bean.title
            shareInfo = bean.shareInfo
            if (shareInfo != null) {
                requireView().findViewById<TextView>(R.id.tv_theatre_room_word_code_share).visibility =
                    if (!TextUtils.isEmpty(shareInfo!!.wordCodeUrl)) View.VISIBLE else View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_theatre_room_word_code_share).visibility = View.GONE
            }
            // guid is set before initSeats and enterTrtcRoom, because initSeats copies it into the
            // owner seat entity.
            guid = bean.guid
            requireView().findViewById<LinearLayout>(R.id.voice_layout).setVisibility(if (viewModel.isSpecialRoom) View.VISIBLE else View.GONE)
            // initSeats runs before enterTrtcRoom, so viewModel.seatList is filled when room
            // callbacks look seats up.
            initSeats()
            enterTrtcRoom()
            TheatreMessenger.showSysNotify(bean.sysnotify,this)
            TheatreMessenger.showNotification(bean.notification, this)
            topic = bean.topic
            if (!TextUtils.isEmpty(topic)) {
                requireView().findViewById<RelativeLayout>(R.id.theme_layout).setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.top_theme).text = topic
            } else {
                requireView().findViewById<RelativeLayout>(R.id.theme_layout).setVisibility(View.GONE)
            }

        }
    }

    /**
     * Appends eight seats indexed 1 to 8, each labelled with its number, and points the owner's
     * seatEntity at guid. Entries are appended to seatList, not replaced.
     */
    private fun initSeats() {
        viewModel.seatEntity.userId = guid
        for (index in 1..8) {
            viewModel.seatList.add(VoiceRoomSeatEntity().apply {
                this.index = index
                userName = index.toString()
            })
        }
    }

    /**
     * Seat taps are disabled and seatMode is reset to 21 until a seat list arrives. On success, a
     * special room unmutes all remote audio and applies audioQuality; any other code closes the
     * activity with the enter-failure toast.
     */
    private fun enterTrtcRoom() {
        seatEnabled = false
        seatMode = 21
        TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).enterRoom(viewModel.isSpecialRoom,
            viewModel.roomId, object : TRTCVoiceRoomCallback.ActionCallback {
                override fun onCallback(code: Int, msg: String?) {
                    if (code == 0) {
                        isRoomJoined = true
                        if (viewModel.isSpecialRoom) {
                            TRTCVoiceRoom.sharedInstance(context).muteAllRemoteAudio(false)
                            TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).setAudioQuality(audioQuality)
                        }
                        LogUtils.debug("Theatre_LOG_TAG", "")
                    } else {
                        onEnterRoomFailed()
                    }
                }
            })
    }

    /**
     * Treats missing or incomplete room data as a failed entry, dropping any stream source first.
     */
    private fun onRoomDataMissing() {
        livesource = null
        onEnterRoomFailed()
    }

    private fun onEnterRoomFailed() {
        activity?.finish()
        TheatreMessenger.showToast(R.string.enter_room_fail)
    }

    /**
     * Fast repeated clicks are dropped by ClickGuard; both return paths close the click
     * instrumentation.
     */
    override fun onClick(view: View?) {
        NBSActionInstrumentation.onClickEventEnter(view, this)
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        when (view?.id) {
            R.id.voicebtn -> {
                getVoiceDialog()?.bind(false,viewModel.seatEntity, viewModel.uid,
                    viewModel.seatList,this,null)
                DialogUtil.safeShow(getVoiceDialog())
            }
            R.id.close_theme -> {
                requireView().findViewById<RelativeLayout>(R.id.theme_layout).visibility = View.GONE
            }
            R.id.top_theme -> {
                showThemeDialog()
            }
            // The overlay's top bar is moved below the status bar after layout, then the overlay's
            // alpha animates from 0 to 1 over 300 ms. Only when the animation ends is the overlay
            // made visible, the edit-info entry hidden and the share and exit entries wired to
            // this fragment.
            R.id.option_btn -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_top_overlay_layout).post {
                    val params = requireView().findViewById<RelativeLayout>(R.id.rl_top_overlay_layout).layoutParams as LinearLayout.LayoutParams
                    params.topMargin = DeviceInfoUtils.getStatusBarHeight(activity)
                    requireView().findViewById<RelativeLayout>(R.id.rl_top_overlay_layout).layoutParams = params
                }

                val overlay = requireView().findViewById<RelativeLayout>(R.id.rl_option_overlay)
                val alphaAnim = ObjectAnimator.ofFloat(overlay, "alpha", 0f, 1f)
                alphaAnim.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        requireView().findViewById<RelativeLayout>(R.id.rl_option_overlay).visibility = View.VISIBLE
                        ActivityStateUtil.setVisibility(
                            requireView().findViewById<TextView>(R.id.tv_theatre_room_edit_room_info),
                            View.GONE
                        )
                        requireView().findViewById<TextView>(R.id.tv_theatre_room_word_code_share).setOnClickListener(this@TheatreAudienceFragment)
                        requireView().findViewById<TextView>(R.id.tv_theatre_room_exit_room).setOnClickListener(this@TheatreAudienceFragment)
                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationStart(animation: Animator) {

                    }
                })

                val animSet = AnimatorSet()
                animSet.setDuration(300)
                animSet.setInterpolator(AccelerateDecelerateInterpolator())
                animSet.play(alphaAnim)
                animSet.start()
            }
            R.id.overlay_option_btn -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_option_overlay).visibility = View.GONE
            }
            // Copies the share link; a null shareInfo passes null to the clipboard helper.
            R.id.tv_theatre_room_word_code_share -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_option_overlay).visibility = View.GONE
                ClipboardUtils.copyText(
                    requireView().findViewById<TextView>(R.id.tv_theatre_room_word_code_share)?.context,
                    shareInfo?.wordCodeUrl
                )
            }
            R.id.tv_theatre_room_exit_room -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_option_overlay).visibility = View.GONE
                showLeaveDialog()
            }
            // Taps on the dimmed overlay close it; the empty listener on ll_option_layout consumes
            // taps on the panel first.
            R.id.rl_option_overlay -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_option_overlay).visibility = View.GONE
            }
            R.id.writer_comment -> {
                showCommentDialog(false, false)
            }
            R.id.emoji_icon -> {
                showCommentDialog(false, true)
            }
            R.id.welcome_icon -> {
                sendAtmosphereText()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Null messages are dropped, and the list is changed on the UI thread. The size check runs
     * before adding, so the list grows to 1001; the next message trims the oldest 101 and is
     * appended, leaving 901. The view jumps to the end only while the new-message button is
     * hidden.
     */
    override fun onReceiveMessage(msg: MsgEntity?) {
        msg ?: return
        activity?.runOnUiThread {
            // keep the list bounded: once it passes 1000 entries, trim it to 900
            if (msgEntities.size > 1000) {
                while (msgEntities.size > 900) {
                    msgEntities.removeAt(0)
                }
            }
            msgEntities.add(msg)
            val adapter = chatAdapter ?: return@runOnUiThread
            adapter.notifyDataSetChanged()
            val root = view ?: return@runOnUiThread
            if (root.findViewById<LinearLayout>(R.id.watch_new_msg_button).visibility == View.GONE) {
                root.findViewById<RecyclerView>(R.id.rv_im_msg)?.smoothScrollToPosition(
                    adapter.itemCount
                )
            }
        }
    }

    /**
     * Removes only the first message with this id and refreshes; an unknown id changes nothing.
     */
    override fun onDeleteMessage(msgId: String) {
        if (ActivityStateUtil.isFragmentInvalid(this)) {
            return
        }
        val adapter = chatAdapter ?: return
        val deletingIterator = msgEntities.iterator()
        while (deletingIterator.hasNext()) {
            val entity = deletingIterator.next()
            if (TextUtils.equals(entity.msgId, msgId)) {
                deletingIterator.remove()
                adapter.notifyDataSetChanged()
                return
            }
        }
    }

    /**
     * Only a kick of this user leaves the room; kicks of other users are ignored.
     */
    override fun onKickedOut(uid: String) {
        if (TextUtils.equals(uid, viewModel.uid)) {
            TheatreMessenger.showToast(R.string.you_are_out)
            leaveRoom()
            activity?.finish()
        }
    }

    /**
     * Applies only in special rooms, and only to this user while seated. The seat's mute flag
     * follows the change, and the microphone is stopped or started to match.
     */
    override fun onUserMuteChanged(uid: String, mute: Boolean) {
        if (!viewModel.isSpecialRoom) {
            return
        }

        if (TextUtils.equals(uid, viewModel.uid)) {
            val speaking = TheatreMessenger.findSeatByUserId(uid, viewModel.seatList)
            if (speaking != null) {
                speaking.isMute = mute
                if (mute) {
                    TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).stopMicrophone()
                } else {
                    TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).startMicrophone()
                }
                refreshSeatViews(true)
            }
        }

    }

    /**
     * Shows memberList size plus one; for example, 5 members display 6. memberList does not
     * receive the owner, because onAudienceEnter skips guid.
     */
    override fun onMemberChanged() {
        val voiceCount = viewModel.memberList.size

        requireView().findViewById<TextView>(R.id.people_count)?.text =
            (voiceCount + 1).toString()


        refreshSeatViews(true)
    }

    override fun onSeatChanged() {
        seatAdapter?.notifyDataSetChanged()
    }

    /**
     * Confirming leaves the room and closes the activity; a fast second confirm tap is ignored.
     * Without a context no dialog is shown.
     */
    private fun showLeaveDialog() {
        val context = this.context ?: return
        val builder = DialogBuilder.create(context)
            .setLayout(R.layout.fyt_confirm_leave_dialog_layout).setMessage(resources.getString(R.string.tip_leave_room))
            .setPositiveText(resources.getString(R.string.app_load_dialog_positive)).setNegativeText(resources.getString(R.string.app_load_dialog_negative))
            .setPositiveListener(object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    if (ClickGuard.isFastClick()) {
                        return
                    }

                    leaveRoom()
                    activity?.finish()
                }
            })
        DialogUtil.safeShow(builder.build())
    }

    /**
     * The owner's mute goes to seatEntity without a refresh. For other users the seat in seatList
     * is updated and only the seat part refreshed; a user without a seat is ignored.
     */
    fun updateSeatMute(uid: String?, mute: Boolean) {
        uid ?: return
        if (uid == guid) {
            viewModel.seatEntity.isMute = mute
            return
        }

        val audience = TheatreMessenger.findSeatByUserId(uid, viewModel.seatList)
        audience?.let {
            it.isMute = mute
            refreshSeatViews(false)
        }
    }

    /**
     * Opens the comment dialog with "auto_topic" set.
     */
    override fun openTopicComment() {
        showCommentDialog(true, false)
    }

    /**
     * The dialog reports written comments through onSend via the registered listener. fromVoice
     * maps to "auto_topic" and fromEmoji to "to_emoji".
     */
    private fun showCommentDialog(fromVoice: Boolean, fromEmoji: Boolean) {
        val context = activity ?: return
        val dialog = com.tortemex.news2.theatre.fragment.TheatreWriteCommentFragment().apply {
            setCommentSendListener(this@TheatreAudienceFragment)
            arguments = Bundle().apply {
                putString("room_id", viewModel.roomId)
                putString("topic", topic)
                putBoolean("auto_topic", fromVoice)
                putBoolean("to_emoji", fromEmoji)
            }
        }
        dialog.show(context.supportFragmentManager, "theatre_comment")
    }

    override fun onCancel() {
    }

    override fun onDismissed() {
    }

    /**
     * Sent with the current topic; this fragment receives the send callback.
     */
    override fun onSend(content: String) {
        TheatreMessenger.sendTextMsg(IfengNewsApp.getInstance(), viewModel.uid, content, viewModel.nickname,
            viewModel.thumbnails, topic, this)
    }

    /**
     * Sends one atmosphere text picked at random. A send within 5000 ms of the last one is
     * refused: sends at 0 and 6000 ms pass, one at 3000 ms does not. A missing or empty list sends
     * nothing and leaves the timer unchanged.
     */
    override fun sendAtmosphereText() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastAtmosphereTime < 5000) {
            TheatreMessenger.showToast(R.string.send_to_fast)
            return
        }

        val data = viewModel.roomDetailLiveData.value?.data
        if (data != null && CollectionUtils.isNotEmpty(data.atmospheretext)) {
            // nextInt(size) yields 0 to size - 1, so 3 texts give index 0, 1 or 2.
            val index = Random().nextInt(data.atmospheretext!!.size)
            onSend(data.atmospheretext!![index].content)
            lastAtmosphereTime = currentTime
        }

    }

    /**
     * Checks run in this order: no seat list yet; user already seated, whose seat index is shown
     * as a toast; seatMode 20; closed seat, with a toast; occupied seat. Only then is microphone
     * permission checked, and the request is sent at once if granted or after the permission
     * prompt. seatIndex is a position in viewModel.seatList.
     */
    override fun onSeatClicked(seatIndex: Int) {
        if (!seatEnabled) {
            return
        }

        val selfSeat = TheatreMessenger.findSeatByUserId(viewModel.uid, viewModel.seatList)
        if (selfSeat != null) {
            TheatreMessenger.showToastText(selfSeat.index.toString())
            return
        }

        // seat requests are refused while the seat state is 20
        if (seatMode == 20) {
            return
        }

        val targetSeat = viewModel.seatList[seatIndex]
        if (targetSeat.isClose) {
            TheatreMessenger.showToast(R.string.trtcvoiceroom_toast_position_is_locked_cannot_apply_for_chat)
            return
        }

        if (targetSeat.isUsed) {
            return
        }

        micHelper = MicPermissionHelper(activity, this, object : MicPermissionHelper.PermissionCallback {
            override fun onGranted() {
                requestSeat(seatIndex)
            }

            override fun onDenied() {
                TheatreMessenger.showToast(R.string.trtcvoiceroom_tips_open_audio)
            }

            // Dismisses the voice dialog before the system permission prompt appears.
            override fun onBeforeRequest() {
                if (getVoiceDialog()?.isShowing == true) {
                    getVoiceDialog()?.dismiss()
                }
            }

            override fun onNeverAskAgain() {
                onDenied()
            }
        })

        micHelper?.apply {
            if (hasPermission()) {
                requestSeat(seatIndex)
            } else {
                requestPermission()
            }
        }
    }

    /**
     * Sends a "takeSeat" invitation to the owner carrying the converted seat index, and records
     * the returned id so that onInviteeAccepted can enter the seat later. A null id is not
     * recorded, so an acceptance of that request is not acted on.
     */
    private fun requestSeat(seatIndex: Int) {
        if (guid == null) {
            TheatreMessenger.showToast(R.string.its_error)
            return
        }

        val requestId = TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance())
            .sendInvitation("takeSeat",
                guid, TheatreMessenger.toSeatIndex(seatIndex).toString(), TRTCVoiceRoomCallback.ActionCallback { _, _ -> })
        if (requestId != null) {
            seatRequestMap[requestId] = seatIndex
        }
    }

    /**
     * Leaves the current seat; the result code is ignored.
     */
    override fun onLeaveConfirmed() {
        TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).leaveSeat(TRTCVoiceRoomCallback.ActionCallback { _, _ -> })
    }

    /**
     * Returns a random welcome text, or null when none is configured; onNameClick then sends
     * nothing.
     */
    fun pickWelcomeText(): String? {
        val data = viewModel.roomDetailLiveData.value?.data
        if (data != null && CollectionUtils.isNotEmpty(data.welcometexts)) {
            val index = Random().nextInt(data.welcometexts!!.size)
            return data.welcometexts!![index].content
        }
        return null
    }

    /**
     * The first call wins, and later calls from onRoomDestroy, onKickedOut, the leave dialog or
     * onDestroy return at once. A joined special room first mutes all remote audio and then exits;
     * a room never joined only logs out.
     */
    private fun leaveRoom() {
        if (isExiting) {
            return
        }

        isExiting = true
        if (isRoomJoined) {
            if (isRoomJoined) {
                if (viewModel.isSpecialRoom) {
                    TRTCVoiceRoom.sharedInstance(context).muteAllRemoteAudio(true)
                }
            }
            TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).exitRoom(TRTCVoiceRoomCallback.ActionCallback { _, _ -> })
        } else {
            TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).logout(null)
        }
    }

    /**
     * Does nothing outside special rooms. The voice dialog is refreshed when showing and the seat
     * part always gets seatList; the unseated member part is reset only when refreshMembers is
     * true, which volume and per-seat mute updates skip.
     */
    private fun refreshSeatViews(refreshMembers: Boolean) {
        if (!viewModel.isSpecialRoom) {
            return
        }

        if (getVoiceDialog()?.isShowing == true) {
            getVoiceDialog()?.refresh()
        }
        seatAdapter?.setSeatList(viewModel.seatList)
        if (refreshMembers) {
            LogUtils.debug("Theatre_LOG_TAG", "" + viewModel.memberListCopy.size + "人")
            unseatAdapter?.setMemberList(viewModel.memberListCopy)
        }
    }

    /**
     * The theme dialog gets the user, topic, room id and video flag, and reports back through this
     * fragment as its listener.
     */
    private fun showThemeDialog() {
        val hostActivity = activity ?: return
        val themeDialog = TheatreThemeFragment().apply {
            arguments = Bundle().apply {
                putString("user_id", viewModel.uid)
                putString("topic", topic)
                putString("room_id", viewModel.roomId)
                putBoolean("hasvideo", hasVideo)
            }
            setListener(this@TheatreAudienceFragment)
        }
        themeDialog.show(hostActivity.supportFragmentManager, "")
    }

    /**
     * Public entry to the same leave confirmation that the exit entry opens.
     */
    fun confirmLeave() {
        showLeaveDialog()
    }

    /**
     * Listeners are detached, the player released and the voice dialog dismissed while the view
     * still exists, before super.onDestroyView.
     */
    override fun onDestroyView() {
        requireView().findViewById<RecyclerView>(R.id.rv_im_msg)?.clearOnScrollListeners()
        requireView().findViewById<MediaPlayerFrameLayout>(R.id.video_target)?.release()
        requireView().findViewById<MediaPlayerFrameLayout>(R.id.video_target)?.setOnControllerListener(null)
        requireView().findViewById<MediaPlayerFrameLayout>(R.id.video_target)?.setOnStateChangedListener(null)
        val controller = requireView().findViewById<MediaPlayerFrameLayout>(R.id.video_target)?.mediaController
        if (controller is ChatVideoRoomVideoController) {
            controller.setControllerCallbackListener(null)
        }

        if (getVoiceDialog()?.isShowing == true) {
            getVoiceDialog()?.dismiss()
        }
        super.onDestroyView()
    }

    /**
     * leaveRoom runs and the delegate is then cleared, so no further room callbacks reach this
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()

        leaveRoom()
        TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).setDelegate(null)
    }

    /**
     * The player is set up and its controller attached before this fragment registers as
     * controller and state listener.
     */
    private fun bindVideoPlayer() {
        VideoSourceLoader.setupPlayer(requireView().findViewById<MediaPlayerFrameLayout>(R.id.video_target), false)
        VideoControllerHelper.attachController(requireView().findViewById<MediaPlayerFrameLayout>(R.id.video_target))
        requireView().findViewById<MediaPlayerFrameLayout>(R.id.video_target)?.setOnControllerListener(this)
        requireView().findViewById<MediaPlayerFrameLayout>(R.id.video_target)?.setOnStateChangedListener(this)
    }

    /**
     * Null or empty input keeps the current playlist. Otherwise the playlist is replaced, the
     * thumbnail hidden, the first video set as origin, and this fragment registered as the
     * controller's callback.
     */
    private fun appendVideos(videos: LinkedList<VideoInfo>?) {
        if (videos == null || videos.isEmpty()) {
            return
        }
        videoPlaylist.clear()
        videoPlaylist.addAll(videos)
        view?.findViewById<GalleryListRecyclingImageView>(R.id.thumb)?.visibility = View.GONE
        if (view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target) != null && !videoPlaylist.isEmpty()) {
            view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)?.setOriginVideoInfo(videoPlaylist[0])
            view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)?.setPlaylist(videoPlaylist)
            val controller = view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)?.getMediaController()
            if (controller is ChatVideoRoomVideoController) {
                controller.setControllerCallbackListener(this)
            }
        }
    }

    /**
     * Marks the player as playing before the check, so the following applyStreamStatus releases
     * and reloads the player before applying the new status.
     */
    override fun onStreamInterrupted() {
        super<TheatreCallback>.onStreamInterrupted()
        isVideoPlaying = true
        onNetworkChecked(true)
    }

    /**
     * Releases the player, shows the pause icon and rebuilds the playlist from livesource.
     */
    private fun showPausedState() {
        view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)?.release()
        val controller = view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)?.mediaController
        if (controller is ChatVideoRoomVideoController) controller.playPauseView.setImageResource(
            R.drawable.icon_white_player_pause)
        loadVideoList()
    }

    /**
     * Needs a room id and a livesource with stream URLs; otherwise both video lists stay as they
     * are.
     */
    private fun loadVideoList() {
        if (TextUtils.isEmpty(viewModel.roomId) || livesource == null) {
            return
        }

        if (CollectionUtils.isNotEmpty(livesource!!.streamurl)) {
            val videos = VideoSourceLoader.buildVideoList(null, livesource)
            loadedVideos.clear()
            if (videos != null) {
                loadedVideos.addAll(videos)
                appendVideos(loadedVideos)
            }
        }
    }

    /**
     * In a joined special room, a seated user's previous mute flag is saved to wasMuted, then the
     * seat is muted and the microphone stopped while paused.
     */
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(
            this.javaClass.getName(), isVisible()
        )
        super.onPause()
        if (isRoomJoined) {
            if (viewModel.isSpecialRoom) {
                val uid = viewModel.uid
                uid?.let {
                    val seat = TheatreMessenger.findSeatByUserId(uid, viewModel.seatList)
                    seat?.let {
                        wasMuted = it.isMute
                        it.isMute = true
                        TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).stopMicrophone()
                    }
                }
            }
        }
    }

    /**
     * Restores the microphone only if the seat was not muted before the pause; a user who muted
     * before onPause stays muted after onResume.
     */
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin( this.javaClass.getName(), "com.tortemex.news2.theatre.fragment.TheatreAudienceFragment")
        super.onResume()
        if (isRoomJoined) {
            if (viewModel.isSpecialRoom && !wasMuted) {
                val uid = viewModel.uid
                uid?.let {
                    val seat = TheatreMessenger.findSeatByUserId(uid, viewModel.seatList)
                    seat?.let {
                        it.isMute = false
                        TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).startMicrophone()
                    }
                }
            }
        }
        NBSFragmentSession.fragmentSessionResumeEnd( this.javaClass.getName(), "com.tortemex.news2.theatre.fragment.TheatreAudienceFragment")

    }

    /**
     * Forwards results to the most recent helper, which runs the grant or deny callback it was
     * built with.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        micHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Acts only while the player is visible. popupTop is screen height minus the barrier top; with
     * a translucent status bar, cardY adds the status bar height and popupTop subtracts the
     * barrier top minus that height. With screen 2000, barrier top 600 and status bar 80: normally
     * cardY 600 and popupTop 1400, translucent cardY 680 and popupTop 1480. Nothing is shown
     * without a room id.
     */
    override fun onProgramListClick() {
        if (ClickGuard.isFastClick()) {
            return
        }

        val videoTarget = view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target) ?: return
        if (videoTarget.visibility == View.VISIBLE) {
            var popupTop = DeviceInfoUtils.getScreenHeight(activity) - requireView().findViewById<Barrier>(R.id.barrier).top
            var cardY = requireView().findViewById<Barrier>(R.id.barrier).top
            if (DipUtils.isTranslucentStatusBar(activity)) {
                cardY = requireView().findViewById<Barrier>(R.id.barrier).top
                cardY += DeviceInfoUtils.getStatusBarHeight(activity)
                popupTop = DeviceInfoUtils.getScreenHeight(activity) - (requireView().findViewById<Barrier>(R.id.barrier).top - DeviceInfoUtils.getStatusBarHeight(
                        activity))
            }
            if (!TextUtils.isEmpty(viewModel.roomId)) {
                DialogUtil.safeShow(RoomInfoDialog(requireContext(), viewModel.roomId, popupTop, cardY)
                )
            }
        }
    }

    /**
     * Without a stream id the status is applied as "1" at once; otherwise the view model is
     * queried, and its answer arrives through the observer set up in initRoom.
     */
    override fun onNetworkChecked(isPlaying: Boolean) {
        isVideoPlaying = isPlaying
        val streamId = livesource?.streamid
        if (TextUtils.isEmpty(streamId)) {
            applyStreamStatus("1")
        } else {
            viewModel.getStreamStatus(streamId!!)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(
            this.javaClass.getName(), "com.tortemex.news2.theatre.fragment.TheatreAudienceFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this.javaClass.getName(),
            "com.tortemex.news2.theatre.fragment.TheatreAudienceFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.javaClass.getName())
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Shows the agree/ignore banner. Its listeners are replaced on every invitation, so only the
     * latest invite id can be accepted.
     */
    private fun showPickSeatInvite(inviteId: String?, cmd: String?, content: String?) {
        if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
            return
        }
        val layout = requireView().findViewById<RelativeLayout>(R.id.agree_seat)
        layout.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.agree_btn).setOnClickListener(AgreeSeatClickListener(this, inviteId))
        requireView().findViewById<TextView>(R.id.ignore_btn).setOnClickListener(HideAgreeSeatClickListener(this))
    }

    /**
     * Accepting needs microphone permission; when it is missing, it is requested, and the
     * LocalCallback accepts once permission is reported.
     */
    private fun acceptSeatInvitation(inviteId: String?) {
        if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
            return
        }
        micHelper = MicPermissionHelper(activity, this, object : MicPermissionHelper.LocalCallback {
            override fun hasPermission() {
                if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
                    return
                }
                dismissInvitationAndAccept(inviteId)
            }
        })
        if (micHelper!!.hasPermission()) {
            dismissInvitationAndAccept(inviteId)
        } else {
            micHelper!!.requestPermission()
        }
    }

    /**
     * Hides the banner, then accepts the invitation; a null id only hides the banner.
     */
    private fun dismissInvitationAndAccept(inviteId: String?) {
        if (ActivityStateUtil.isFragmentInvalid(this@TheatreAudienceFragment)) {
            return
        }
        val layout = requireView().findViewById<RelativeLayout>(R.id.agree_seat)
        layout.visibility = View.GONE
        if (inviteId != null) {
            TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).acceptInvitation(inviteId,
                    TRTCVoiceRoomCallback.ActionCallback { _, _ -> })
        }
    }

    /**
     * Holds the fragment and checks it on every click, so a click after the fragment has become
     * invalid does nothing.
     */
    private class AgreeSeatClickListener(private val reference: TheatreAudienceFragment,
                                         private val inviteId: String?) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ActivityStateUtil.isFragmentInvalid(reference)) {
                return
            }
            reference.acceptSeatInvitation(inviteId)
        }

    }

    /**
     * Ignoring only hides the banner; the invitation gets no answer.
     */
    private class HideAgreeSeatClickListener(private val reference: TheatreAudienceFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ActivityStateUtil.isFragmentInvalid(reference)) {
                return
            }
            val layout = reference.requireView().findViewById<RelativeLayout>(R.id.agree_seat)
            layout.visibility = View.GONE
        }

    }

}
