/*
 * Runs a TV column detail screen: a paged list of episodes under a header with channel art, a
 * collapsible intro, year tabs and an embedded player that moves into a pinned frame at the top
 * once the header scrolls far enough. Loading enters through onLoadPage and requestData: when the
 * link extras carry a video id, a video-detail request runs first, plays that video and then asks
 * for the list; otherwise the first list page is requested and its first item is played. New
 * playback is set up by playVideo, which joins pre-roll ads, the chosen video and tail ads into
 * one playlist for the player. Player callbacks then report ad exposures, play records and page
 * statistics. Much of the flow is steered by shared flags such as isPlayView, isFirstLoading,
 * isVideoDetails, isInitLoad and mReloadDataOnSuccess, which relayout and resetAdNow set before a
 * fresh load.
 */
package com.tortemex.news2.activity

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.CommentParamBean
import com.tortemex.news2.bean.IfengTvListBean
import com.tortemex.news2.bean.ResultCodeUtil
import com.tortemex.news2.bean.ad.AdPauseDataBean
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.bean.video.VideoDetailBean
import com.tortemex.news2.bean.video.VideoDetailBeanV2
import com.tortemex.news2.bean.video.VideoDetailInfo
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.comment.NormalCommentWriteFragment
import com.tortemex.news2.comment.new_comment.CommentListFragment
import com.tortemex.news2.comment.new_comment.CommentNewItemBean
import com.tortemex.news2.comment.new_comment.CommentsBean
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout
import com.tortemex.news2.share.BaseShareUtil
import com.tortemex.news2.share.WeiboContentType
import com.tortemex.news2.usercenter.bean.UserCenterAdBean
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.tortemex.news2.widget.IfengBottomToolbar
import com.tortemex.news2.widget.LoadableViewWrapper
import com.tortemex.news2.widget.controller.BaseMediaController
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.loader.ListLoadableActivity
import com.jaltavia.loader.Request
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView
import com.jaltavia.view.recyclerview.RecyclerOnItemClickListener
import java.util.LinkedList
import java.util.UUID
import org.json.JSONObject
import unnamed.AppLogger
import unnamed.BeanLoadListener
import unnamed.BeanLoadTask
import unnamed.DeviceUtil
import unnamed.ChannelItemRenderUtil
import unnamed.AdExposureReporter
import unnamed.CheckNowVIPStatusBroadcast
import unnamed.ClickThrottle
import unnamed.CommentUrlUtil
import unnamed.AppConfig
import unnamed.Config
import unnamed.CustomMediaPlayer
import unnamed.DeviceInfoUtils
import unnamed.EmptyUtils
import unnamed.ScreenBrightness
import unnamed.IntParser
import unnamed.LoadableView
import unnamed.NetworkUtil
import unnamed.ParamsManager
import unnamed.ResponseParsers
import unnamed.ShareDialog
import unnamed.ShareDispatcher
import unnamed.ShareHandler
import unnamed.ShareParamFactory
import unnamed.StatusBarUtil
import unnamed.ThemeUtil
import unnamed.ToastUtil
import unnamed.UrlConstants
import unnamed.VideoAdHelper
import unnamed.VideoMsgTimer
import unnamed.ShareDialog2
import unnamed.VideoUtils
import unnamed.ViewUtils
import unnamed.VipAuthDialog
import unnamed.WriteListener

/**
 * 凤凰TV
 */
