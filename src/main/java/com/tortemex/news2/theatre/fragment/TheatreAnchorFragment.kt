/*
 * Runs the host side of a chat room screen. It reads the room detail from an activity-scoped view
 * model, optionally plays the room's live stream, and enters the voice room through the shared
 * TRTCVoiceRoom instance. In special rooms it also takes seat 0 once microphone permission is
 * granted. Room events arrive through trtcDelegate, which updates the member maps, member lists
 * and seat list kept in the view model; refreshSeats then pushes that state to the seat and
 * audience adapters and switches the host microphone. Chat messages are held in msgEntityList and
 * shown by msgAdapter, while invitedIdMap and invitationMap track pending seat requests and
 * invitations. onViewCreated must run initViews before observeViewModel, because rendering the
 * room detail uses the adapters and player set up there.
 */
package com.tortemex.news2.theatre.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.graphics.drawable.Drawable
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
import com.tortemex.news2.theatre.bean.CustomMsgEntity
import com.tortemex.news2.theatre.bean.SeatInvitation
import com.tortemex.news2.theatre.bean.TheatreRoomDetailBean
import com.tortemex.news2.theatre.dialog.ModifyRoomInfoDialog
import com.tortemex.news2.theatre.dialog.VoiceDialog
import com.tortemex.news2.theatre.helper.MsgListHelper
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.tortemex.news2.widget.MarqueeTextView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.app.BaseFragment
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoom
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomCallback
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomDef
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomDelegate
import com.tencent.liteav.trtcvoiceroom.model.impl.TRTCVoiceRoomImpl
import com.tencent.liteav.trtcvoiceroom.ui.base.MemberEntity
import com.tencent.liteav.trtcvoiceroom.ui.base.VoiceRoomSeatEntity
import com.tencent.liteav.trtcvoiceroom.ui.widget.CommonBottomDialog
import com.tencent.liteav.trtcvoiceroom.ui.widget.msg.AudienceEntity
import com.tencent.liteav.trtcvoiceroom.ui.widget.msg.MsgEntity
import com.tencent.trtc.TRTCCloudDef

import java.util.LinkedList
import java.util.Random

import unnamed.DeviceInfoUtils
import unnamed.ActivityStateUtil
import unnamed.ClickGuard
import unnamed.ClipboardUtils
import unnamed.CollectionUtils
import unnamed.DialogBuilder
import unnamed.DialogUtil
import unnamed.DipUtils
import unnamed.JsonUtil
import unnamed.LogUtils
import unnamed.MicPermissionHelper
import unnamed.MsgActionBuilder
import unnamed.RoomInfoDialog
import unnamed.TheatreCallback
import unnamed.TheatreMessenger
import unnamed.VideoControllerHelper
import unnamed.VideoSourceLoader

/**
 * Implements the messenger, dialog, theme, comment and video controller listener interfaces, so
 * all of those helpers report back into this one fragment. It also owns the delegate installed on
 * the shared voice room instance.
 */