@NBSInstrumented
class IfengTvDetailActivity : ListLoadableActivity<IfengTvListBean>(), View.OnClickListener,
        CustomMediaPlayer.PlayerListener, BaseMediaController.VideoControllerListener,
        PullRefreshRecyclerView.ListViewListener, RecyclerOnItemClickListener.ItemClickListener {

    private val TAG_LOG = "IfengTvDetailActivity"

    /**
     * 动画播放时间
     */
    private val ANIM_DURATION: Long = 350

    /**
     * 跳转地址
     */
    private var url: String? = null

    /**
     * 选中的年
     */
    private var year: String? = ""

    /**
     * 频道信息
     */
    private val channel = Channel()
    /**
     * Channel passed in the intent; it is handed to the comment list dialog, and its id (or ""
     * when absent) fills channelId for comment parameters.
     */
    private var currentChannel: Channel? = null
    private var channelId: String = ""

    /**
     * List header inflated in initRecyclerView; it holds the video container, title, description
     * and year tabs, and its top offset drives the pinning logic in mScrollListener.
     */
    private var headerView: View? = null

    /**
     * 列表适配器
     */
    private var adapter: ChannelRecyclerAdapter? = null

    /**
     * 列表单条点击监听器
     */
    private var mItemClickListener: RecyclerOnItemClickListener? = null

    /**
     * 保存上次点击条目
     */
    private var mPreClickView: View? = null

    /**
     * Comment count shown on the toolbar; bindThumb sets it from the item data, loadCommentCount
     * overwrites it with the server's join_count, and a sent comment adds one locally.
     */
    private var mCommentNum = 0
    private var mFollowId: String? = null
    /**
     * Static id taken from the channel config; used as the channel id for sharing and as ref/id in
     * statistics whenever no json video id is present.
     */
    private var mChannelStaticId: String? = null

    /**
     * 是否首次加载列表
     */
    private var isFirstLoading = true

    /**
     * 简介折叠后显示的行数
     */
    private var maxDescLines = 2
    /**
     * Full intro text kept so the expand button can show it after updateDesc put a truncated
     * version on screen.
     */
    private var description: String? = ""

    /**
     * 状态栏高度
     */
    private var mStatusBarHeight = 0

    /**
     * 视频顶部阈值距离
     */
    private var mScrollToTopSpace = 0

    /**
     * 正在播放的视频（非广告）
     */
    private var mVideo: VideoInfo? = VideoInfo()
    /**
     * Player inside contentView; null until inflateVideoLayout runs, so every use goes through a
     * null check.
     */
    private var player: MediaPlayerFrameLayout? = null
    /**
     * Root of the inflated player layout; it is moved between the header's video container and the
     * pinned top frame, always at child index 0.
     */
    private var contentView: View? = null
    /**
     * Set together with isTopVideo in mScrollListener: the two flags always hold opposite values
     * after the first move, so each move happens once per crossing.
     */
    private var isTopVideoFixed = false

    /**
     * 视频是否在列表中
     */
    private var isTopVideo = false

    /**
     * 视频缩放比例
     */
    private var mRatio = 1f

    /**
     * 评论发布对话框
     */
    private var commentWriteFragment: NormalCommentWriteFragment? = null

    private var mChannelStaticIdDummyUnused = Unit

    /**
     * 是否需要在加载成功时清空旧数据
     */
    private var mReloadDataOnSuccess = false
    /**
     * Id of the video last chosen for play, from the detail response or from a clicked list item's
     * documentId.
     */
    private var currentVideoId: String? = null

    /**
     * 暂停时是否正在播放
     */
    private var mResumed = false
    /**
     * Play status sent with play records and as atype in page statistics; it starts as "auto" and
     * becomes "" once a video is loaded from the detail call or picked by the user.
     */
    private var plStatus = "auto"
    private var playType = ""

    /**
     * 点击视频的位置
     */
    private var clickPosition = 0

    /**
     * 是否初次加载（未切换年份）
     */
    private var isInitLoad = true

    /**
     * 视频id
     */
    private var videoId: String? = null
    /**
     * Comment count string read from the link extras; used only as the initial count when the
     * detail video is shown.
     */
    private var commentsAll: String = ""

    /**
     * 视频详情是否已加载
     */
    private var isPlayView = false
    /**
     * Last share dialog opened; kept so a configuration change can dismiss it.
     */
    private var shareHelper: ShareDialog? = null
    /**
     * Result code of the video-detail request; -1 until that request answers. It decides VIP
     * flags, the upgrade dialog and, with requestCode, whether a retry reloads the page.
     */
    private var detailResultCode = -1
    private var detailResultMsg: String? = null
    /**
     * Result code of the last list response; -1 until one arrives. Pre-roll ads are only fetched
     * when it is a success code, and it sets VIP flags for videos played from the list.
     */
    private var requestCode = -1
    private var requestMessage: String? = null

    /**
     * 相关视频频道跳转过来
     */
    private var isFromVideoCollection = false

    /**
     * 播放单个失败添加toast提示
     */
    private val PaseViewFailtoString = "播放失败了，请重试"

    /**
     * json中视频Id
     */
    private var jsonVideoId: String? = null

    /**
     * 是否与频道信息相关联
     */
    private var isVideoDetails = true

    /**
     * 不在前台时收到刷新广播，回到页面时重新加载
     */
    private var isCheckNow = false
    /**
     * Playlist handed to the player. playVideo only appends, so each caller clears it through
     * clearPlaylists first; otherwise old entries would stay ahead of the new video.
     */
    private val playlist = LinkedList<VideoInfo>()
    /**
     * Pre-roll ads for the next playVideo call, filled from the detail response or from the
     * pre/after ad request.
     */
    private var preVideos: LinkedList<VideoInfo>? = null
    /**
     * Tail ads appended after the main video in playVideo.
     */
    private var stopPlaylist: LinkedList<VideoInfo>? = null
    private var playEnd: View? = null
    private var shareWx: TextView? = null
    private var sharePyq: TextView? = null
    private var reply: TextView? = null
    private var videoThumb: GalleryListRecyclingImageView? = null
    /**
     * Video the screen currently acts on for comments, sharing and play records; playVideo sets it
     * even when it cannot start playback.
     */
    private var currentVideoInfo: VideoInfo? = VideoInfo()

    /**
     * 暂停广告请求标识，返回时判断是否为最新请求
     */
    private lateinit var mCurrentUuid: UUID

    /**
     * 视频广告加载
     */
    private var adImageAdLoad: VideoAdHelper? = null

    /**
     * 跳过后不再上报结束广告
     */
    private var isEnd = false
    private var mQueryString: String? = null

    /**
     * Moves the player between the header and the pinned top frame as the list scrolls. Example at
     * density 3 with a 66 px status bar: mScrollToTopSpace is 588, so the player pins once the
     * header top is more than 522 px above the list top and returns only below 520 px; between 520
     * and 522 nothing changes, which keeps it from flipping back and forth.
     */
    private val mScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(view, dx, dy)
            if (headerView != null) {
                // 滚动超过阈值，把视频固定到顶部
                if (Math.abs(headerView!!.top) > mScrollToTopSpace - mStatusBarHeight) {
                    // Only the first crossing acts; later scroll events past the threshold find
                    // the flag already set.
                    if (!isTopVideoFixed) {
                        isTopVideoFixed = true
                        isTopVideo = false
                        findViewById<FrameLayout>(R.id.frame_top_video).visibility = View.VISIBLE
                        findViewById<View>(R.id.view_status_bar).visibility = View.VISIBLE
                        if (player != null) {
                            val layoutParams = contentView?.layoutParams
                            // Posted so the top frame, just made visible, has been measured before
                            // its width and height are copied onto the player layout.
                            findViewById<FrameLayout>(R.id.frame_top_video).post {
                                val topVideo = findViewById<FrameLayout>(R.id.frame_top_video)
                                if (layoutParams != null) {
                                    layoutParams.height = topVideo.height
                                }
                                if (layoutParams != null) {
                                    layoutParams.width = topVideo.width
                                }
                                contentView?.layoutParams = layoutParams
                                // A view can have only one parent, so the player is removed from
                                // the header container before being added to the top frame.
                                val mOldParent = contentView?.parent as ViewGroup?
                                mOldParent?.removeView(contentView)
                                topVideo.addView(contentView, 0)
                                // The pinned frame grows horizontally from mRatio to full width
                                // while the header container grows from 1 to 2 - mRatio; with
                                // mRatio 0.948 the container ends at about 1.052.
                                animateScale(topVideo, mRatio, 1.0f, ANIM_DURATION)
                                animateScale(findViewById<RelativeLayout>(R.id.rl_video_container), 1.0f, 2 - mRatio,
                                        ANIM_DURATION)
                            }
                        }
                    }
                } else {
                    // The lower threshold is two pixels below the pinning one, giving the gap
                    // described above.
                    if (Math.abs(headerView!!.top) < mScrollToTopSpace - mStatusBarHeight - 2) {
                        if (!isTopVideo) {
                            isTopVideoFixed = false
                            isTopVideo = true
                            // Posted so the container's size is read after layout; the player then
                            // takes that size and goes back to index 0 of the header container.
                            findViewById<RelativeLayout>(R.id.rl_video_container).post {
                                val videoContainer = findViewById<RelativeLayout>(R.id.rl_video_container)
                                val layoutParams = contentView?.layoutParams
                                if (layoutParams != null) {
                                    layoutParams.height = videoContainer.height
                                }
                                if (layoutParams != null) {
                                    layoutParams.width = videoContainer.width
                                }
                                contentView?.layoutParams = layoutParams
                                if (contentView != null) {
                                    val mOldParent = contentView?.parent as ViewGroup?
                                    mOldParent?.removeView(contentView)
                                    videoContainer.addView(contentView, 0)
                                    findViewById<FrameLayout>(R.id.frame_top_video).visibility = View.GONE
                                    findViewById<View>(R.id.view_status_bar).visibility = View.GONE
                                    animateScale(videoContainer, 2 - mRatio, 1.0f, ANIM_DURATION)
                                }
                            }
                        }
                        AppLogger.verbose(TAG_LOG, "$dy====" + headerView?.top)
                    }
                }
                // While the loading overlay is showing, it is kept just below the visible part of
                // the header.
                if (findViewById<LoadableViewWrapper>(R.id.load_state_view).visibility == View.VISIBLE) {
                    updateLoadStateMargin()
                }
            }
        }
    }

    /**
     * 更新广播
     */
    private val mCheckNowReceiver = object : BroadcastReceiver() {
        // Reacts only to "action_check_now" broadcasts carrying a UserCenterAdBean with code 200:
        // the page state is reset and the data loads again now if this screen is on top, or on the
        // next onResume otherwise.
        override fun onReceive(context: Context, intent: Intent) {
            if (TextUtils.equals(intent.action, "action_check_now")
                    && intent.getSerializableExtra("check_now_result") is UserCenterAdBean) {
                val adBean = intent.getSerializableExtra("check_now_result") as UserCenterAdBean
                if (adBean.code == 200) {
                    resetAdNow()
                    if (ScreenBrightness.isTopActivity(this@IfengTvDetailActivity.javaClass, IfengNewsApp.getInstance())) {
                        requestData(1)
                    } else {
                        // 不在前台，回到页面时再加载
                        isCheckNow = true
                    }
                }
            }
        }
    }

    fun setPreClickView(preClickView: View?) {
        mPreClickView = preClickView
    }

    fun getCurrentVideoId(): String? {
        return currentVideoId
    }

    /**
     * The status bar style is set before the content view, and initLayout must follow
     * setContentView because it looks up views from the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(IfengTvDetailActivity::class.java.name)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarType(this, screenMode, false)
        setContentView(R.layout.activity_ifeng_tv_detail)
        initLayout()
        // The receiver registered here is unregistered in onDestroy.
        CheckNowVIPStatusBroadcast.instance.registerReceiver2(this, mCheckNowReceiver)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Reads the list URL (or id), the ad query string, the collection flag and the channel from
     * the intent; link extras may add a video id that makes the first load a detail request.
     */
    override fun initIntentData() {
        super.initIntentData()
        url = getExtra("extra.com.ifeng.news2.url") as String?
        mQueryString = getExtra("extra.com.ifeng.news2.queryString") as String?
        isFromVideoCollection = getExtraOrDefault("video_collection_from", false) as Boolean
        currentChannel = if (getExtra("extra.com.ifeng.news2.channelId") != null)
            getExtra("extra.com.ifeng.news2.channelId") as Channel else null
        channelId = currentChannel?.id ?: ""
        // Only present when the screen was opened with link extras; without them videoId stays
        // null and the list is loaded directly.
        val linkExt = getExtra("extra.com.ifeng.news2.link_ext")
        if (linkExt != null) {
            parseLinkExtras(linkExt.toString())
        }
    }

    /**
     * The extras are a JSON object; getString throws when a key is missing, and the empty catch
     * then keeps whatever was already assigned. Example: with "videoId" present but "commentsall"
     * missing, videoId and jsonVideoId are set and commentsAll stays "".
     */
    private fun parseLinkExtras(linkExt: String) {
        try {
            val jsonObject = JSONObject(linkExt)
            videoId = jsonObject.getString("videoId")
            jsonVideoId = videoId
            commentsAll = jsonObject.getString("commentsall")
        } catch (e: Exception) {
        }
    }

    /**
     * Playback resumes only when onPause found the player playing; rotation, switched off in
     * onPause, is switched back on.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(IfengTvDetailActivity::class.java.name)
        super.onResume()
        if (mResumed) {
            player?.play()
        }
        player?.mediaController?.setOpenRotation(true)
        // A deferred reload from mCheckNowReceiver runs once here and the flag is cleared.
        if (isCheckNow) {
            requestData(1)
            isCheckNow = false
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * 初始化布局
     */
    private fun initLayout() {
        // Order matters: the status bar height and mRatio are needed by the scroll listener, and
        // sizeVideoLayout reads headerView, which initRecyclerView creates.
        initStatusBarHeight()
        initRecyclerView()
        sizeVideoLayout()
        bindClickListeners()
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        val listener: View.OnClickListener = this
        findViewById<ImageView>(R.id.img_back).setOnClickListener(listener)
        findViewById<TextView>(R.id.comment_num).setOnClickListener(listener)
        findViewById<RelativeLayout>(R.id.comment_num_wraper).setOnClickListener(listener)
        findViewById<TextView>(R.id.bottom_writer_comment).setOnClickListener(listener)
        findViewById<FrameLayout>(R.id.bottom_share).setOnClickListener(listener)
    }

    /**
     * 按16:9设置顶部视频区域大小
     */
    private fun sizeVideoLayout() {
        // Sizes the container inside the header; the pinned top frame below is sized by hand to
        // screen width and a 16:9 height, e.g. 1080 px wide gives 1080 / 1.7777778 = 607 px high.
        VideoUtils.adjustHeightByOrientation(
                headerView?.findViewById<ViewGroup>(com.calrebex.news.R.id.rl_video_container), false)
        val mScreenWidth = DeviceInfoUtils.getScreenWidth(this)
        val topVideo = findViewById<FrameLayout>(R.id.frame_top_video)
        val mLayoutParams = topVideo.layoutParams as RelativeLayout.LayoutParams
        mLayoutParams.width = mScreenWidth
        mLayoutParams.height = (mScreenWidth / 1.7777778f).toInt()
        findViewById<FrameLayout>(R.id.frame_top_video).layoutParams = mLayoutParams
    }

    /**
     * 初始化状态栏高度
     */
    private fun initStatusBarHeight() {
        mStatusBarHeight = DeviceInfoUtils.getStatusBarResHeight(this)
        // Distance the header must scroll before the player pins; the status bar height is
        // subtracted from it in the scroll listener.
        mScrollToTopSpace = DeviceInfoUtils.dpToPx(this, 196f)
        val mTitleHeight = DeviceInfoUtils.dpToPx(this, 36f)
        // Falls back to 22 dp when the status bar resource height is unknown.
        if (mStatusBarHeight <= 0) {
            mStatusBarHeight = DeviceInfoUtils.dpToPx(this, 22f)
        }
        val topContainer = findViewById<RelativeLayout>(R.id.rl_top_container)
        val layoutParams = topContainer.layoutParams
        // The top bar covers the status bar plus a 36 dp title row.
        layoutParams.height = mStatusBarHeight + mTitleHeight
        findViewById<RelativeLayout>(R.id.rl_top_container).layoutParams = layoutParams

        val statusBar = findViewById<View>(R.id.view_status_bar)
        val params = statusBar.layoutParams
        params.height = mStatusBarHeight
        findViewById<View>(R.id.view_status_bar).layoutParams = params

        // 视频缩小时放大后的缩放比例
        val screenWidth = DeviceInfoUtils.getScreenWidth(this)
        // Width left after a 15 dp inset as a fraction of the screen, less 0.01. Example: 1080 px
        // wide at density 3 gives 1035 / 1080 - 0.01 = 0.948.
        mRatio = (screenWidth - DeviceInfoUtils.dpToPx(this, 15f)).toFloat() / screenWidth - 0.01f
    }

    /**
     * 更新加载状态视图距离顶部距离
     */
    private fun updateLoadStateMargin() {
        val loadStateView = findViewById<LoadableViewWrapper>(R.id.load_state_view)
        val mParams = loadStateView.layoutParams as RelativeLayout.LayoutParams
        headerView?.let {
            // Places the overlay at the header's visible bottom edge: a 900 px header scrolled up
            // by 300 px gives a 600 px top margin; with no header nothing changes.
            mParams.topMargin = it.height - Math.abs(it.top)
            findViewById<LoadableViewWrapper>(R.id.load_state_view).layoutParams = mParams
        }
    }

    private fun initRecyclerView() {
        findViewById<LoadableViewWrapper>(R.id.load_state_view).setOnRetryListener(this)
        val recyclerView = findViewById<PullRefreshRecyclerView>(R.id.recycle_view)
        recyclerView.setHasFixedSize(true)
        recyclerView.setPullRefreshEnable(false)
        recyclerView.setListViewListener(this)
        // A large view cache keeps many list rows bound while scrolling.
        recyclerView.setItemViewCacheSize(58)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter shares the channel object whose id updateChannelInfo later sets from the
        // config.
        adapter = ChannelRecyclerAdapter(this, channel, lifecycle)
        adapter?.setItems(ArrayList<ChannelItemBean>())
        recyclerView.adapter = adapter
        val pager = getPager()
        recyclerView.setPageManager(pager)
        // 手动加载更多
        recyclerView.setTriggerMode(0)
        // Item taps come back to onItemClick and onItemLongClick on this activity.
        mItemClickListener = RecyclerOnItemClickListener(this, recyclerView, this)
        recyclerView.addOnItemTouchListener(mItemClickListener!!)
        recyclerView.addOnScrollListener(mScrollListener)
        recyclerView.tailLoadingStateView.setBackgroundColor(resources.getColor(R.color.day_ffffff_night_222226))
        recyclerView.stateLoadWithoutDataView.setBackgroundColor(resources.getColor(R.color.day_ffffff_night_222226))
        // The header scrolls with the list as its first row; its divider background follows the
        // night mode theme.
        headerView = View.inflate(this, R.layout.layout_ifeng_tv_header, null)
        recyclerView.addHeaderView(headerView)
        headerView?.apply {
            val lineView = findViewById<View>(R.id.view_line)
            lineView?.apply {
                setBackgroundResource(if (ThemeUtil.isNightMode()) R.drawable.ifeng_tv_top_header_dark_bg
                else R.drawable.ifeng_tv_top_header_bg)
            }
        }
    }

    /**
     * Fills the header from the channel config; a null config hides the intro and the year tabs.
     * The year tabs are built only when the schedule has a non-empty year list, and the current
     * year from the schedule becomes the selected year before the tabs are built.
     */
    private fun updateChannelInfo(bean: IfengTvListBean.IfengTvData.ChConfigBean?) {
        if (bean == null) {
            findViewById<RelativeLayout>(R.id.rl_desc_container)?.apply {
                visibility = View.GONE
            }
            findViewById<HorizontalScrollView>(R.id.horizon_scroll)?.apply {
                visibility = View.GONE
            }
        } else {
            findViewById<ImageView>(R.id.img_expand)?.setOnClickListener(this)
            findViewById<ImageView>(R.id.img_follow)?.setOnClickListener(this)
            findViewById<RelativeLayout>(R.id.rl_desc_container)?.apply {
                visibility = View.VISIBLE
            }
            findViewById<GalleryListRecyclingImageView>(R.id.img_bg)?.apply {
                setImageUrl(bean.backgroundImg)
            }
            updateDesc(bean.intro)
            findViewById<TextView>(R.id.txt_title)?.apply {
                text = bean.chname
            }
            // The static id becomes the channel id for the adapter and sharing and the id in page
            // statistics.
            channel.id = bean.staticId
            adapter?.setChannelId(bean.staticId)
            mChannelStaticId = bean.staticId.toString()
            mFollowId = bean.followid.toString()
            if (bean.schedule != null) {
                val schedule = bean.schedule
                val scheduleYears = schedule?.year
                // A missing or empty year list hides the year tabs; otherwise currentYear becomes
                // the selected year.
                if (scheduleYears == null || scheduleYears.isEmpty()) {
                    findViewById<HorizontalScrollView>(R.id.horizon_scroll).visibility = View.GONE
                } else {
                    val datas = bean.schedule!!.year!!
                    this.year = bean.schedule!!.currentYear
                    findViewById<HorizontalScrollView>(R.id.horizon_scroll).visibility = View.VISIBLE
                    initTime(datas)
                }
            } else {
                findViewById<HorizontalScrollView>(R.id.horizon_scroll).visibility = View.GONE
            }
        }
        // Sends a column page view; sendPageStatistic skips it when the screen was opened for a
        // single video or from a video collection.
        sendPageStatistic(false)
    }

    /**
     * Shows the intro in full when it fits in two lines, else truncated with an expand button; an
     * empty or null intro hides the whole intro block.
     */
    private fun updateDesc(desc: String?) {
        if (desc == null || desc.isEmpty()) {
            findViewById<TextView>(R.id.txt_desc).text = ""
            findViewById<RelativeLayout>(R.id.rl_desc_container)?.apply {
                visibility = View.GONE
            }
        } else {
            findViewById<RelativeLayout>(R.id.rl_desc_container)?.apply {
                visibility = View.VISIBLE
            }
            description = desc
            val txtDesc = findViewById<TextView>(R.id.txt_desc)
            val tipTextPaint = txtDesc.paint
            // Width is the measured width of the text view minus its padding, so the header must
            // already be laid out; loadComplete posts this work for that reason.
            val maxWidth = txtDesc.measuredWidth - txtDesc.paddingLeft - txtDesc.paddingRight
            val staticLayout = StaticLayout(desc, tipTextPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL,
                    txtDesc.lineSpacingMultiplier, txtDesc.lineSpacingExtra, txtDesc.includeFontPadding)
            if (staticLayout.lineCount > 2) {
                findViewById<ImageView>(R.id.img_expand).visibility = View.VISIBLE
                // Sum of the widths of the first maxDescLines lines; the ellipsized text must fit
                // in that total. Example: lines of 300 and 280 px give 580 px.
                var descWidth = 0
                for (i in 0 until maxDescLines) {
                    descWidth += staticLayout.getLineWidth(i).toInt()
                }
                // 截断文字，使其加上省略号后不超过折叠行的宽度
                var end = staticLayout.getLineEnd(maxDescLines - 1)
                do {
                    end--
                } while (tipTextPaint.measureText(desc.substring(0, end) + "...") > descWidth)
                // end counts down from the end of the second line until the prefix plus "..."
                // measures no more than the total; two more characters are then cut before "..."
                // is added.
                findViewById<TextView>(R.id.txt_desc).text = desc.substring(0, end - 2) + "..."
            } else {
                findViewById<ImageView>(R.id.img_expand).visibility = View.GONE
                findViewById<TextView>(R.id.txt_desc).text = desc
            }
        }
    }

    /**
     * 初始化时间标签
     *
     * @param years 数据源
     */
    private fun initTime(years: List<String>) {
        findViewById<LinearLayout>(R.id.time_container).removeAllViews()
        // Selection rule: the tab whose text equals year is selected; if year is not in the list,
        // the first tab is. Example: years A, B with year C selects A.
        val isContain = years.contains(this.year)
        for (i in years.indices) {
            val view = LayoutInflater.from(this)
                    .inflate(R.layout.item_ifeng_time_view, findViewById<LinearLayout>(R.id.time_container), false) as TextView
            view.text = years[i]
            if (isContain && years[i] == this.year || !isContain && i == 0) {
                setTabSelected(view, true)
            } else {
                setTabSelected(view, false)
            }
            val mLayoutParams = view.layoutParams as LinearLayout.LayoutParams
            if (i == 0) {
                mLayoutParams.leftMargin = DeviceInfoUtils.dpToPx(this, 15f)
            } else {
                mLayoutParams.leftMargin = DeviceInfoUtils.dpToPx(this, 6f)
            }
            view.layoutParams = mLayoutParams
            // Captures this tab's index for its click handler, which selects only the tab at that
            // index and sets year from it; clicking the already selected tab still reloads.
            val brandIndex = i
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(clicked: View?) {
                    NBSActionInstrumentation.onClickEventEnter(clicked, this)
                    val timeContainer = findViewById<LinearLayout>(R.id.time_container)
                    val childCount = timeContainer.childCount
                    for (b in 0 until childCount) {
                        val textView = findViewById<LinearLayout>(R.id.time_container).getChildAt(b) as TextView
                        if (b != brandIndex) {
                            setTabSelected(textView, false)
                        } else {
                            setTabSelected(textView, true)
                            // 按选中年份重新请求数据
                            this@IfengTvDetailActivity.year = years[b]
                            relayout()
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit()
                }
            })
            findViewById<LinearLayout>(R.id.time_container).addView(view)
        }
    }

    /**
     * Selected tabs get the accent color, bold text and the themed background; unselected ones get
     * the plain color, normal weight and no background.
     */
    private fun setTabSelected(tab: TextView, selected: Boolean) {
        val textColor = resources.getColor(if (selected) R.color.day_D6AB56_night_AA8F59 else R.color.day_4D4D4D_night_A6A6AD)
        val textBg = resources.getDrawable(if (ThemeUtil.isNightMode()) R.drawable.ifeng_tv_time_dark_bg else R.drawable.ifeng_tv_time_bg)
        val bg = if (selected) textBg else null
        tab.apply {
            setTextColor(textColor)
            typeface = Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
            setBackgroundDrawable(bg)
        }
    }

    /**
     * 切换年份后重新加载列表
     */
    private fun relayout() {
        // The next successful list load replaces the old rows, and isInitLoad false makes
        // loadComplete drop answers whose year parameter no longer matches the selected year.
        mReloadDataOnSuccess = true
        isRefresh = true
        isInitLoad = false
        resetPageState()
        updateLoadStateMargin()
        val loadStateView = findViewById<LoadableViewWrapper>(R.id.load_state_view)
        loadStateView.visibility = View.VISIBLE
        findViewById<LoadableViewWrapper>(R.id.load_state_view).showLoading()
        findViewById<PullRefreshRecyclerView>(R.id.recycle_view).setState(3)
        // Always asks for page 1 of the newly selected year.
        requestFirstRef(1, year)
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v?.id) {
            com.calrebex.news.R.id.img_back -> onBackPressed()
            com.calrebex.news.R.id.img_expand -> {
                // Expanding shows the full intro and hides the button; nothing collapses it again.
                findViewById<ImageView>(R.id.img_expand).visibility = View.GONE
                findViewById<TextView>(R.id.txt_desc).text = description
            }
            com.calrebex.news.R.id.comment_num, com.calrebex.news.R.id.comment_num_wraper -> {
                // Without a current video there is no comment target, so the tap does nothing.
                if (currentVideoInfo == null) {
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }
                // 视频播放区域的高度
                val mScreenWidth = DeviceInfoUtils.getScreenWidth(this)
                // 评论列表弹框所占屏幕的比例
                val mPercent = 1 - (DeviceInfoUtils.getStatusBarHeight(this) + mScreenWidth / 1.7777778f - 25) * 1.0f /
                        DeviceInfoUtils.getScreenHeight(this)
                // The comment sheet height fraction is 1 minus (status bar + 16:9 video height -
                // 25) / screen height. Example: 66 px bar, 1080 px width and 2340 px height give 1
                // - 648.5 / 2340 = 0.72.
                val mCommentListFragment = CommentListFragment.newInstance(currentChannel, buildCommentParam(), mPercent,
                        currentVideoInfo!!.wemediaFhtId)
                // Playback pauses while the comment writer inside the list dialog is shown and
                // resumes when it closes.
                mCommentListFragment.setWriteListener(object : WriteListener {
                    override fun onWriteDialogDismiss() {
                        player?.play()
                    }

                    override fun onWriteDialogShow() {
                        player?.pause()
                    }
                })
                mCommentListFragment.show(supportFragmentManager, "comment")
            }
            com.calrebex.news.R.id.bottom_writer_comment -> showCommentWriter(false)
            com.calrebex.news.R.id.bottom_share, com.calrebex.news.R.id.sharewx, R.id.sharepyq -> showShareDialog()
            R.id.reply -> {
                // Replay clears the ad lists too, so only the current video is played again;
                // onReplay records a repeat action first.
                clearPlaylists()
                onReplay()
                playVideo(currentVideoInfo)
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    fun showCommentWriter(toEmoji: Boolean) {
        // Offline, only a toast is shown and no writer opens.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.makeText(this).show()
            return
        }
        // 写评论
        commentWriteFragment = NormalCommentWriteFragment()
        val mArgs = Bundle()
        val mCbean = buildCommentParam()
        // Clears any reply target so the writer posts a new top-level comment on the current
        // video.
        mCbean?.replyingComment = null
        mCbean?.setNewReplyComment(null)
        mCbean?.writeCommentTag = StatisticUtil.TagId.t56.toString()
        mArgs.putSerializable("comment_param_bean", mCbean)
        mArgs.putBoolean("to_emoji", toEmoji)
        val mPageStatisticBean = PageStatisticBean()
        mPageStatisticBean.ref = currentVideoInfo?.statisticID
        mArgs.putSerializable("action.com.ifeng.new2.page.statistic.bean", mPageStatisticBean)
        commentWriteFragment?.setCommentListener(object : NormalCommentWriteFragment.CommentWriteListener {
            // A sent comment raises the shown count by one without asking the server.
            override fun onCommentSent(commentItemBean: CommentNewItemBean) {
                val commentNumView = findViewById<TextView>(R.id.comment_num)
                mCommentNum += 1
                commentNumView.text = DeviceUtil.formatCount(mCommentNum)
            }

            override fun onSpeechPaused() {
                player?.play()
            }

            override fun onSpeechStarted() {
                player?.pause()
            }

            override fun onDismissed() {}

            override fun onSubmitFailed(errorType: Int, message: String) {}
        })
        commentWriteFragment?.arguments = mArgs
        commentWriteFragment?.show(supportFragmentManager, "comment")
    }

    /**
     * Builds the comment parameters from currentVideoInfo and channelId; returns null when no
     * video is current.
     */
    private fun buildCommentParam(): CommentParamBean? {
        if (currentVideoInfo == null) {
            return null
        }
        val mSrc = currentVideoInfo?.wemediaId
        return CommentParamBean.newCommentParamBean()
                .articleId(currentVideoInfo?.id)
                .articleType(StatisticUtil.ArticleType.PHVIDEO.abbreviation)
                .title(currentVideoInfo?.title)
                .commentURL(currentVideoInfo?.commentsUrl).channelId(channelId)
                .commentVerify(channelId)
                .staID(currentVideoInfo?.statisticID)
                .recomToken(currentVideoInfo?.getrToken())
                .simID(currentVideoInfo?.simId).src(mSrc)
                .addShareUrl(currentVideoInfo?.shareUrl)
                .addPageType(StatisticUtil.StatisticPageType.solovideo.toString())
                .addRefShowType(currentVideoInfo?.showType)
                .addRefType(currentVideoInfo?.refType)
                .addDocThumbnail(currentVideoInfo?.thumbnail)
                .build()
    }

    /**
     * Scales horizontally only, around the view's center; fillAfter keeps the end scale after the
     * animation finishes.
     */
    private fun animateScale(view: View?, start: Float, end: Float, duration: Long) {
        if (view != null) {
            val animation = ScaleAnimation(start, end, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f)
            animation.duration = duration
            animation.fillAfter = true
            view.startAnimation(animation)
        }
    }

    /**
     * Page 1 goes through requestData so a pending detail request comes first; later pages ask for
     * the list of the selected year directly.
     */
    override fun onLoadPage(pageNo: Int, pageSize: Int): Boolean {
        if (pageNo == 1) {
            requestData(pageNo)
        } else {
            requestFirstRef(pageNo, year)
        }
        return super.onLoadPage(pageNo, pageSize)
    }

    /**
     * 有视频id且详情未加载时先请求视频详情，否则直接请求列表
     */
    private fun requestData(page: Int) {
        // The detail request runs only once per load cycle: onVideoDetailLoaded sets isPlayView,
        // and loadFail, resetAdNow and onDestroy clear it.
        if (!TextUtils.isEmpty(videoId) && !isPlayView) {
            loadVideoDetail()
        } else {
            requestFirstRef(page, year)
        }
    }

    /**
     * Every path of this callback ends in a list request for page 1, either directly or through
     * onVideoDetailLoaded, except when the task has no result.
     */
    private fun loadVideoDetail() {
        val task = BeanLoadTask<String?, Any?, VideoDetailBeanV2>(buildVideoDetailUrl(), object : BeanLoadListener<VideoDetailBeanV2> {
            override fun loadComplete(task: BeanLoadTask<*, *, VideoDetailBeanV2>?) {
                if (ViewUtils.isActivityDestroyed(this@IfengTvDetailActivity)) {
                    return
                }
                val result = task?.result
                if (result != null) {
                    detailResultCode = result.code
                    detailResultMsg = result.msg
                    val singleVideoInfo = result.data?.singleVideoInfo
                    // An upgrade code shows the error dialog but does not stop the video from
                    // being set up below.
                    if (ResultCodeUtil.isToUpgrade(detailResultCode)) {
                        showErrorDialog()
                    }
                    // Only the first video of the response is used; ad lists from the response are
                    // kept only for a success code, otherwise the cleared lists stay empty.
                    if (EmptyUtils.isNotEmpty(singleVideoInfo)) {
                        val info = singleVideoInfo!![0]
                        clearPlaylists()
                        if (ResultCodeUtil.isSuccess(detailResultCode)) {
                            preVideos = VideoUtils.buildHeadAdInfos(result.data?.adData?.head)
                            stopPlaylist = VideoUtils.buildTailAdInfos(result.data?.adData?.tail)
                        }
                        onVideoDetailLoaded(info)
                    } else {
                        requestFirstRef(1, year)
                    }
                }
            }

            override fun loadFail(task: BeanLoadTask<*, *, VideoDetailBeanV2>?) {
                // Clearing isPlayView lets the first list answer pick and play a list item
                // instead.
                isPlayView = false
                requestFirstRef(1, year)
            }

            override fun postExecut(task: BeanLoadTask<*, *, VideoDetailBeanV2>?) {}
        }, VideoDetailBeanV2::class.java, ResponseParsers.createVideoDetailV2Parser(), false, 257)
        beanLoader.execute(task)
    }

    /**
     * Fills videoId into the detail URL template, then adds common parameters and ad parameters
     * with the current ad query string.
     */
    private fun buildVideoDetailUrl(): String {
        val detailUrl = String.format(AppConfig.videoDetailUrlV2, videoId)
        val withParams = ParamsManager.addCommonParams(detailUrl)
        return ParamsManager.addAdParams(StringBuilder(withParams), "", "", videoId, "", mQueryString).toString()
    }

    private fun showErrorDialog() {
        // The dialog comes from VipAuthDialog using the detail result code and message; closing it
        // leaves full screen.
        val errorDialog: Dialog? = VipAuthDialog(this).createDialog(detailResultCode, detailResultMsg, "", "", "", null, null)
        errorDialog?.setOnDismissListener(DialogInterface.OnDismissListener { exitFullScreenIfNeeded() })
    }

    /**
     * Sets up the detail video: statistics fields from pageBean, the VIP flag from the detail
     * code, the player view when isVideoDetails is true, thumbnail and comment count, then
     * playback and the first list request.
     */
    private fun onVideoDetailLoaded(info: VideoDetailInfo?) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return
        }
        val videoInfo = VideoUtils.buildVideoInfoFromDetail(info)
        videoInfo?.setVideoType("video_ifeng_tv")
        videoInfo?.setSimId(pageBean.simid)
        videoInfo?.setRefType(pageBean.reftype)
        videoInfo?.setShowType(pageBean.showtype)
        videoInfo?.setrToken(pageBean.recomToken)
        videoInfo?.setVipVideo(ResultCodeUtil.isInVipOrUnLogin(detailResultCode))
        checkVipResult(videoInfo, detailResultCode, detailResultMsg)
        currentVideoId = info?.id
        // Marks the detail video as the playing one, so the first list answer does not start a
        // list item over it.
        isPlayView = true
        if (isVideoDetails) {
            addVideoView()
        }
        bindThumb(info?.imageUrl, commentsAll, videoInfo)
        plStatus = ""
        loadCommentCount(info?.commentsUrl)
        // Plays directly with the ad lists from the detail response instead of requesting ads
        // through loadAdsThenPlay.
        playVideo(videoInfo)
        requestFirstRef(1, year)
    }

    /**
     * 根据返回码标记会员状态，失败时提示
     */
    private fun checkVipResult(info: VideoInfo?, code: Int, msg: String?): VideoInfo? {
        // Login-needed and purchase-needed codes only flag the video; other failure codes except
        // upgrade show the server message or the default failure text; success and upgrade show
        // nothing because toast becomes "".
        var toast: String? = null
        if (ResultCodeUtil.isToLogin(code)) {
            info?.setVipNeedLogin(true)
        } else if (ResultCodeUtil.isToOpenVip(code)) {
            info?.setVipNeedBuy(true)
        } else if (!ResultCodeUtil.isSuccess(code) && !ResultCodeUtil.isToUpgrade(code)) {
            toast = if (TextUtils.isEmpty(msg)) PaseViewFailtoString else msg
        } else {
            toast = ""
        }
        if (!TextUtils.isEmpty(toast)) {
            ToastUtil.show(this, toast)
        }
        return info
    }

    /**
     * 请求列表数据
     */
    private fun requestFirstRef(page: Int, year: String?) {
        // The list answer comes back to this activity's loadComplete, loadFail and postExecut;
        // caching is off so every page is fetched fresh.
        val url = buildListUrl(page, year)
        if (!TextUtils.isEmpty(url)) {
            val loadContext = BeanLoadTask<String?, Any?, IfengTvListBean>(url, this, IfengTvListBean::class.java,
                    ResponseParsers.createIfengTvListParser(), false, 257).setPriority(Request.Priority.HIGH)
            loadContext.setCacheEnabled(false)
            beanLoader.execute(loadContext)
        } else {
            findViewById<LoadableViewWrapper>(R.id.load_state_view).showState()
        }
    }

    /**
     * 构建列表请求地址
     *
     * @param page 请求的页数
     * @param year 筛选数据的年份
     * @return 列表请求地址
     */
    private fun buildListUrl(page: Int, year: String?): String {
        // url is a full URL or an id: a valid URL is used as it is; anything else is appended as
        // id= to the list base URL.
        val requestUrl = StringBuilder()
        // A value that is not a valid URL is treated as an id and appended to AppConfig.ifengTvNewsListUrl.
        if (URLUtil.isValidUrl(url)) {
            requestUrl.append(url)
        } else {
            requestUrl.append(AppConfig.ifengTvNewsListUrl)
            requestUrl.append("id=$url")
        }
        // Adds "?" or "&" depending on whether the URL already has a query.
        if (requestUrl.contains("?")) {
            requestUrl.append("&")
        } else {
            requestUrl.append("?")
        }
        // Example: id "abc" on page 2 gives base URL + "id=abc&page=2&year=..." plus common
        // parameters; a null year is written as the text "null" by Kotlin string templates.
        return ParamsManager.addCommonParams(requestUrl.append("page=$page").append("&year=$year").toString())
    }

    /**
     * List answer: stops a pull refresh, clears rows when a reload was requested, stores the
     * result code, fills the header on the first answer and appends rows only when the answer
     * matches the selected year.
     */
    override fun loadComplete(task: BeanLoadTask<*, *, IfengTvListBean>?) {
        if (isFinishing) {
            return
        }
        val recyclerView = findViewById<PullRefreshRecyclerView>(R.id.recycle_view)
        if (recyclerView.isRefreshing()) {
            findViewById<PullRefreshRecyclerView>(R.id.recycle_view).stopRefresh()
        }
        // 如果需要重新加载数据，则把数据都清除
        if (mReloadDataOnSuccess) {
            mReloadDataOnSuccess = false
            adapter?.items?.clear()
            adapter?.notifyDataSetChanged()
        }
        // A missing result records -1, which later blocks pre-roll ads and sets VIP flags from
        // that code.
        requestCode = task?.result?.code ?: -1
        requestMessage = task?.result?.msg
        if (isFirstLoading) {
            isFirstLoading = false
            // The column's head (its player area, title and description) is the list's header: it is
            // filled once the list has laid it out (an answer can land before the first layout).
            recyclerView.post {
                if (isVideoDetails) {
                    updateChannelInfo(task?.result?.data_2?.chConfig)
                }
                if (!isPlayView) {
                    if (isVideoDetails) {
                        addVideoView()
                    }
                    playChannelItem(task?.result?.data_2?.list?.get(0))
                }
            }
        }
        AppLogger.verbose(TAG_LOG, task?.url.toString())
        // Before any year switch every answer is accepted; after one, an answer whose year
        // parameter differs from year is an older request and is dropped without reaching the base
        // class.
        if (isInitLoad || !isInitLoad && getCurrentSelectedYear(task?.url.toString()) == year) {
            findViewById<LoadableViewWrapper>(R.id.load_state_view).onRecycle()
            findViewById<LoadableViewWrapper>(R.id.load_state_view).visibility = View.GONE
            val list = task?.result?.data_2?.list
            if (list != null && !list.isEmpty()) {
                adapter?.setReversed(true)
            }
            super.loadComplete(task)
        }
    }

    /**
     * 获取URL中选中年份
     *
     * @param result 请求的url
     * @return 选中的年份
     */
    private fun getCurrentSelectedYear(result: String?): String? {
        // An empty URL gives ""; otherwise the year query parameter is read, or null when absent.
        return if (result != null && result.isEmpty()) "" else Uri.parse(result).getQueryParameter("year")
    }

    /**
     * Runs before the base class handles the task: new rows that repeat listed ones are dropped
     * unless a full reload is pending, and an empty page has its result set to null.
     */
    override fun postExecut(task: BeanLoadTask<*, *, IfengTvListBean>?) {
        val bean = task?.result
        if (bean != null) {
            val items = bean.data
            if (!mReloadDataOnSuccess) {
                removeDuplicatedData(items)
            }
            if (items == null || items.isEmpty()) {
                task.setResult(null)
            }
        }
        super.postExecut(task)
    }

    /**
     * 删除新数据中与列表重复或没有文章id的条目
     */
    private fun removeDuplicatedData(items: MutableList<ChannelItemBean>?) {
        // Example: listed rows A and B, new rows B, (no id) and C; the pass for A removes the
        // id-less row, the pass for B removes B, leaving C. When nothing is listed yet, nothing is
        // removed.
        val mDatas = adapter?.items
        if (mDatas != null && items != null) {
            for (item in mDatas) {
                val iterator = items.iterator()
                while (iterator.hasNext()) {
                    val infosItem = iterator.next()
                    // A new row with an id survives a pass only if its id differs from the listed
                    // row; a row without an id is removed by the first pass.
                    if (!TextUtils.isEmpty(infosItem.documentId)) {
                        if (!TextUtils.equals(item.documentId, infosItem.documentId)) {
                            continue
                        }
                    }
                    iterator.remove()
                }
            }
        }
    }

    override fun loadFail(task: BeanLoadTask<*, *, IfengTvListBean>?) {
        if (isFinishing) {
            return
        }
        val recyclerView = findViewById<PullRefreshRecyclerView>(R.id.recycle_view)
        if (recyclerView.isRefreshing()) {
            findViewById<PullRefreshRecyclerView>(R.id.recycle_view).stopRefresh()
        }
        // Only a refresh or first load shows the full error view; a failed later page keeps the
        // rows already shown.
        if (isRefresh) {
            findViewById<LoadableViewWrapper>(R.id.load_state_view).visibility = View.VISIBLE
            findViewById<LoadableViewWrapper>(R.id.load_state_view)?.showState()
        }
        super.loadFail(task)
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.makeText(this).show()
        }
        // 加载失败时如果还有更多数据，显示加载状态
        if (NetworkUtil.isNetworkAvailable()) {
            val pager = getPager()
            if (pager.hasMore()) {
                findViewById<PullRefreshRecyclerView>(R.id.recycle_view).setState(2)
            }
        }
    }

    /**
     * The previously tapped row gets its normal title color back before the new view is kept; only
     * rows with style view "phtvsolenewslist" are played and highlighted.
     */
    override fun onItemClick(view: View?, position: Int) {
        setItemSelected(mPreClickView, true)
        mPreClickView = view
        val list = adapter?.items
        if (!(list == null || list.isEmpty())) {
            val itemBean = list[position]
            if (itemBean != null && itemBean.style != null) {
                val style = itemBean.style
                if (style.view == "phtvsolenewslist") {
                    setItemSelected(mPreClickView, false)
                    clickPosition = position
                    // Sent before switching, so the play record covers the video that was current
                    // up to this tap.
                    sendPlayStatistic()
                    playChannelItem(itemBean)
                    plStatus = ""
                    // After a user pick, statistics use the channel static id instead of the
                    // linked video's page ref.
                    jsonVideoId = ""
                }
            }
        }
    }

    /**
     * 请求前后贴广告，然后播放视频
     *
     * @param info 被点击播放的视频信息
     */
    private fun loadAdsThenPlay(info: VideoInfo) {
        // Ad lists from a previous video are cleared so they are not played with this one.
        clearPlaylists()
        // Pre- and after-roll ads are requested only when the helper allows them for this column
        // and video and the last list request succeeded; both callbacks, with or without ads, end
        // in playVideo.
        if (VideoAdHelper.shouldShowPreAd("", info.columnId, "", info.id) && ResultCodeUtil.isSuccess(requestCode)) {
            val url = ParamsManager.addAdParams(StringBuilder(ParamsManager.addCommonParams(UrlConstants.adVideoPreAndAfterUrl)),
                    "", info.columnId, info.id, info.length, mQueryString).toString()
            VideoAdHelper.loadPreAndAfterAds(object : VideoAdHelper.VideoAdListener {
                override fun onLoaded(preAdList: LinkedList<VideoInfo>, afterAdList: LinkedList<VideoInfo>) {
                    preVideos = preAdList
                    stopPlaylist = afterAdList
                    playVideo(info)
                }

                override fun onEmpty() {
                    playVideo(info)
                }
            }, url)
        } else {
            playVideo(info)
        }
    }

    /**
     * 设置播放选中样式
     *
     * @param itemView 被选中的视图
     * @param isReset  true: 重置为原先样式 false: 设置被选中样式
     */
    private fun setItemSelected(itemView: View?, isReset: Boolean) {
        // Only the row's title color changes; a null view is ignored.
        if (itemView != null) {
            val titleView = itemView.findViewById<TextView>(com.calrebex.news.R.id.txt_title)
            val color = resources.getColor(if (isReset) R.color.day_212223_night_CFCFD1 else R.color.day_D6AB56_night_AA8F59)
            titleView?.setTextColor(color)
        }
    }

    /**
     * 把播放器添加到列表头部的视频区域
     */
    private fun addVideoView() {
        // Each call inflates a new player layout and places it first in the header container; the
        // post then gives it the container's measured size.
        inflateVideoLayout()
        findViewById<RelativeLayout>(R.id.rl_video_container)?.addView(contentView, 0)
        findViewById<RelativeLayout>(R.id.rl_video_container)?.post {
            val videoContainer = findViewById<RelativeLayout>(R.id.rl_video_container)
            val layoutParams = contentView?.layoutParams
            if (layoutParams != null) {
                layoutParams.height = videoContainer.height
            }
            if (layoutParams != null) {
                layoutParams.width = videoContainer.width
            }
            contentView?.layoutParams = layoutParams
        }
    }

    /**
     * 有分享或评论地址时显示底部工具栏
     */
    private fun updateToolbarVisibility(info: VideoInfo?) {
        // The bottom toolbar shows when the video has a share URL or a comment URL and hides
        // otherwise, including for a null video.
        if (info != null && (!TextUtils.isEmpty(info.shareUrl) || !TextUtils.isEmpty(info.commentsUrl))) {
            findViewById<IfengBottomToolbar>(R.id.detail_tabbar)?.visibility = View.VISIBLE
        } else {
            findViewById<IfengBottomToolbar>(R.id.detail_tabbar)?.visibility = View.GONE
        }
    }

    // 分享
    private fun showShareDialog() {
        // The share channel id is the page ref while a linked video id is set, otherwise the
        // channel static id.
        channel.id = if (hasJsonVideoId) pageBean?.ref else mChannelStaticId
        val info = currentVideoInfo
        if (info != null) {
            val mShareDialog = ShareDialog2(this, ShareHandler(this),
                    info.shareUrl,
                    ShareDispatcher.firstNonEmpty(info.shareTitle, info.title),
                    resources.getString(R.string.share_text_from_default),
                    buildShareImages(),
                    info.statisticID,
                    StatisticUtil.StatisticPageType.solovideo, BaseShareUtil.ArticleType.video, null, channel,
                    info.getrToken(), info.simId, ShareParamFactory.getInstance().createShareParam(info), null,
                    info.isMiniProgramStatus, info.miniProgramPath, info.id, WeiboContentType.phvideo)
            mShareDialog.setDefaultUrl(info.columnId)
            mShareDialog.setSkipPrompt(true)
            if (!ViewUtils.isActivityDestroyed(this)) {
                mShareDialog.showShareDialog(this)
            }
            // Kept so onConfigurationChanged can dismiss it.
            shareHelper = mShareDialog
        } else {
            showToast(getString(R.string.toast_no_funcition))
        }
    }

    /**
     * Returns the thumbnail as the only share image, or an empty list when there is none.
     */
    private fun buildShareImages(): ArrayList<String> {
        val mImageUrls = ArrayList<String>()
        val info = currentVideoInfo
        if (info != null) {
            val mThumbUrl = info.thumbnail
            if (mThumbUrl != null) {
                mImageUrls.add(mThumbUrl)
            }
        }
        return mImageUrls
    }

    /**
     * 播放被点击的条目
     *
     * @param bean 被点击的视频数据
     */
    private fun playChannelItem(bean: ChannelItemBean?) {
        // Called for list taps and for the first list item on the first answer; a null item does
        // nothing.
        if (bean == null) {
            return
        }
        // Stops current playback before the new item is set up; the VIP flag and toasts use the
        // list result code.
        player?.reset()
        currentVideoId = bean.documentId
        val videoInfo = VideoUtils.buildVideoInfo(bean)
        videoInfo?.setVideoType("video_ifeng_tv")
        videoInfo?.setVipVideo(ResultCodeUtil.isInVipOrUnLogin(requestCode))
        bindThumb(bean.thumbnail, bean.commentsall, videoInfo)
        if (ResultCodeUtil.isToUpgrade(requestCode)) {
            showErrorDialog()
        }
        // The item's link extension query string goes into later ad request URLs; a missing link
        // gives "".
        setQueryString(bean.link)
        checkVipResult(videoInfo, requestCode, requestMessage)
        loadAdsThenPlay(videoInfo)
    }

    /**
     * Shows the thumbnail in both the header and the player view, and parses the comment count;
     * zero or less shows the placeholder text instead of a number.
     */
    private fun bindThumb(thumb: String?, comments: String?, info: VideoInfo?) {
        findViewById<GalleryListRecyclingImageView>(R.id.thumb)?.setImageUrl(thumb)
        videoThumb?.setImageUrl(thumb)
        mCommentNum = IntParser.parseInt(comments)
        val textView = findViewById<TextView>(R.id.comment_num)
        textView?.text = if (mCommentNum > 0) DeviceUtil.formatCount(mCommentNum) else resources.getString(R.string.qiang_sha_fa)
        updateToolbarVisibility(info)
    }

    /**
     * 刷新评论总数
     */
    private fun refreshCommentCount() {
        val commentNumView = findViewById<TextView>(R.id.comment_num)
        commentNumView?.text = if (mCommentNum > 0) DeviceUtil.formatCount(mCommentNum) else resources
                .getString(R.string.qiang_sha_fa)
    }

    /**
     * 加载播放器界面
     */
    private fun inflateVideoLayout() {
        // The layout is inflated without a parent; addVideoView and the scroll listener add it to
        // a container.
        contentView = layoutInflater.inflate(R.layout.layout_ifeng_tv_media, null)
        playEnd = contentView?.findViewById<View>(R.id.playend_layout)
        shareWx = contentView?.findViewById<TextView>(com.calrebex.news.R.id.sharewx)
        sharePyq = contentView?.findViewById<TextView>(R.id.sharepyq)
        reply = contentView?.findViewById<TextView>(R.id.reply)
        videoThumb = contentView?.findViewById<GalleryListRecyclingImageView>(R.id.video_thumb)
        player = contentView?.findViewById<MediaPlayerFrameLayout>(com.calrebex.news.R.id.video_target)
        player?.setBackgroundColor(resources.getColor(R.color.black))
        player?.setOnControllerListener(this)
        player?.setOnStateChangedListener(this)
        // Hidden until playVideo has a playlist for it.
        contentView?.visibility = View.GONE
        // setOnClickListener with null still makes the end view clickable, so taps on it are
        // consumed instead of reaching the player beneath.
        playEnd?.setOnClickListener(null)
        shareWx?.setOnClickListener(this)
        sharePyq?.setOnClickListener(this)
        reply?.setOnClickListener(this)
    }

    /**
     * 播放视频，前后贴广告与正片一起组成播放列表
     *
     * @param info 待播放视频数据
     */
    private fun playVideo(info: VideoInfo?) {
        // currentVideoInfo changes even when the video cannot be played, so comments and sharing
        // follow the chosen video.
        currentVideoInfo = info
        // Nothing plays after the activity is destroyed, for a null video, for a video without an
        // id, or before the player exists.
        if (!ViewUtils.isActivityDestroyed(this) && info != null && !TextUtils.isEmpty(info.id)) {
            if (player != null) {
                player?.reset()
                findViewById<ImageView>(R.id.img_start).visibility = View.GONE
                findViewById<GalleryListRecyclingImageView>(R.id.thumb).visibility = View.GONE
                playEnd?.visibility = View.GONE
                videoThumb?.visibility = View.GONE
                // Playlist order: pre-roll ads, the video, then tail ads; the player starts from
                // this list and the original info.
                if (EmptyUtils.isNotEmpty(preVideos)) {
                    playlist.addAll(preVideos!!)
                }
                playlist.add(info)
                if (EmptyUtils.isNotEmpty(stopPlaylist)) {
                    playlist.addAll(stopPlaylist!!)
                }
                contentView?.visibility = View.VISIBLE
                player?.setOriginVideoInfo(info)
                player?.setPlaylist(playlist)
            }
        }
    }

    /**
     * Callback for the pause ad request; it only acts when its request id matches mCurrentUuid, so
     * an answer to an older request is ignored.
     */
    inner class PauseAdCallback(private val requestUuid: UUID) : BeanLoadListener<AdPauseDataBean> {
        override fun loadComplete(context: BeanLoadTask<*, *, AdPauseDataBean>) {
            if (mCurrentUuid == requestUuid) {
                val adPauseBean = context.result
                if (adPauseBean != null) {
                    AppLogger.verbose("PhoenixTvDetailActivity", "loadVideoPauseAd, loadComplete")
                    if (VideoAdHelper.isPauseAdValid(adPauseBean)) {
                        // The first ad group is handed to the controller; a start exposure is
                        // reported when the helper accepts it.
                        val adPreBackBean = adPauseBean.data?.get(0)
                        findViewById<MediaPlayerFrameLayout>(R.id.video_target).mediaController.onAdBack(adPreBackBean)
                        if (VideoAdHelper.isPreBackAdValid(adPreBackBean) && adPreBackBean != null) {
                            val startList = adPreBackBean.ads?.get(0)?.data?.eventlog?.start
                            AdExposureReporter.reportSimpleExposure(adPreBackBean.adId, adPreBackBean.adPositionId, startList)
                        }
                    }
                }
            }
        }

        override fun loadFail(task: BeanLoadTask<*, *, AdPauseDataBean>?) {}

        override fun postExecut(task: BeanLoadTask<*, *, AdPauseDataBean>?) {}
    }

    /**
     * A new request id is made before the throttle check, so even a throttled call makes older
     * pending answers stale; within 3000 ms of the last allowed call no request is sent.
     */
    override fun onPlay() {
        mCurrentUuid = UUID.randomUUID()
        if (ClickThrottle.isThrottledWithin(3000)) {
            return
        }
        if (adImageAdLoad == null) {
            adImageAdLoad = VideoAdHelper()
        }
        adImageAdLoad?.loadPauseAd(buildAdLoadUrl(), PauseAdCallback(mCurrentUuid))
    }

    /**
     * Retry of the list's loading view; the base class reloads the list.
     */
    override fun onRetry(view: View?) {
        super<ListLoadableActivity>.onRetry(view)
    }

    /**
     * Retry from the player: when an upgrade code was returned and there is no URL to play, the
     * whole page is reset and reloaded; otherwise the current item's URL is played again.
     */
    override fun onRetry() {
        val info = playingVideoInfo
        playEnd?.visibility = View.GONE
        if (isUpgradeRequired(info)) {
            resetAdNow()
            requestData(1)
            return
        }
        player?.playUrl(info?.url)
    }

    /**
     * 重置页面状态并重新加载
     */
    private fun resetAdNow() {
        // Prepares a full reload from page 1: the next answers may pick a video again, but
        // isVideoDetails false stops the player view from being added again and the header from
        // being refilled.
        isPlayView = false
        isFirstLoading = true
        isVideoDetails = false
        exitFullScreenIfNeeded()
        mReloadDataOnSuccess = true
        isRefresh = true
        isInitLoad = false
        resetPageState()
        updateLoadStateMargin()
        findViewById<PullRefreshRecyclerView>(R.id.recycle_view).setState(3)
    }

    /**
     * True only when the detail or list code asks for an upgrade and there is no playable URL.
     */
    private fun isUpgradeRequired(info: VideoInfo?): Boolean {
        return (ResultCodeUtil.isToUpgrade(detailResultCode) || ResultCodeUtil.isToUpgrade(requestCode))
                && (info == null || TextUtils.isEmpty(info.url))
    }

    override fun onReplay() {
        reportRepeatStatistic(currentVideoInfo)
    }

    /**
     * Reports the click for the ad that is playing, then opens its URL or deep link.
     */
    override fun onAdClick(url: String?) {
        AppLogger.verbose(TAG_LOG, "onAdDetailClick webUrl=$url")
        ChannelItemRenderUtil.reportAdClick(mVideo?.async_click, null, mVideo?.id, mVideo?.pid, "", "")
        ChannelItemRenderUtil.openDplUrl(this, url, mVideo?.adDeepLink)
    }

    override fun onAdEnd(skipped: Boolean) {
        // Marks the end ad as skipped so reportEndAd does not report it; onPlayerPrepared clears the
        // flag.
        isEnd = true
        handleEndOfPlay()
    }

    /**
     * Playback speed changes are recorded in statistics.
     */
    override fun onSpeedChanged(speed: Float) {
        StatisticUtil.recordPlaybackSpeed(speed)
    }

    /**
     * Swiping is turned off while the player is landscape.
     */
    override fun onOrientationRequested(landscape: Boolean, fromUser: Boolean) {
        ChannelItemRenderUtil.setSwipeEnabled(!landscape, this)
    }

    /**
     * A new playlist item is ready: it becomes mVideo, the skip flag is cleared, history and page
     * statistics are updated, and start and middle ad exposures are scheduled.
     */
    override fun onPlayerPrepared() {
        mVideo = playingVideoInfo
        player?.hideControls()
        isEnd = false
        VideoUtils.addToHistory(mVideo)
        sendPageStatistic(true)
        startProgressTimer()
        reportStartAd()
        // The timer's callback reports the middle exposure for the item playing when it fires.
        player?.addMsgTimer(VideoMsgTimer(1002, 0.5f, object : VideoMsgTimer.VideoMsgCallback {
            override fun onVideoMsgCallback() {
                reportMiddleAd()
            }
        }))
    }

    override fun onPlayerPaused() {
        pauseMedia()
    }

    /**
     * Keeps mVideo in step with the item the player is on.
     */
    override fun onVideoInfoChanged(videoInfo: VideoInfo?) {
        mVideo = playingVideoInfo
    }

    /**
     * Order matters: the end is handled first (next item or end screen), then the end exposure is
     * reported for mVideo; isEnd is cleared there.
     */
    override fun onComplete() {
        player?.setComplete(true)
        releasePlayer()
        handleEndOfPlay()
        reportEndAd()
    }

    private fun releasePlayer() {
        player?.release()
    }

    /**
     * 播放结束：有下一条继续播放，否则显示结束界面
     */
    private fun handleEndOfPlay() {
        // The play record is sent for real videos only, not ads.
        sendStatisticIfNotAd()
        if (player == null) {
            return
        }
        // Plays the next playlist entry if any; otherwise leaves full screen and shows the
        // thumbnail and end screen.
        if (player!!.hasNext()) {
            player!!.playNext()
        } else {
            exitFullScreenIfNeeded()
            videoThumb?.visibility = View.VISIBLE
            playEnd?.visibility = View.VISIBLE
            // When the last entry was a tail ad still reported as playing, the player is reset.
            if (isAfterAd()) {
                if (player?.isPlaying == true) {
                    player?.reset()
                }
            }
        }
    }

    /**
     * True only when the item in mVideo is typed "video_after_ad"; a null mVideo gives false.
     */
    private fun isAfterAd(): Boolean {
        val video = mVideo
        if (video != null) {
            if ("video_after_ad" == video.videoType) {
                return true
            }
        }
        return false
    }

    /**
     * Item the player is on now, or null without a player.
     */
    private val playingVideoInfo: VideoInfo?
        get() = player?.playingVideoInfo

    private fun startProgressTimer() {
        player?.startProgressTimer()
    }

    /**
     * Sends a repeat action for the given video; null does nothing.
     */
    fun reportRepeatStatistic(info: VideoInfo?) {
        if (info != null) {
            ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.repeat)
                    .addId(StatisticUtil.identityString(info.statisticID)).addSrc(info.columnId)
                    .addRecomToken(info.getrToken()).addSimId(info.simId).builder().runStatistics()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        shareHelper?.dismiss()
    }

    override fun onPause() {
        AppLogger.verbose(TAG_LOG, "onPause")
        // Remembers whether playback was running so onResume resumes only in that case.
        mResumed = player?.isPlaying ?: false
        player?.pause()
        pauseMedia()
        player?.mediaController?.setOpenRotation(false)
        super.onPause()
    }

    /**
     * A play record is sent each time the screen stops.
     */
    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(IfengTvDetailActivity::class.java.name)
        super.onStop()
        sendPlayStatistic()
    }

    /**
     * In full screen, back only leaves full screen; otherwise the screen closes with a slide-out
     * transition.
     */
    override fun onBackPressed() {
        if (player != null && player!!.isFullScreen) {
            player!!.exitFullScreen()
            return
        }
        finish()
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
    }

    /**
     * Resets the player and detaches every listener and receiver that onCreate, initRecyclerView
     * and inflateVideoLayout attached.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.reset()
        findViewById<LoadableViewWrapper>(R.id.load_state_view).setOnRetryListener(null)
        player?.setOnControllerListener(null)
        player?.setOnStateChangedListener(null)
        mResumed = false
        isPlayView = false
        findViewById<PullRefreshRecyclerView>(R.id.recycle_view)?.removeOnScrollListener(mScrollListener)
        findViewById<PullRefreshRecyclerView>(R.id.recycle_view)?.release()
        adapter?.release()
        adImageAdLoad = null
        CheckNowVIPStatusBroadcast.instance.unregisterReceiver2(this, mCheckNowReceiver)
    }

    private fun sendStatisticIfNotAd() {
        val video = mVideo
        if (video != null) {
            if (!VideoUtils.isAdLayout(video.videoType)) {
                sendPlayStatistic()
            }
        }
    }

    /**
     * The record is for currentVideoInfo; ref is the page ref while a linked video id is set, else
     * the channel static id.
     */
    private fun sendPlayStatistic() {
        val statisticManager = player?.videoStatisticManager
        statisticManager?.setPendingVideo(currentVideoInfo)
        val mRef = if (hasJsonVideoId) pageBean.ref else mChannelStaticId
        statisticManager?.sendRecord(mRef, mRef, plStatus, playType, "video")
    }

    /**
     * 暂停视频
     */
    private fun pauseMedia() {
        player?.pausePlayback()
    }

    /**
     * With true, reports a single video page for mVideo; with false, reports the column page
     * unless the screen came from a linked video or a video collection. rnum joins tag and rank
     * with "_", e.g. tag "t" and rank 3 give "t_3".
     */
    private fun sendPageStatistic(isPlayingVideo: Boolean) {
        val builder = PageStatisticBean()
        val pageType = if (isPlayingVideo) StatisticUtil.StatisticPageType.solovideo else StatisticUtil.StatisticPageType.phtv
        if (isPlayingVideo) {
            // Rank is the page's rnum for a linked video, otherwise the position of the last
            // tapped row.
            val ref = if (hasJsonVideoId) pageBean.ref else mChannelStaticId
            val rank = if (hasJsonVideoId) pageBean.rnum else clickPosition.toString()
            val currentPlayingVideo = mVideo
            if (currentPlayingVideo != null) {
                builder.id = StatisticUtil.identityString(currentPlayingVideo.statisticID)
                builder.ref = ref
                builder.ptype = playType
                builder.type = pageType.toString()
                builder.recomToken = currentPlayingVideo.getrToken()
                builder.payload = currentPlayingVideo.payload
                builder.simid = currentPlayingVideo.simId
                // Play status and rank are left out for screens opened from a video collection.
                if (!isFromVideoCollection) {
                    builder.atype = plStatus
                    if (!TextUtils.isEmpty(pageBean.tag)) {
                        builder.rnum = pageBean.tag + "_" + rank
                    } else {
                        builder.rnum = rank
                    }
                }
                builder.src = pageBean.src
                builder.showtype = currentPlayingVideo.showType
                builder.reftype = currentPlayingVideo.refType
                builder.tag = pageBean.tag
            }
        } else {
            if (hasJsonVideoId) {
                return
            }
            if (isFromVideoCollection) {
                return
            }
            builder.id = mChannelStaticId
            builder.ref = pageBean.ref
            builder.type = pageType.toString()
            builder.recomToken = pageBean.recomToken
            builder.payload = pageBean.payload
            builder.simid = pageBean.simid
            builder.rnum = if (!TextUtils.isEmpty(pageBean.tag) && !TextUtils.isEmpty(pageBean.rnum))
                pageBean.tag + "_" + pageBean.rnum else pageBean.rnum
            builder.src = pageBean.src
            builder.showtype = pageBean.showtype
            builder.reftype = pageBean.reftype
            builder.tag = pageBean.tag
        }
        PageStatistic.newPageStatistic().addPageStatisticBean(builder).start()
    }

    /**
     * True while the link extras' video id is set; a list tap clears it.
     */
    private val hasJsonVideoId: Boolean
        get() = !TextUtils.isEmpty(jsonVideoId)

    /**
     * 请求评论总数
     */
    private fun loadCommentCount(commentsUrl: String?) {
        // Asks for the first comment page only to read join_count; an empty comments URL sends
        // nothing.
        if (TextUtils.isEmpty(commentsUrl)) {
            return
        }
        val url = CommentUrlUtil.getCommentUrl(commentsUrl, 1)
        val task = BeanLoadTask<String?, Any?, CommentsBean>(url, object : BeanLoadListener<CommentsBean> {
            override fun loadComplete(context: BeanLoadTask<*, *, CommentsBean>) {
                if (context.result == null) {
                    return
                }
                val bean = context.result
                if (bean != null) {
                    mCommentNum = bean.join_count
                    refreshCommentCount()
                }
            }

            override fun loadFail(context: BeanLoadTask<*, *, CommentsBean>) {}

            override fun postExecut(task: BeanLoadTask<*, *, CommentsBean>?) {}
        }, CommentsBean::class.java, ResponseParsers.CommentsParser(), 259)
        IfengNewsApp.getBeanLoader().execute(task)
    }

    private fun exitFullScreenIfNeeded() {
        if (player != null && player!!.isFullScreen) {
            player?.exitFullScreen()
        }
    }

    /**
     * Clears the playlist and the ad lists in place; the lists remain set and are only emptied.
     */
    private fun clearPlaylists() {
        playlist.clear()
        preVideos?.clear()
        stopPlaylist?.clear()
    }

    /**
     * Common parameters are added, then appended again after "?" or "&", before the ad parameters
     * of the current video.
     */
    private fun buildAdLoadUrl(): String {
        val loadUrl = ParamsManager.addCommonParams(UrlConstants.adPauseUrl)
        val url = loadUrl + if (loadUrl.contains("?")) "&" + ParamsManager.getCommonParams(false)
        else "?" + ParamsManager.getCommonParams(false)
        return ParamsManager.addAdParams(StringBuilder(url), "", currentVideoInfo?.columnId, currentVideoInfo?.id,
                currentVideoInfo?.length, mQueryString).toString()
    }

    /**
     * 当前视频不是详情正片时才上报广告
     */
    private fun isNotDetailBody(): Boolean {
        // True for any mVideo not typed "video_detail_body"; a null mVideo gives false, so no
        // exposure is reported.
        val video = mVideo
        if (video != null) {
            if ("video_detail_body" != video.videoType) {
                return true
            }
        }
        return false
    }

    private fun reportStartAd() {
        if (isNotDetailBody()) {
            AdExposureReporter.reportSimpleExposure(mVideo?.id, mVideo?.pid, mVideo?.adStart)
        }
    }

    private fun reportMiddleAd() {
        if (isNotDetailBody()) {
            AdExposureReporter.reportSimpleExposure(mVideo?.id, mVideo?.pid, mVideo?.adMiddle)
        }
    }

    /**
     * The end exposure is skipped after onAdEnd set isEnd; the flag is cleared either way.
     */
    private fun reportEndAd() {
        if (isNotDetailBody() && !isEnd) {
            if (mVideo != null) {
                AdExposureReporter.reportSimpleExposure(mVideo?.id, mVideo?.pid, mVideo?.adEnd)
            }
        }
        isEnd = false
    }

    /**
     * A null extension gives an empty query string.
     */
    private fun setQueryString(extension: Extension?) {
        mQueryString = if (extension != null) extension.queryString else ""
    }

    fun onStateChanged(state: Int) {
    }

    override fun onProgressChanged2(progress: Int) {
    }

    fun isControllerEnabled(): Boolean {
        return true
    }

    override fun onItemLongClick(view: View?, position: Int) {
    }

    override fun onFullScreenChanged(fullScreen: Boolean) {
    }

    override fun onMuteChanged(muted: Boolean) {
    }

    /**
     * Returns null; the loading view used here is the load_state_view wrapper.
     */
    override fun getLoadableView(): LoadableView? {
        return null
    }

    override fun onVisibilityChanged(visible: Boolean) {
    }

    override fun onLockChanged(locked: Boolean) {
    }

    fun onNetworkChanged(connected: Boolean) {
    }

    override fun onBufferingChanged(buffering: Boolean) {
    }

    override fun onPauseChanged(playing: Boolean) {
    }

    override fun onRotationChanged(rotation: Boolean) {
    }

    override fun onPlayerError(errorMsg: String?) {
    }

    override fun onErrorMessage(errorMessage: String?) {
    }

    override fun onVolumeChanged(volume: Float) {
    }

    override fun onNext() {
    }

    override fun onStop2() {
    }

    override fun onSeek(progress: Long) {
    }

    /**
     * Restarts paging and loads page 1, through the detail request when one is still pending.
     */
    override fun onRefresh() {
        resetPageState()
        requestData(1)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, IfengTvDetailActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(IfengTvDetailActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(IfengTvDetailActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }
}