class TheatreAnchorFragment : BaseFragment(), View.OnClickListener, TheatreMessenger.MessengerListener,
    TheatreMessenger.SendCallback, TheatreCallback,
    ChatVideoRoomVideoController.ControllerCallback, TheatreThemeFragment.ThemeListener,
    ModifyRoomInfoDialog.RoomInfoModifyListener, VoiceDialog.RoomActionListener,
    TheatreWriteCommentFragment.CommentSendListener {

    /**
     * Scoped to the host activity, so the room detail, seat list, member map, member lists and
     * user status map held here are shared state that outlives this fragment's view.
     */
    private lateinit var viewModel: TheatreViewModel

    // 播放器是否需要重置
    private var isVideoActive = false

    //视频源
    private var livesource: TheatreRoomDetailBean.TheatreRoomDetailDataBean.Livesource? = null

    //播放列表
    private val videoList = LinkedList<VideoInfo>()

    //由直播源转换的播放列表
    private val cachedVideoList = LinkedList<VideoInfo>()

    //话题、公告、分享信息
    private var topic: String? = null
    /**
     * Text shown as the room announcement. renderRoomDetail sets it from the detail, and
     * refreshTitle replaces it with the edited description. It also pre-fills
     * ModifyRoomInfoDialog.
     */
    private var notification: String? = null
    /**
     * Its wordCodeUrl decides whether the share entry is visible, and that URL is what the share
     * entry copies to the clipboard.
     */
    private var shareInfo: NewShareInfoBean? = null

    //房间描述
    private var description: String? = null
    /**
     * Set from the room detail and overwritten by onRoomInfoConfirmed as soon as the host confirms
     * an edit. refreshTitle shows it again once the edit request reports code 200.
     */
    private var roomTitle: String? = null
    /**
     * True only for room types "3" and "4". It is passed to the theme fragment as the "hasvideo"
     * argument.
     */
    private var hasVideoSource = false

    //是否全员禁言、是否允许切换全员禁言
    private var isAllMuted = false
    /**
     * Cleared while a mute-all request is in flight and restored in both of its callbacks, so
     * repeated taps cannot start overlapping toggles.
     */
    private var canToggleMuteAll = true

    //麦位列表
    private var seatAdapter: SeatAudienceAdapter? = null
    //普通观众列表
    private var audienceList: LinkedList<AudienceEntity>? = null
    /**
     * Shown after seatAdapter inside one ConcatAdapter. It receives viewModel.memberListCopy, the
     * members who are not on a seat.
     */
    private var unSeatAdapter: UnSeatAudienceAdapter? = null

    //聊天内容Adapter
    private var msgAdapter: ChatMsgItemAdapter? = null
    /**
     * The same list instance is handed to ChatMsgItemAdapter, so adding or removing items here
     * only shows up after a notifyDataSetChanged call. onReceiveMessage caps its size.
     */
    private var msgEntityList: ArrayList<MsgEntity> = ArrayList()
    /**
     * Created last in initViews, after the message RecyclerView has its adapter.
     */
    private var msgListHelper: MsgListHelper? = null
    /**
     * Maps a user id to the invitation id of that user's pending take-seat request.
     * takeSeatRequest writes it, updateInvitationState removes it, and inviteSeat reads it to
     * accept a request directly instead of sending a new invitation.
     */
    private val invitedIdMap = HashMap<String, String>()
    /**
     * Maps an invitation id to the SeatInvitation this host sent with "pickSeat". Entries are
     * removed when the invitee rejects or accepts.
     */
    private val invitationMap = HashMap<String, SeatInvitation>()

    //是否已进房、是否已初始化成员列表、暂停前是否静音
    private var isRoomEntered = false
    /**
     * Makes sure TheatreMessenger.initMemberList runs only once, after the first user info lookup
     * in onSeatListChange.
     */
    private var isSeatUiInitialized = false
    /**
     * Holds the host's own mute state saved in onPause, so onResume does not switch the microphone
     * back on for a host who had muted themselves.
     */
    private var wasMuted = false

    private var micPermissionHelper: MicPermissionHelper? = null
    /**
     * Created lazily by getVoiceDialog and reused afterwards. It is dismissed in onDestroyView if
     * still showing.
     */
    private var voiceDialog: VoiceDialog? = null
    /**
     * Defaults to 2 unless the "audio_quality" argument overrides it. It is applied after entering
     * a special room and again just before taking seat 0.
     */
    private var audioQuality = 2

    /**
     * Time in milliseconds of the last @-welcome message sent from a name click. It backs a 5000
     * ms cooldown.
     */
    private var lastWelcomeTime=0L
    /**
     * Time in milliseconds of the last atmosphere text sent, used for the same 5000 ms cooldown in
     * sendAtmosphereText.
     */
    private var lastAtmosphereTime=0L

    /**
     * Returns null outside special rooms. Otherwise it builds the dialog once and returns the same
     * instance on later calls. If no activity is attached, the field stays null and creation is
     * tried again on the next call.
     */
    fun getVoiceDialog(): VoiceDialog? {
        if (!viewModel.isSpecialRoom) {
            return null
        }
        if (voiceDialog == null) {
            voiceDialog = activity?.let {
                VoiceDialog(
                    it,
                    R.style.TRTCVoiceRoomDialogTheme
                )
            }
        }
        return voiceDialog
    }

    /**
     * The view model must be assigned here, because initViews and observeViewModel read it as soon
     * as the view is created. The tracing start and end calls bracket the normal lifecycle work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(TheatreViewModel::class.java)
        readArguments()
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    /**
     * Only the audio quality comes from the arguments. Without arguments or without the key, the
     * value stays 2.
     */
    fun readArguments() {
        arguments?.let {
            audioQuality = it.getInt("audio_quality", 2)
        }
    }

    /**
     * Inflates the room layout with an inflater taken from the activity rather than the supplied
     * one, between the view-creation tracing calls.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, TheatreAnchorFragment::class.java.name, container)
        val view= LayoutInflater.from(activity).inflate(R.layout.layout_theatre_detail, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, TheatreAnchorFragment::class.java.name)
        return view
    }

    /**
     * initViews creates the adapters and the player that renderRoomDetail, reached from
     * observeViewModel, then fills. Swapping the two calls would render the seats and video before
     * they exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModel()
    }

    private fun initViews() {
        view?.findViewById<ImageView>(R.id.voicebtn)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.top_theme)?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.close_theme)?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.option_btn)?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.overlay_option_btn)?.setOnClickListener(this)
        view?.findViewById<RelativeLayout>(R.id.rl_option_overlay)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.writer_comment)?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.emoji_icon)?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.welcome_icon)?.setOnClickListener(this)
        // Posted so the title container already has layout params from its first layout pass. Its
        // top margin is then set to the status bar height, which pushes the title below the status
        // bar.
        view?.findViewById<RelativeLayout>(R.id.rl_title_layout)?.post {
            val detailTitleContainer =
                requireView().findViewById<RelativeLayout>(R.id.rl_title_layout)
            val titleLayoutParams = detailTitleContainer.layoutParams as ConstraintLayout.LayoutParams
            titleLayoutParams.topMargin = DeviceInfoUtils.getStatusBarHeight(activity)
            requireView().findViewById<RelativeLayout>(R.id.rl_title_layout).layoutParams =
                titleLayoutParams
        }
        initVideoPlayer()
        // The chat adapter and its action listener are built only when the user id is known.
        // Without it msgAdapter stays null, the message list gets a null adapter, and the message
        // code skips its notify calls.
        viewModel.uid?.let { uid ->
            //告诉列表和IM消息流如何处理各种不同的用户操作事件
            val listener = object :ChatMsgItemAdapter.ItemActionListener {

                override fun onTopicClick() {
                    showThemeFragment()
                }

                // Sends "@name welcome" to the room. Example: if the last welcome went out at
                // 10000 ms and the click comes at 13000 ms, 3000 is below 5000, so a toast is
                // shown and nothing is sent.
                override fun onNameClick(userName: String?) {
                    val currentTime = System.currentTimeMillis()
                    //发送间隔限制
                    if (currentTime - lastWelcomeTime < 5000) {
                        TheatreMessenger.showToast(R.string.send_to_fast)
                        return
                    }
                    val welcomeText = randomWelcomeText()

                    // Both the tapped name and a random welcome text must be present. Only then is
                    // the message sent and the cooldown started, so an attempt without welcome
                    // texts does not block the next tap.
                    listOf(userName, welcomeText).filterNotNull().let {
                        if (it.size == 2) {
                            val sendString = "@$userName $welcomeText"
                            TheatreMessenger.sendTextMsg(
                                IfengNewsApp.getInstance(),
                                viewModel.uid,
                                sendString,
                                viewModel.nickname,
                                viewModel.thumbnails,
                                topic, this@TheatreAnchorFragment
                            )
                            lastWelcomeTime = currentTime
                        }
                    }
                }

                //头像点击
                override fun onAvatarClick(isAnchor: Boolean, userinfo: MsgEntity) {
                    // Opens the action dialog for the tapped message author. The dialog's kick,
                    // mute and invite actions are routed to kickMember, muteGroupMember and
                    // inviteSeat.
                    context?.let { context ->
                        DialogUtil.safeShow(
                            MsgActionBuilder.buildActionDialog(
                                viewModel.uid, isAnchor,
                                viewModel.isSpecialRoom, context, userinfo,
                                object :MsgActionBuilder.ActionListener {
                                    override fun onKick(userId: String?) {
                                        kickMember(userId)
                                    }

                                    override fun onMute(userId: String?) {
                                        // Mutes the member in the room group for a duration of 5 *
                                        // 1000 as passed to muteGroupMember. Both outcomes are
                                        // ignored, so the host gets no feedback.
                                        TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance())
                                            .muteGroupMember(
                                                viewModel.roomId,
                                                userId,
                                                5 * 1000,
                                                object : V2TIMCallback {
                                                    override fun onSuccess() {}

                                                    override fun onError(code: Int, desc: String?) {}
                                                }
                                            )
                                    }

                                    override fun onInviteSeat(userId: String?) {
                                        inviteSeat(userId)
                                    }
                                })
                        )
                    }
                }

                //IM消息删除处理
                override fun onMsgDeleted(deleteMsgId: String?) {
                    deleteMsgId?.let { onDeleteMessage(it) }
                }

                //用户点击加入麦位的邀请处理
                override fun onWelcomeClick(position: Int) {
                    // The position indexes msgEntityList directly, which works because the adapter
                    // displays that same list. A message without an invitation id is not a seat
                    // request and only shows an error toast.
                    val msgEntity = msgEntityList[position]
                    val invitedId = msgEntity.invitedId
                    if (invitedId == null) {
                        TheatreMessenger.showToast(R.string.its_error)
                        return
                    }
                    // Accepting the user's own take-seat invitation is what lets them onto the
                    // seat. On success updateInvitationState marks this request as passed and any
                    // older requests from the same user as expired.
                    TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance())
                        .acceptInvitation(invitedId, object :TRTCVoiceRoomCallback.ActionCallback {
                            override fun onCallback(code: Int, msg: String?) {
                                if (code == 0) {
                                    updateInvitationState(msgEntity.userId, invitedId)
                                } else {
                                    if (context != null) {
                                        TheatreMessenger.showToast(R.string.its_error)
                                    }
                                }
                            }
                        })
                }

            }
            // Given the shared msgEntityList, so the fragment changes the data and the adapter
            // only needs notifying. The listener above handles the row actions.
            msgAdapter = ChatMsgItemAdapter(
                true,
                uid,
                view?.findViewById<ImageView>(R.id.welcome_icon)?.context,
                msgEntityList,
                listener
            )
        }
        // The chat list scrolls vertically, and its adapter is msgAdapter, which may be null when
        // no user id was available.
        view?.findViewById<RecyclerView>(R.id.rv_im_msg)?.layoutManager =
            LinearLayoutManager(view?.findViewById<RecyclerView>(R.id.rv_im_msg)?.context)
        view?.findViewById<RecyclerView>(R.id.rv_im_msg)?.adapter = msgAdapter

        audienceList = LinkedList()
        // The member strip below scrolls horizontally, using the message list's context.
        val layoutManager = LinearLayoutManager(
            view?.findViewById<RecyclerView>(R.id.rv_im_msg)?.context
        )
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.memblelist).layoutManager = layoutManager
        seatAdapter = SeatAudienceAdapter()
        unSeatAdapter = UnSeatAudienceAdapter()

        // Seat entries come first, followed by ordinary audience, so one horizontal list shows the
        // seated users and then everyone else.
        val concatAdapter = ConcatAdapter(seatAdapter!!, unSeatAdapter!!)

        requireView().findViewById<RecyclerView>(R.id.memblelist).adapter = concatAdapter
        // Ties the message list, its adapter and the new-message button together. onReceiveMessage
        // checks that button's visibility before scrolling.
        msgListHelper = MsgListHelper(
            requireView().findViewById<RecyclerView>(R.id.rv_im_msg),
            msgAdapter,
            view?.findViewById<LinearLayout>(R.id.watch_new_msg_button)
        )
    }

    /**
     * Walks the adapter's messages and touches only type 1 entries from this user, the pending
     * requests built by takeSeatRequest. The one whose invitedId matches becomes type 2 with "
     * 已通过" appended; any other pending one becomes type 3 with " 已过期". Example: requests id1 and
     * id2 from the same user, accepting id2, turns id2 into passed and id1 into expired. Entries
     * already of type 2 or 3 are skipped, so each suffix is added once, and the adapter is
     * notified only when something changed.
     */
    private fun updateInvitationState(userId: String?, invitedId: String?) {
        userId?.let {
            invitedIdMap.remove(userId)
            var changed = false
            if (msgAdapter != null) {
                val msgList = msgAdapter!!.msgList
                if (CollectionUtils.isNotEmpty(msgList)) {
                    for (msg in msgList!!) {
                        if (msg.type != 1 || !TextUtils.equals(
                                msg.userId,
                                userId
                            )
                        ) {
                            continue
                        }
                        if (TextUtils.equals(invitedId, msg.invitedId)) {
                            msg.type = 2
                            msg.content = msg.content + " 已通过"
                        } else {
                            msg.type = 3
                            msg.content = msg.content + " 已过期"
                        }
                        changed = true
                    }
                }
                if (changed) {
                    msgAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    //设置语聊房回调并监听房间数据
    private fun observeViewModel() {
        // The delegate is installed before renderRoomDetail calls enterRoom, so room events from
        // the first moments after entering reach this fragment.
        TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).setDelegate(trtcDelegate)
        // Reads the detail value present at this moment instead of observing it. A missing detail
        // or missing data ends the screen through finishWithError.
        val detailBean = viewModel.roomDetailLiveData.value as TheatreRoomDetailBean?
        if (detailBean != null && detailBean.data != null) {
            applyRoomDetail(detailBean.data)
        } else {
            finishWithError()
        }

        // Any destroyed-activity update is ignored. A result with code 200 shows the locally
        // stored title and description through refreshTitle; any other code or a null result goes
        // to showBaseError.
        viewModel.baseLiveData.observe(viewLifecycleOwner) {
            if (ActivityStateUtil.isActivityDestroyed(requireActivity())) {
                return@observe
            }
            if (it != null) {
                // Only code 200 counts as success; any other code or a null result goes to the
                // error handler.
                if (it.code == 200) {
                    refreshTitle()
                } else {
                    showBaseError(it.msg)
                }
            } else {
                showBaseError(null)
            }
        }

        // Carries the answer to viewModel.getStreamStatus, which onNetworkChecked requests. Only
        // code 200 updates the player, and only with the returned type.
        viewModel.streamStatusLiveData.observe(viewLifecycleOwner) {
            if (ActivityStateUtil.isActivityDestroyed(requireActivity())) {
                return@observe
            }
            if (it != null) {
                if (it.code == 200) {
                    updateStreamStatus(it.data?.type)
                } else {
                    showStreamError(it.msg)
                }
            } else {
                showStreamError(null)
            }
        }
    }

    // 根据推流状态更新播放器
    private fun updateStreamStatus(s: String?) {
        // When the stream was marked active, the player is released and rebuilt from livesource
        // first. Then the controller gets status "2", which triggers a network check, or status
        // "1" for any other value, null included, which restarts playback.
        if (isVideoActive) {
            resetVideoPlayer()
        }
        if (view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)?.mediaController is ChatVideoRoomVideoController) {
            if (TextUtils.equals(s, "2")) {
                (requireView().findViewById<MediaPlayerFrameLayout>(R.id.video_target).mediaController as ChatVideoRoomVideoController).setStreamStatus("2")
                (requireView().findViewById<MediaPlayerFrameLayout>(R.id.video_target).mediaController as ChatVideoRoomVideoController).checkNetworkAndPrompt()
            } else {
                (requireView().findViewById<MediaPlayerFrameLayout>(R.id.video_target).mediaController as ChatVideoRoomVideoController).setStreamStatus("1")
                (requireView().findViewById<MediaPlayerFrameLayout>(R.id.video_target).mediaController as ChatVideoRoomVideoController).restartPlayback()
            }
        }
    }

    /**
     * Shows the title and description stored by onRoomInfoConfirmed. The description also becomes
     * the current announcement, so the next edit dialog opens with it.
     */
    private fun refreshTitle() {
        requireView().findViewById<MarqueeTextView>(R.id.tv_theatre_room_title).text=roomTitle
        notification=description
        TheatreMessenger.showNotification(notification,this)
    }

    /**
     * Registers this fragment as the player's controller and state listener. onDestroyView sets
     * both back to null.
     */
    private fun initVideoPlayer() {
        // 初始化播放器
        VideoSourceLoader.setupPlayer(view?.findViewById(R.id.video_target), false)
        VideoControllerHelper.attachController(view?.findViewById(R.id.video_target))
        view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)
            ?.setOnControllerListener(this)
        view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)
            ?.setOnStateChangedListener(this)
    }

    /**
     * A null or empty collection is ignored and leaves the current playlist as it is. Otherwise
     * the items are copied into videoList, the thumbnail is hidden, the first item becomes the
     * origin video and the whole list the playlist.
     */
    private fun loadVideoList(collection: LinkedList<VideoInfo>?) {
        if (collection == null || collection.isEmpty()) {
            return
        }
        videoList.clear()
        videoList.addAll(collection)
        view?.findViewById<GalleryListRecyclingImageView>(R.id.thumb)?.visibility = View.GONE
        if (view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target) == null || videoList.isEmpty()) {
            return
        }
        // The controller callback is set only when the attached controller is a
        // ChatVideoRoomVideoController, the only controller type this fragment talks to.
        view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)
            ?.setOriginVideoInfo(videoList[0])
        view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)?.setPlaylist(videoList)
        //设置控制回调
        if (view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)?.mediaController is ChatVideoRoomVideoController) {
            (view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)?.mediaController as ChatVideoRoomVideoController).setControllerCallbackListener(
                this
            )
        }
    }

    /**
     * Marking the video active means the next stream status answer releases and reloads the
     * player. onNetworkChecked(true) then asks for that status again.
     */
    override fun onStreamInterrupted() {
        super<TheatreCallback>.onStreamInterrupted()
        isVideoActive = true
        onNetworkChecked(true)
    }

    /**
     * Releasing the player and showing the pause icon puts the controls back to their starting
     * state before the live source is loaded again.
     */
    private fun resetVideoPlayer() {
        view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)?.release()
        if (view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)?.mediaController is ChatVideoRoomVideoController) {
            (view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)?.mediaController as ChatVideoRoomVideoController).playPauseView.setImageResource(
                R.drawable.icon_white_player_pause
            )
        }
        loadLiveVideo()
    }

    /**
     * Needs a non-empty room id and a live source with at least one stream URL. The list is
     * rebuilt into cachedVideoList; if VideoSourceLoader returns null, the cache stays empty and
     * the player is left untouched.
     */
    private fun loadLiveVideo() {
        if (!TextUtils.isEmpty(viewModel.roomId) && livesource != null) {
            val livesource = livesource
            if (CollectionUtils.isNotEmpty(livesource!!.streamurl)) {
                val collection = VideoSourceLoader.buildVideoList(null, livesource)
                cachedVideoList.clear()
                if (collection != null) {
                    cachedVideoList.addAll(collection)
                    loadVideoList(cachedVideoList)
                }
            }
        }
    }


    /**
     * A thin wrapper, so both detail paths go through renderRoomDetail.
     */
    private fun applyRoomDetail(roomDetail: TheatreRoomDetailBean.TheatreRoomDetailDataBean) {
        renderRoomDetail(roomDetail)
    }

    /**
     * Clearing livesource after finishing stops loadLiveVideo and onNetworkChecked from using the
     * stream while the activity winds down. Every caller returns right after calling this.
     */
    private fun finishWithError() {
        activity?.finish()
        livesource = null
        TheatreMessenger.showToast(R.string.enter_room_fail)
    }

    /**
     * A null type ends the screen. Types "3" and "4" need a live source with a non-empty stream
     * URL list and start playback; any other type hides the player. After that the seats are set
     * up, the room is entered asynchronously and the title, share entry, notices and topic are
     * shown.
     */
    private fun renderRoomDetail(detail: TheatreRoomDetailBean.TheatreRoomDetailDataBean) {
        if (detail.type != null) {
            if (TextUtils.equals(detail.type, "3") || TextUtils.equals(detail.type, "4")) {
                hasVideoSource = true
                livesource = detail.livesource
                if (livesource == null) {
                    finishWithError()
                    return
                }
                livesource?.let {
                    if (!CollectionUtils.isNotEmpty(it.streamurl)) {
                        finishWithError()
                        return
                    }
                    loadLiveVideo()
                }
            } else {
                hasVideoSource = false
                view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)?.visibility =
                    View.GONE
            }
            // Only special rooms show the voice controls, since seats and the microphone are used
            // only there.
            requireView().findViewById<LinearLayout>(R.id.voice_layout).visibility =
                if (viewModel.isSpecialRoom) View.VISIBLE else View.GONE

            // Runs before enterRoom, so seatList already holds its eight entries when the
            // delegate's seat callbacks start indexing into it.
            initSeats()
            //进房
            enterRoom()
            //更新房间信息
            requireView().findViewById<MarqueeTextView>(R.id.tv_theatre_room_title).text =
                detail.title
            roomTitle = detail.title
            shareInfo = detail.shareInfo
            // The share entry is visible only when share info exists and its wordCodeUrl is
            // non-empty.
            requireView().findViewById<TextView>(R.id.tv_theatre_room_word_code_share).visibility =
                if (shareInfo != null && !TextUtils.isEmpty(shareInfo?.wordCodeUrl)) View.VISIBLE else View.GONE


            //系统公告
            TheatreMessenger.showSysNotify(detail.sysnotify, this)
            //官方公告
            TheatreMessenger.showNotification(detail.notification, this)
            // Stored so the edit dialog opens with the announcement currently shown.
            notification = detail.notification
            //话题
            topic = detail.topic
            //更新话题
            if (!TextUtils.isEmpty(topic)) {
                // The topic bar appears only for a non-empty topic, and close_theme can hide it
                // again.
                requireView().findViewById<RelativeLayout>(R.id.theme_layout).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.top_theme).text = topic
            } else {
                requireView().findViewById<RelativeLayout>(R.id.theme_layout).visibility = View.GONE
            }
        } else {
            finishWithError()
        }

    }

    /**
     * On code 0, isRoomEntered is set, which gates the microphone handling in onPause, onResume
     * and onDestroy and the confirm step in exitRoom. The mute-all state is then synced. Special
     * rooms also unmute remote audio, apply the audio quality and start the microphone permission
     * flow. Any other code is logged and ends the screen.
     */
    private fun enterRoom() {
        TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance())
            .enterRoom(viewModel.isSpecialRoom, viewModel.roomId, object :
                TRTCVoiceRoomCallback.ActionCallback {
                override fun onCallback(code: Int, msg: String?) {
                    if (code == 0) {
                        isRoomEntered = true
                        syncMuteAllStatus()

                        if (viewModel.isSpecialRoom) {
                            TRTCVoiceRoom.sharedInstance(context).muteAllRemoteAudio(false)
                            TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).setAudioQuality(audioQuality)
                            initMicrophone()
                        }
                    } else {
                        LogUtils.debug(TAG, "进房失败 code = $code  msg = $msg")
                        finishWithError()
                    }
                }
            })
    }


    /**
     * The host's seat entity in the view model is marked as the main seat and filled with the
     * host's own id, name and avatar. seatList then gets seats 1 to 8 with placeholder names. The
     * host seat is not in seatList, so seatList[i] is seat i + 1, which is the mapping
     * onSeatListChange relies on.
     */
    private fun initSeats() {
        //房主麦位
        val seatEntity = viewModel.seatEntity
        seatEntity.isMainSeat = true
        seatEntity.userId = viewModel.uid
        seatEntity.userName = viewModel.nickname
        seatEntity.userAvatar = viewModel.thumbnails

        //房主
        seatAdapter?.setHostSeat(viewModel.seatEntity)
        //其余 1-8 号麦位
        for (i in 1..8) {
            val seat = VoiceRoomSeatEntity()
            seat.index = i
            seat.userName = "${i}号麦位"
            viewModel.seatList.add(seat)
        }
    }

    /**
     * Denial and cancellation both finish the activity and show a toast. "Never ask again"
     * finishes it after a 3000 ms delay, unless the fragment is no longer valid by then.
     */
    private fun initMicrophone() {
        if (!viewModel.isSpecialRoom) {
            return
        }
        micPermissionHelper = MicPermissionHelper(
            activity, this, object :
                MicPermissionHelper.PermissionCallback {
                override fun onGranted() {
                    //有麦克风权限，上麦
                    enterAnchorSeat()
                }

                override fun onDenied() {
                    //提示用户需要麦克风权限
                    activity?.finish()
                    TheatreMessenger.showToast(R.string.trtcvoiceroom_tips_open_audio)
                }

                override fun onNeverAskAgain() {
                    view?.findViewById<LinearLayout>(R.id.voice_layout)?.postDelayed({
                        if (ActivityStateUtil.isFragmentInvalid(this@TheatreAnchorFragment)) {
                            return@postDelayed
                        }
                        activity?.finish()
                    }, 3 * 1000)
                }

                override fun onCancelled() {
                    onDenied()
                }
            }
        )
        // With permission already granted, the host takes the seat at once. Otherwise the request
        // result comes back through onRequestPermissionsResult, which forwards it to this helper.
        if (micPermissionHelper!!.hasPermission()) {
            enterAnchorSeat()
        } else {
            micPermissionHelper!!.requestPermission()
        }

    }

    /**
     * Takes seat 0 with the configured audio quality. The result is ignored, so a failure shows
     * nothing.
     */
    private fun enterAnchorSeat() {
        if (!viewModel.isSpecialRoom) {
            return
        }
        val trtcCloud = TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance())
        trtcCloud.setAudioQuality(audioQuality)
        // 房主上 0 号麦位
        trtcCloud.enterSeat(0, TRTCVoiceRoomCallback.ActionCallback { _, _ -> })
    }

    /**
     * Returns the seatList index of the first seat that is neither used nor closed, or -1 when
     * none is free. Example: if seats 1 and 2 are used and seat 3 is free, it returns 2. Callers
     * turn the index into a room seat index with TheatreMessenger.toSeatIndex.
     */
    fun findEmptySeat(): Int {
        for (i in 0 until viewModel.seatList.size) {
            val seat = viewModel.seatList[i]
            if (!seat.isUsed && !seat.isClose) {
                return i
            }
        }
        return -1
    }

    /**
     * The host is not in memberList, because onAudienceEnter skips the host's own id, so one is
     * added to the count. Example: four members give "5人".
     */
    override fun onMemberChanged() {
        val memberCount = viewModel.memberList.size
        view?.findViewById<TextView>(R.id.people_count)?.text = "${memberCount + 1}人"
        refreshSeats(true)
    }

    /**
     * The fast-click guard drops rapid repeat taps. The instrumentation exit call is made on that
     * early return too, so every enter call is matched by an exit.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }

        when (v?.id) {
            // Fixes the overlay's top margin below the status bar, then fades the overlay's alpha
            // from 0 to 1 over 300 ms. When the fade ends, the edit and mute-all entries are
            // shown, all overlay entries get this fragment as click listener, and the mute-all
            // button is redrawn. The overlay entries therefore respond only after the overlay has
            // been opened once.
            R.id.option_btn -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_top_overlay_layout)
                    .post {
                        val detailTitleContainer =
                            requireView().findViewById<RelativeLayout>(R.id.rl_top_overlay_layout)
                        val titleLayoutParams =
                            detailTitleContainer.layoutParams as LinearLayout.LayoutParams
                        titleLayoutParams.topMargin = DeviceInfoUtils.getStatusBarHeight(activity)
                        requireView().findViewById<RelativeLayout>(R.id.rl_top_overlay_layout).layoutParams =
                            titleLayoutParams
                    }
                val alpha = ObjectAnimator.ofFloat(
                    view?.findViewById<RelativeLayout>(R.id.rl_option_overlay),
                    "alpha",
                    0f,
                    1f
                )
                alpha.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        requireView().findViewById<RelativeLayout>(R.id.rl_option_overlay).visibility =
                            View.VISIBLE
                        ActivityStateUtil.setVisibility(
                            view?.findViewById<TextView>(R.id.tv_theatre_room_edit_room_info),
                            View.VISIBLE
                        )
                        ActivityStateUtil.setVisibility(
                            view?.findViewById<TextView>(R.id.mute_all_member),
                            View.VISIBLE
                        )

                        requireView().findViewById<TextView>(R.id.tv_theatre_room_word_code_share)
                            .setOnClickListener(this@TheatreAnchorFragment)
                        requireView().findViewById<TextView>(R.id.tv_theatre_room_edit_room_info)
                            .setOnClickListener(this@TheatreAnchorFragment)
                        requireView().findViewById<TextView>(R.id.tv_theatre_room_exit_room)
                            .setOnClickListener(this@TheatreAnchorFragment)
                        requireView().findViewById<TextView>(R.id.mute_all_member)
                            .setOnClickListener(this@TheatreAnchorFragment)
                        updateMuteAllButton()
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationStart(animation: Animator) {

                    }
                })
                val animatorSet = AnimatorSet()
                animatorSet.duration = 300
                animatorSet.interpolator = AccelerateDecelerateInterpolator()
                animatorSet.play(alpha)
                animatorSet.start()
            }

            // Hides the options overlay; opening it again replays the fade.
            R.id.overlay_option_btn -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_option_overlay).visibility =
                    View.GONE
            }

            R.id.rl_option_overlay -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_option_overlay).visibility =
                    View.GONE
            }

            R.id.top_theme -> showThemeFragment()

            R.id.close_theme ->
                requireView().findViewById<RelativeLayout>(R.id.theme_layout).visibility =
                    View.GONE

            // Opens the comment sheet for plain text. The emoji icon opens the same sheet with its
            // emoji panel requested.
            R.id.writer_comment -> showCommentInput(false,false)

            R.id.emoji_icon -> showCommentInput(false,true)

            // getVoiceDialog returns null outside special rooms, so binding happens only there.
            // The dialog gets the host seat, the seat list and this fragment as its action
            // listener.
            R.id.voicebtn -> {
                val voiceDialog = getVoiceDialog()
                if (voiceDialog != null) {
                    val seatEntity = viewModel.seatEntity
                    voiceDialog.bind(
                        true, seatEntity, viewModel.uid,
                        viewModel.seatList, null, this
                    )
                }
                DialogUtil.safeShow(getVoiceDialog())

            }

            // Copies the word-code share URL to the clipboard, after closing the overlay.
            R.id.tv_theatre_room_word_code_share -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_option_overlay).visibility =
                    View.GONE
                context?.let { c ->
                    ClipboardUtils.copyText(
                        c,
                        shareInfo?.wordCodeUrl
                    )
                }
            }
            // The dialog opens with the current title and announcement. The confirmed values come
            // back through onRoomInfoConfirmed.
            R.id.tv_theatre_room_edit_room_info -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_option_overlay).visibility =
                    View.GONE
                context?.let { c ->
                    ModifyRoomInfoDialog(
                        c,
                        roomTitle,
                        notification,
                        this
                    ).show()
                }
            }
            R.id.tv_theatre_room_exit_room -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_option_overlay).visibility =
                    View.GONE
                confirmLeaveRoom()
            }
            R.id.welcome_icon -> sendAtmosphereText()
            R.id.mute_all_member -> toggleMuteAll()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * The list and the adapter are changed on the UI thread. When the list passes 1000 entries,
     * the oldest are dropped until 900 remain, then the new one is added. Example: at 1001
     * entries, 101 are removed and the new message makes it 901. The list scrolls to the bottom
     * only while the new-message button is hidden, which means the reader is not scrolled back
     * through history.
     */
    override fun onReceiveMessage(entity: MsgEntity?) {
        if (entity != null) {
            activity?.runOnUiThread {
                if (msgEntityList.size > 1000) {
                    //超过 1000 条时删到 900 条
                    while (msgEntityList.size > 900) {
                        msgEntityList.removeAt(0)
                    }
                }
                msgEntityList.add(entity)
                if (msgAdapter != null) {
                    msgAdapter!!.notifyDataSetChanged()
                    //新消息按钮隐藏时才自动滚动到底部
                    val watchNewMsgButtonVisibility =
                        view?.findViewById<LinearLayout>(R.id.watch_new_msg_button)?.visibility ?: return@runOnUiThread
                    if (watchNewMsgButtonVisibility == View.GONE) {
                        view?.findViewById<RecyclerView>(R.id.rv_im_msg)
                            ?.smoothScrollToPosition(msgAdapter!!.itemCount)
                    }
                }
            }
        }
    }

    //Im消息删除的具体逻辑
    override fun onDeleteMessage(deleteMsgId: String) {
        // Removes only the first message with the given id, notifies the adapter and stops.
        // Nothing happens when there is no adapter or no match.
        if (ActivityStateUtil.isFragmentInvalid(this@TheatreAnchorFragment)) {
            return
        }
        if (msgAdapter != null) {
            val it = msgEntityList.iterator()
            while (it.hasNext()) {
                val msg = it.next()
                if (TextUtils.equals(msg.msgId, deleteMsgId)) {
                    it.remove()
                    msgAdapter!!.notifyDataSetChanged()
                    return
                }
            }
        }
    }

    // 点击麦位，弹出禁麦、下麦菜单
    override fun onSeatClicked(position: Int) {
        // The position indexes seatList. Only used seats open the menu. The first button sets the
        // seat mute to the opposite of the state seen when the menu opened; the other button kicks
        // the user off the seat.
        val context = context
        if (context != null) {
            val seat = viewModel.seatList[position]
            if (seat.isUsed) {
                val isMute = seat.isMute
                val micWaveDialog = CommonBottomDialog(context)
                micWaveDialog.setButton(
                    CommonBottomDialog.OnButtonClickListener { which, _ ->
                        val trtcVoiceRoom = TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance())
                        if (which == 0) {
                            trtcVoiceRoom.muteSeat(TheatreMessenger.toSeatIndex(position), !isMute, null)
                        } else {
                            trtcVoiceRoom.kickSeat(TheatreMessenger.toSeatIndex(position), null)
                        }
                        micWaveDialog.dismiss()
                    },
                    getString(R.string.seat_mute),
                    getString(R.string.leave_seat))
                micWaveDialog.show()
            }
        }
    }

    /**
     * The host's own mute only updates the host seat entity; the microphone follows it on the next
     * refreshSeats. For another user, the seat holding that user is updated and the seats are
     * redrawn without touching the audience list.
     */
    fun updateUserMute(userId: String?, isMute: Boolean) {
        if (userId != null) {
            if (userId == viewModel.uid) {
                viewModel.seatEntity.isMute = isMute
            } else {
                val entity = TheatreMessenger.findSeatByUserId(userId, viewModel.seatList)
                if (entity != null) {
                    entity.isMute = isMute
                    refreshSeats(false)
                }
            }
        }
    }

    /**
     * Does nothing outside special rooms. Each call refreshes an open voice dialog, starts or
     * stops the host microphone to match the host seat's mute flag, and gives seatAdapter the seat
     * list. Only when notify is true does the audience strip get memberListCopy again.
     */
    private fun refreshSeats(notify: Boolean) {
        if (!viewModel.isSpecialRoom) {
            return
        }
        if (getVoiceDialog() != null && getVoiceDialog()!!.isShowing) {
            getVoiceDialog()?.refresh()
        }
        if (viewModel.seatEntity.isMute) {
            TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).stopMicrophone()
        } else {
            TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).startMicrophone()
        }
        if (seatAdapter != null) {
            seatAdapter!!.setSeatList(viewModel.seatList)
        }
        if (notify) {
            LogUtils.debug(TAG,"普通观众：${viewModel.memberListCopy.size}人")
            unSeatAdapter?.setMemberList(viewModel.memberListCopy)
        }
    }

    /**
     * Opens the comment sheet with the topic set automatically.
     */
    override fun openTopicComment() {
        showCommentInput(true,false)
    }

    /**
     * The sheet gets the room id, the current topic and the two flags as arguments. The text it
     * produces comes back through onSend, because this fragment is its send listener.
     */
    private fun showCommentInput(autoTopic: Boolean,toEmoji:Boolean) {
        activity?.let {
            val fragment = TheatreWriteCommentFragment()
            fragment.setCommentSendListener(this)
            val args = Bundle()
            args.putString("room_id", viewModel.roomId)
            args.putString("topic", topic)
            args.putBoolean("auto_topic", autoTopic)
            args.putBoolean("to_emoji",toEmoji)
            fragment.arguments = args
            fragment.show(it.supportFragmentManager, "theatre_comment")
        }
    }

    /**
     * The theme sheet gets the user id, topic, room id and whether the room has video, and reports
     * back through ThemeListener.
     */
    private fun showThemeFragment() {
        activity?.let {
            val themeFragment = TheatreThemeFragment()
            val args = Bundle()
            args.putString("user_id", viewModel.uid)
            args.putString("topic", topic)
            args.putString("room_id", viewModel.roomId)
            args.putBoolean("hasvideo", hasVideoSource)
            themeFragment.arguments = args
            themeFragment.setListener(this)
            themeFragment.show(it.supportFragmentManager, "")
        }
    }

    //随机打招呼
    fun randomWelcomeText(): String? {
        // Picks one welcome text at random from the room detail, each entry equally likely. It
        // returns null when the detail, its data or the list is missing or empty; the chosen
        // entry's content may also be null.
        val welcomemsg =
            if ((viewModel.roomDetailLiveData.value as TheatreRoomDetailBean?) != null && (viewModel.roomDetailLiveData.value as TheatreRoomDetailBean?)!!.data != null && CollectionUtils.isNotEmpty(
                    (viewModel.roomDetailLiveData.value as TheatreRoomDetailBean?)!!.data.welcometexts
                )
            ) {
                val welcometexts =
                    (viewModel.roomDetailLiveData.value as TheatreRoomDetailBean?)!!.data.welcometexts
                val size = welcometexts.size
                val index = Random().nextInt(size)
                (viewModel.roomDetailLiveData.value as TheatreRoomDetailBean?)!!.data.welcometexts[index].content
            } else {
                null
            }
        return welcomemsg
    }

    /**
     * The JSON payload carries only the kicked user's id under the "kickMember" command. Nothing
     * happens locally, and the send result is ignored.
     */
    fun kickMember(kickedId: String?) {
        if (kickedId == null) {
            return
        }
        /**
         * 使用发送自定义IM的形式实现踢人功能
         */
        val entity = CustomMsgEntity()
        entity.userId = kickedId
        val data = JsonUtil.toJson(entity)
        TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance())
            .sendRoomCustomMsg("kickMember", data, TRTCVoiceRoomCallback.SendMsgCallback { _, _, _ -> })
    }

    // 全员禁言
    private fun toggleMuteAll() {
        // Requests the opposite of isAllMuted. The local flag and the button change only on
        // success; on error the toggle is re-enabled and a toast is shown.
        if (!canToggleMuteAll) {
            return
        }
        canToggleMuteAll = false
        val trtcVoiceRoom = TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance())
        trtcVoiceRoom.muteAllGroupMember(viewModel.roomId, !isAllMuted, object :
            V2TIMCallback {
            override fun onSuccess() {
                isAllMuted = !isAllMuted
                updateMuteAllButton()
                canToggleMuteAll = true
            }

            override fun onError(code: Int, desc: String?) {
                canToggleMuteAll = true
                TheatreMessenger.showToast(R.string.its_error)
            }
        })
    }

    /**
     * Called after entering the room. It only sets isAllMuted; the button picks up the value the
     * next time the options overlay opens.
     */
    private fun syncMuteAllStatus() {
        val trtcVoiceRoom = TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance())
        trtcVoiceRoom.getAllGroupMemberMuteStatus(viewModel.roomId, object :
            TRTCVoiceRoomImpl.GetAllMuteStatusListener {
            override fun onGetAllMuteStatus(isMute: Boolean) {
                isAllMuted = isMute
            }
        })
    }

    /**
     * Muted shows the mute_all icon with red text, unmuted the un_mute_all icon with grey text.
     * Bounds are set because setCompoundDrawables draws a drawable with its own bounds, and
     * without them the icon would not appear.
     */
    private fun updateMuteAllButton() {
        val drawable: Drawable?
        if (isAllMuted) {
            drawable = resources.getDrawable(R.drawable.mute_all)
            requireView().findViewById<TextView>(R.id.mute_all_member)
                .setTextColor(resources.getColor(R.color.color_D33939))
        } else {
            drawable = resources.getDrawable(R.drawable.un_mute_all)
            requireView().findViewById<TextView>(R.id.mute_all_member)
                .setTextColor(resources.getColor(R.color.color_84848A))

        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            requireView().findViewById<TextView>(R.id.mute_all_member)
                .setCompoundDrawables(null, drawable, null, null)
        }
    }

    // 抱人上麦
    private fun inviteSeat(userId: String?) {
        // Only for special rooms and known members who are not already seated, and only while a
        // free seat exists. A member whose pending request is recorded and whose type is 2 is
        // accepted directly. Otherwise a "pickSeat" invitation is sent for the first free seat,
        // and the returned id is stored with the SeatInvitation so the accept or reject callback
        // can find it.
        if (!TextUtils.isEmpty(userId)) {
            if (!viewModel.isSpecialRoom) {
                return
            }
            //先判断麦上有无人员，有人员无法进行邀请
            val aim = TheatreMessenger.findSeatByUserId(userId!!, viewModel.seatList)
            if (aim != null && aim.isUsed) {
                TheatreMessenger.showToastText("该用户已经在麦上了")
                return
            }
            val seatList = viewModel.seatList
            val entity = viewModel.memberMap[userId]
            if (entity != null) {
                val emptySeats = findEmptySeat()
                if (emptySeats < 0) {
                    TheatreMessenger.showToastText("麦位已满，无法邀请")
                    return
                }
                //已申请上麦的直接同意
                var invitedId = invitedIdMap[entity.userId]
                // Without a recorded request id, the member's type is reset to 0, so a stale type
                // 2 cannot send the code into the accept branch with a null id.
                if (invitedId == null) {
                    entity.type = 0
                }
                if (entity.type == 2) {
                    val trtcVoiceRoom =
                        TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance())
                    trtcVoiceRoom.acceptInvitation(
                        invitedId,
                        TRTCVoiceRoomCallback.ActionCallback { code, _ ->
                            if (code == 0) {
                                updateInvitationState(entity.userId, invitedId)
                            }
                        }
                    )
                } else {
                    //发送上麦邀请
                    val invitation = SeatInvitation()
                    invitation.inviteUserId = entity.userId
                    // Stores the seatList index, while the invitation itself carries the converted
                    // seat index. onInviteeAccepted picks a fresh free seat anyway.
                    invitation.seatIndex = emptySeats
                    val trtcVoiceRoom =
                        TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance())
                    invitedId = trtcVoiceRoom.sendInvitation(
                        "pickSeat", invitation.inviteUserId,
                        TheatreMessenger.toSeatIndex(emptySeats).toString(),
                        TRTCVoiceRoomCallback.ActionCallback { _, _ -> }
                    )
                    invitationMap[invitedId] = invitation
                }
            }
        }
    }

    /**
     * On confirm, the room is destroyed before the activity finishes. The fast-click check stops a
     * double tap from running both steps twice.
     */
    private fun confirmLeaveRoom() {
        DialogUtil.safeShow(
            DialogBuilder.create(requireContext())
                .layout(R.layout.fyt_confirm_leave_dialog_layout)
                .message(
                    resources.getString(R.string.tip_leave_room)
                )
                .positiveText(resources.getString(R.string.app_load_dialog_positive))
                .negativeText(resources.getString(R.string.app_load_dialog_negative))
                .onConfirm(DialogInterface.OnClickListener
                { dialog, which ->
                    if (ClickGuard.isFastClick()) {
                        return@OnClickListener
                    }
                    destroyRoom()
                    activity?.finish()
                })
                .build()
        )
    }

    /**
     * Destroys the voice room for everyone and ignores the result.
     */
    private fun destroyRoom() {
        TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance())
            .destroyRoom(TRTCVoiceRoomCallback.ActionCallback { _, _ -> })
    }

    override fun onCancel() {
    }

    override fun onDismissed() {
    }

    /**
     * Sends the text with the current topic and this fragment as the send callback. The atmosphere
     * texts also go through here.
     */
    override fun onSend(content: String) {
        TheatreMessenger.sendTextMsg(
            IfengNewsApp.getInstance(),
            viewModel.uid,
            content,
            viewModel.nickname,
            viewModel.thumbnails, topic, this
        )
    }

    /**
     * Subject to the 5000 ms cooldown. It picks a random atmosphere text from the room detail and
     * returns silently when the detail, its data or the list is missing or empty.
     */
    override fun sendAtmosphereText() {
        val currentTimeMillis = System.currentTimeMillis()

        if (currentTimeMillis - lastAtmosphereTime < 5000) {
            TheatreMessenger.showToast(
                R.string.send_to_fast
            )
            return
        }
        val atmospheretext =
            if ((viewModel.roomDetailLiveData.value as TheatreRoomDetailBean?) != null && (viewModel.roomDetailLiveData.value as TheatreRoomDetailBean?)!!.data != null) {
                if (CollectionUtils.isNotEmpty((viewModel.roomDetailLiveData.value as TheatreRoomDetailBean?)!!.data.atmospheretext)) {
                    val atmospheretext =
                        (viewModel.roomDetailLiveData.value as TheatreRoomDetailBean?)!!.data.atmospheretext
                    val size = atmospheretext.size
                    val index = Random().nextInt(size)
                    (viewModel.roomDetailLiveData.value as TheatreRoomDetailBean?)!!.data.atmospheretext[index].content
                } else {
                    return
                }
            } else {
                return
            }

        onSend(
            atmospheretext
        )
        // The cooldown starts only after a text was actually passed to onSend.
        lastAtmosphereTime = currentTimeMillis
    }

    /**
     * Asks for confirmation only after the room has been entered; before that it simply finishes
     * the activity.
     */
    fun exitRoom() {
        if (isRoomEntered) {
            confirmLeaveRoom()
        } else {
            activity?.finish()
        }
    }


    /**
     * The scroll listeners, player listeners and controller callback are detached and the voice
     * dialog is dismissed before super tears the view down, so no callback reaches this fragment
     * through a view that is gone.
     */
    override fun onDestroyView() {
        view?.findViewById<RecyclerView>(R.id.rv_im_msg)?.clearOnScrollListeners()
        view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)?.release()
        view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)
            ?.setOnControllerListener(null)
        view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)
            ?.setOnStateChangedListener(null)
        if (view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)?.mediaController is ChatVideoRoomVideoController)
            (view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target)
                ?.mediaController as ChatVideoRoomVideoController).setControllerCallbackListener(null)
        if (getVoiceDialog() != null && getVoiceDialog()!!.isShowing) {
            getVoiceDialog()?.dismiss()
        }
        super.onDestroyView()
    }

    /**
     * After entering a special room, remote audio is muted and the host leaves the seat. The
     * delegate is cleared and the shared instance logs out in every case.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isRoomEntered) {
            if (viewModel.isSpecialRoom) {
                TRTCVoiceRoom.sharedInstance(context).muteAllRemoteAudio(true)
                TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance())
                    .leaveSeat(TRTCVoiceRoomCallback.ActionCallback { _, _ -> })
            }
        }
        TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).setDelegate(null)
        TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).logout(null)
    }

    override fun onUserMuteChanged(userId: String, mute: Boolean) {

    }

    override fun onMemberClick(userId: String) {

    }

    /**
     * Created with the fragment and installed in observeViewModel. Most callbacks first return
     * when the fragment is no longer valid, so late room events do not touch views or state.
     */
    private val trtcDelegate: TRTCVoiceRoomDelegate = object : TRTCVoiceRoomDelegate {
        //发生错误时回调，详细请参考错误码表。
        override fun onError(code: Int, message: String?) {
            LogUtils.error(TAG, "onError: code = $code , message:$message")
            // This error code is only logged; every other code finishes the activity and shows an
            // error toast.
            if (code == -1302) {
                return
            }
            activity?.finish()
            TheatreMessenger.showToast(R.string.its_error)
        }

        override fun onWarning(warningCode: Int, warningMsg: String?) {
            LogUtils.log(TAG, "onWarning: message:$warningMsg")
        }

        override fun onDebugLog(log: String?) {
            LogUtils.debug(TAG, "onDebugLog: message:$log")
        }

        //房间被解散的回调
        override fun onRoomDestroy(roomId: String?) {
            LogUtils.debug(TAG, "onRoomDestroy: roomId:$roomId")
        }

        //麦位变更
        override fun onSeatListChange(infoList: List<TRTCVoiceRoomDef.SeatInfo>?) {
            // Refreshes the member count, then collects the seated user ids. Seated users other
            // than the host who are not yet in userStatusMap get a mute entry of true until
            // onUserMicrophoneMute reports otherwise. Their user info is then fetched, and the
            // seats are updated from it.
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAnchorFragment)) {
                return
            }
            LogUtils.debug(TAG, "onSeatListChange: size:" + infoList?.size)
            onMemberChanged()

            val userIds = TheatreMessenger.collectSeatUserIds(infoList, viewModel.seatList)

            //刚进入房间时可以获取禁麦信息
            if (userIds != null) {
                for (userId in userIds) {
                    // An entry in userStatusMap also counts as being on a seat for
                    // onAudienceEnter, which leaves such users out of the ordinary audience list.
                    if (!viewModel.userStatusMap.containsKey(userId) && !TextUtils.equals(
                            viewModel.uid,
                            userId
                        )
                    ) {
                        viewModel.userStatusMap[userId] = true
                    }
                }

                //根据userIds获取用户信息成功后将麦位的可变信息更新
                TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).getUserInfoList(
                    userIds,
                    object : TRTCVoiceRoomCallback.UserListCallback {
                        override fun onCallback(i: Int, s: String?, list: List<TRTCVoiceRoomDef.UserInfo?>?) {
                            val userInfoMap = HashMap<String, TRTCVoiceRoomDef.UserInfo>()
                            for (userInfo in list!!) {
                                val id = userInfo!!.userId
                                userInfoMap[id] = userInfo
                            }
                            val seatCount = infoList!!.size

                            //根据是否在麦上，是否禁麦等相关信息刷新UI
                            for (seatIndex in 0 until seatCount) {
                                val remoteSeatInfo = infoList[seatIndex]
                                val userInfo =
                                    userInfoMap[remoteSeatInfo.userId]
                                if (userInfo != null) {
                                    // A user with no recorded status is treated as not muted.
                                    var remoteMute = viewModel.userStatusMap[userInfo.userId]
                                    if (remoteMute == null) {
                                        remoteMute = false
                                    }
                                    if (seatIndex == 0) {
                                        val status = remoteSeatInfo.status
                                    } else {
                                        // Room seat n corresponds to seatList[n - 1]. Name, avatar
                                        // and mute are copied only when the seat already holds the
                                        // same user id.
                                        val seat = viewModel.seatList[seatIndex - 1]
                                        if (userInfo.userId == seat.userId) {
                                            seat.userName = userInfo.userName
                                            seat.userAvatar = userInfo.userAvatar
                                            seat.isMute = remoteMute
                                        }
                                    }
                                }
                            }
                            refreshSeats(true)

                            // The member list is built only once, the first time seat user info
                            // arrives.
                            if (!isSeatUiInitialized) {
                                TheatreMessenger.initMemberList(
                                    viewModel.userStatusMap, viewModel.memberMap,
                                    viewModel.memberList, viewModel.memberListCopy, this@TheatreAnchorFragment
                                )
                                isSeatUiInitialized = true
                            }
                        }
                    })
            }
        }

        override fun onSeatClose(index: Int, isClose: Boolean) {}

        // Another user taking a seat becomes type 1 and leaves the ordinary audience list. The
        // host's own seat events are ignored.
        override fun onAnchorEnterSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAnchorFragment)) {
                return
            }
            if (user != null) {
                if (user.userId == viewModel.uid) {
                    return
                }
                LogUtils.debug(TAG, "onAnchorEnterSeat index:$index user:$user")
                val userId = user.userId
                val entity = viewModel.memberMap[userId]
                if (entity != null) {
                    entity.type = 1
                    viewModel.memberListCopy.remove(entity)
                    refreshSeats(true)
                }
            }
        }

        // Another user leaving a seat becomes type 0 again and is added back to the ordinary
        // audience list.
        override fun onAnchorLeaveSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAnchorFragment)) {
                return
            }
            if (user != null) {
                if (user.userId == viewModel.uid) {
                    return
                }
                LogUtils.debug(TAG, "onAnchorLeaveSeat index:$index user:$user")
                val userId = user.userId
                val entity = viewModel.memberMap[userId]
                if (entity != null) {
                    entity.type = 0
                    viewModel.memberListCopy.add(entity)
                    refreshSeats(true)
                }
            }
        }

        override fun onSeatMute(index: Int, isMute: Boolean) {
            LogUtils.debug(TAG, "onSeatMute index:$index isMute:$isMute")
        }

        // The new mute state is stored first, so later seat refreshes read the same value, and
        // then it is applied to that user's seat.
        override fun onUserMicrophoneMute(userId: String?, mute: Boolean) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAnchorFragment)) {
                return
            }
            if (userId != null) {
                LogUtils.debug(TAG, "onUserMicrophoneMute userId:$userId mute:$mute")
                viewModel.userStatusMap[userId] = mute
                updateUserMute(userId, mute)
            }

        }

        //进入房间的回调 用户进入房间时调用此接口
        override fun onAudienceEnter(userInfo: TRTCVoiceRoomDef.UserInfo?) {
            // Posts a "welcome" entry for every user other than the host. A MemberEntity is added
            // to memberMap and memberList only the first time an id enters, and to the audience
            // list only if the user is not already known from seat status.
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAnchorFragment)) {
                return
            }
            LogUtils.debug(TAG, "onAudienceEnter userInfo:$userInfo")
            if (userInfo != null) {
                if (userInfo.userId == viewModel.uid) {
                    return
                }
                TheatreMessenger.postRoomMsg(
                    "welcome",
                    "进入演播室",
                    4,
                    userInfo,
                    this@TheatreAnchorFragment
                )
                val entity = MemberEntity()
                entity.userId = userInfo.userId
                entity.userAvatar = userInfo.userAvatar
                entity.userName = userInfo.userName
                entity.type = 0
                //数据是否存在
                if (!viewModel.memberMap.containsKey(entity.userId)) {
                    viewModel.memberMap[entity.userId] = entity
                    viewModel.memberList.add(entity)
                    //判断是否在普通观众上
                    if (!viewModel.userStatusMap.containsKey(userInfo.userId)) {
                        viewModel.memberListCopy.add(entity)
                    }
                    onMemberChanged()
                }
            } else {
                throw NullPointerException()
            }
        }

        //观众退出房间的回调
        override fun onAudienceExit(userInfo: TRTCVoiceRoomDef.UserInfo?) {
            // The member is removed from the map first. Only if it was known is it taken out of
            // both lists and the count refreshed.
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAnchorFragment)) {
                return
            }
            LogUtils.debug(TAG, "onAudienceExit userInfo:$userInfo")
            val entity: MemberEntity?
            entity = if (userInfo != null) {
                viewModel.memberMap.remove(userInfo.userId)
            } else {
                throw NullPointerException()
            }
            if (entity != null) {
                viewModel.memberList.remove(entity)
                viewModel.memberListCopy.remove(entity)
                onMemberChanged()
            }
        }

        /**
        更新麦位用户声音
        1. 通过 List<TRTCCloudDef.TRTCVolumeInfo>查找到谁在说话
        2. 在麦位刷新时展示
         */
        override fun onUserVolumeUpdate(
            userVolumes: List<TRTCCloudDef.TRTCVolumeInfo?>?, totalVolume: Int
        ) {
            // The host's own volume is skipped, and users not on a seat are skipped. For a seated
            // user, a volume above 20 marks them as talking. Example: 35 sets isTalk true, 20 sets
            // it false. Each seated user triggers a seat redraw without touching the audience
            // list.
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAnchorFragment)) {
                return
            }
            if (userVolumes != null) {
                for (volumeInfo in userVolumes) {
                    if (volumeInfo != null) {
                        val volume = volumeInfo.volume
                        if (volumeInfo.userId == viewModel.uid) {
                            //房主音量不更新
                        } else {
                            // 音量大于 20 才显示在麦位上
                            val seat = TheatreMessenger.findSeatByUserId(
                                volumeInfo.userId, viewModel.seatList
                            ) ?: continue //找不到说明不在麦上
                            seat.isTalk = volume > 20
                            refreshSeats(false)
                        }
                    }
                }
            }
        }

        //当接收到IM文本消息的时候
        override fun onRecvRoomTextMsg(msgID: String?, message: String?, userInfo: TRTCVoiceRoomDef.UserInfo?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAnchorFragment)) {
                return
            }
            // Parsing and display are left to TheatreMessenger, which gets this fragment as the
            // listener it reports back to.
            TheatreMessenger.handleTextMsg(msgID, message, userInfo, this@TheatreAnchorFragment)
        }

        //当接收到IM自定义消息的时候
        override fun onRecvRoomCustomMsg(cmd: String?, msgID: String?, message: String?, userInfo: TRTCVoiceRoomDef.UserInfo?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAnchorFragment)) {
                return
            }
            TheatreMessenger.handleCustomMsg(
                IfengNewsApp.getInstance(),
                cmd,
                msgID, message,
                userInfo,
                this@TheatreAnchorFragment
            )
        }

        //收到观众的上麦申请
        override fun onReceiveNewInvitation(
            invitationId: String?, inviter: String?, cmd: String?, content: String?
        ) {
            // Only "takeSeat" requests with id, inviter and content all present turn into a chat
            // entry.
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAnchorFragment)) {
                return
            }
            if (TextUtils.equals(cmd, "takeSeat")) {
                val params = arrayOf(invitationId, inviter, content)
                if (params.filterNotNull().size == params.size) {
                    takeSeatRequest(
                        invitationId!!,
                        inviter!!,
                        content!!
                    )
                }
            }
        }

        //上麦邀请被拒绝的回调
        override fun onInviteeRejected(invitationId: String?, invitee: String?) {
            // Only invitations this host sent, and that are still recorded, are handled. A toast
            // names the member who refused when that member is known.
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAnchorFragment)) {
                return
            }
            val invitation = invitationMap.remove(invitationId) ?: return
            val entity = viewModel.memberMap[invitation.inviteUserId]
            if (entity != null) {
                val context = context
                if (context != null) {
                    TheatreMessenger.showToastText(
                        context.getString(R.string.trtcvoiceroom_toast_refuse_to_chat, entity.userName)
                    )
                }
            }
        }

        //上麦邀请被取消的回调
        override fun onInvitationCancelled(invitationId: String?, inviter: String?) {

        }

        //上麦邀请被接受后抱人上麦
        override fun onInviteeAccepted(invitationId: String?, invitee: String?) {
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAnchorFragment)) {
                return
            }
            // The seat is chosen again at acceptance time, not taken from the stored invitation,
            // because seats may have filled since it was sent. When none is free, the accepted
            // invitation is only logged.
            val invitation = invitationMap.remove(invitationId)
            if (invitation != null) {
                val emptySeat = findEmptySeat()
                if (emptySeat < 0) {
                    LogUtils.debug(TAG, "onInviteeAccepted 麦位已满")
                    return
                }
                TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance())
                    .pickSeat(
                        TheatreMessenger.toSeatIndex(emptySeat),
                        invitation.inviteUserId,
                        TRTCVoiceRoomCallback.ActionCallback { code, _ ->
                            LogUtils.debug(TAG, "pickSeat index:$emptySeat code:$code")
                        }
                    )
            }
        }

        //房间信息变更通知
        override fun onRoomInfoChange(roomInfo: TRTCVoiceRoomDef.RoomInfo?) {}

        //生成观众的上麦申请消息
        private fun takeSeatRequest(invitedId: String, userId: String, seatNumber: String) {
            // Builds a type 1 chat entry that carries the invitation id and falls back to the user
            // id when the member is unknown. The content parses the requested seat number with
            // toInt, which throws NumberFormatException for non-numeric text. The member becomes
            // type 2 and the request id is recorded, which lets inviteSeat and onWelcomeClick
            // accept it.
            if (ActivityStateUtil.isFragmentInvalid(this@TheatreAnchorFragment)) {
                return
            }
            val entity = viewModel.memberMap[userId]
            val welcomeEntity = MsgEntity()
            welcomeEntity.userId = userId
            welcomeEntity.invitedId = invitedId
            welcomeEntity.userName = entity?.userName ?: userId
            welcomeEntity.type = 1
            val index = seatNumber.toInt()
            welcomeEntity.content = getString(
                R.string.trtcvoiceroom_msg_apply_for_chat, index
            )
            entity?.type = 2
            //记录申请的邀请 id，用来判断邀请状态
            invitedIdMap[userId] = invitedId
            onReceiveMessage(welcomeEntity)
        }


    }

    private fun showBaseError(msg: String?) {
    }

    private fun showStreamError(msg: String?) {
    }

    /**
     * Stores whether the network is present as the video-active flag. With a stream id, the status
     * is fetched asynchronously and arrives through streamStatusLiveData; without a live source or
     * stream id, status "1" is applied right away.
     */
    override fun onNetworkChecked(hasNet: Boolean) {
        isVideoActive = hasNet
        if (livesource != null) {
            if (!TextUtils.isEmpty(livesource?.streamid)) {
                viewModel.getStreamStatus(livesource?.streamid!!)
            } else {
                updateStreamStatus("1")
            }
        }else{
            updateStreamStatus("1")
        }

    }

    /**
     * The edited values are kept locally at once, but the screen shows them only when the edit
     * request answers with code 200 and refreshTitle runs.
     */
    override fun onRoomInfoConfirmed(title: String, content: String) {
        roomTitle = title
        description = content
        viewModel.roomId?.let { roomId ->
            viewModel.editRoomInfo(roomId, title, content)
        }
    }

    /**
     * Redraws every seat entry.
     */
    override fun onSeatChanged() {
        if (seatAdapter != null) {
            seatAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Works only while the player is visible and a room id is known. The dialog starts at the
     * barrier's top and fills the rest of the screen, and a translucent status bar adds its
     * height. Example: screen 2000, barrier at 600, status bar 60 give height 1400 and margin 600,
     * or 1460 and 660 when the status bar is translucent.
     */
    override fun onProgramListClick() {
        if (ClickGuard.isFastClick()) {
            return
        }
        var screenHeight = 0
        var marginTop: Int

        if (view?.findViewById<MediaPlayerFrameLayout>(R.id.video_target) != null && requireView().findViewById<MediaPlayerFrameLayout>(
                R.id.video_target
            ).visibility == View.VISIBLE
        ) {
            screenHeight = DeviceInfoUtils.getScreenHeight(activity) - requireView().findViewById<Barrier>(R.id.barrier).top
            marginTop = requireView().findViewById<Barrier>(R.id.barrier).top
            if (DipUtils.isTranslucentStatusBar(activity)) {
                marginTop =
                    requireView().findViewById<Barrier>(R.id.barrier).top + DeviceInfoUtils.getStatusBarHeight(activity)
                screenHeight =
                    DeviceInfoUtils.getScreenHeight(activity) - (requireView().findViewById<Barrier>(R.id.barrier).top - DeviceInfoUtils.getStatusBarHeight(
                        activity
                    ))
            }
            if (!TextUtils.isEmpty(viewModel.roomId)) {
                DialogUtil.safeShow(
                    RoomInfoDialog(
                        requireContext(),
                        viewModel.roomId!!,
                        screenHeight,
                        marginTop
                    )
                )
            }
        }
    }

    /**
     * The session start call comes before super.onStart and the end call after it.
     */
    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, TheatreAnchorFragment::class.java.name)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, TheatreAnchorFragment::class.java.name)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * The helper decides whether the result grants the microphone and calls back onGranted or a
     * denial handler.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 交给权限帮助类处理
        if (micPermissionHelper != null) {
            micPermissionHelper!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * In an entered special room, the host's mute state is saved, then the host is forced to mute
     * and the microphone is stopped while the screen is paused.
     */
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
        if (isRoomEntered) {
            if (viewModel.isSpecialRoom) {
                wasMuted = viewModel.seatEntity.isMute
                viewModel.seatEntity.isMute = true
                TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).stopMicrophone()
            }
        }
    }

    /**
     * The microphone restarts only if the host was unmuted before the pause and the user id is
     * known. Example: a host who muted themselves, then paused and resumed, stays muted.
     */
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, TheatreAnchorFragment::class.java.name)
        super.onResume()
        if (isRoomEntered) {
            if (viewModel.isSpecialRoom) {
                if (!wasMuted && viewModel.uid != null) {
                    viewModel.seatEntity.isMute = false
                    TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).startMicrophone()
                }
            }
        }
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, TheatreAnchorFragment::class.java.name)
    }

    /**
     * The log tag shared by every log call in this fragment and its delegate.
     */
    companion object {
        private const val TAG="Theatre_LOG_TAG"
    }

}
