/*
 * Shows a vertically paged feed of short videos, playing one item at a time and loading more pages
 * from a list endpoint. Items come either from a cache looked up by cacheKey or from BeanLoadTask
 * requests built by buildRequestUrl. postExecut filters each response, and loadComplete merges it
 * into the shared items list shown by the adapter. Page changes from the pager drive playback: the
 * leaving holder is released and masked, the new holder gets its video, a history row is written
 * and statistics are sent. The praise, follow, comment, share and seek-bar handlers all act on the
 * item and holder at currentIndex, while lifecycle callbacks pause, resume and cancel preloads
 * around the single playingHolder.
 */
package com.tortemex.news2.fragment

import android.animation.Animator
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.RelativeLayout
import android.widget.SeekBar

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.tortemex.news2.IfengListLoadableFragment
import com.tortemex.news2.R
import com.tortemex.news2.activity.IfengTabMainActivity
import com.tortemex.news2.advertise.AdDetailActivity
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.CommentParamBean
import com.tortemex.news2.bean.ShortVideoBeanForReadHistory
import com.tortemex.news2.bean.StringUtil
import com.tortemex.news2.bean.SubParamsBean
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.ChannelListUnit
import com.tortemex.news2.channel.entity.ChannelListUnits
import com.tortemex.news2.channel.holder.SmallVideoDetailViewHolder
import com.tortemex.news2.comment.NormalCommentWriteFragment
import com.tortemex.news2.comment.new_comment.CommentListFragment
import com.tortemex.news2.share.BaseShareUtil
import com.tortemex.news2.share.WeiboContentType
import com.tortemex.news2.short_video.NewSmallVideoDetailAdapter
import com.tortemex.news2.short_video.RecyclerViewPager
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.controller.BaseMediaController
import com.tortemex.news2.widget.controller.VideoSmallController
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.loader.Request

import kotlinx.android.synthetic.main.fragment_new_short_video.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Date
import java.util.LinkedList

import unnamed.AppConfig
import unnamed.ResponseParsers
import unnamed.ItemTagCallback
import unnamed.RecyclerViewHolderListener
import unnamed.ChannelItemRenderUtil
import unnamed.WriteListener
import unnamed.ReadingHistoryDbManager
import unnamed.CustomMediaPlayer
import unnamed.VideoUtils
import unnamed.ShareDialog2
import unnamed.ShareParamFactory
import unnamed.ShareHandler
import unnamed.ShortDownloadManager
import unnamed.ShortVideoUtils
import unnamed.ShortDownloadTask
import unnamed.DeviceInfoUtils
import unnamed.EmptyUtils
import unnamed.VoteUtils
import unnamed.JsonUtil
import unnamed.InfoFlowManager
import unnamed.UrlBuilder
import unnamed.SubscribeManager
import unnamed.UserAccountPrefs
import unnamed.BeanLoadTask
import unnamed.LoadableView
import unnamed.AppLogger
import unnamed.DeviceUtil

/**
 * Registers itself as the adapter's click, seek-bar, holder-state and controller listener, and as
 * the pager's page listener, so nearly all user and player events arrive as overrides here.
 */
class NewSmallVideoFragment : IfengListLoadableFragment<ChannelListUnits>(), ItemTagCallback, View.OnClickListener, SeekBar.OnSeekBarChangeListener, RecyclerViewHolderListener, CustomMediaPlayer.PlayerListener, RecyclerViewPager.OnPageChangedListener, BaseMediaController.VideoControllerListener {
    private val logTag = NewSmallVideoFragment::class.java.simpleName

    /**
     * 用于加载页面的Url
     */
    private var loadUrl: String? = null

    /**
     * The holder whose player is currently bound. onHolderAttached sets it, and stopPlayingItem
     * releases its player and clears it. Pause, resume and stop act on this holder and not on
     * currentHolder().
     */
    private var playingHolder: SmallVideoDetailViewHolder? = null

    /**
     * Snapshot of the playing state, taken in onPause and when the fragment is hidden. onResume
     * and un-hiding resume playback only when it was true.
     */
    private var wasPlaying = false

    /**
     * When it is non-null and visible, onComplete does not advance to the next video.
     */
    private var commentFragment: NormalCommentWriteFragment? = null

    /**
     * Set from onOrientationRequested and cleared in resetPlaybackUi together with seekTouching.
     */
    private var seekDragging: Boolean = false

    /**
     * While true, swipe-to-refresh is disabled so that a drag on the seek bar is not taken as a
     * pull-down.
     */
    private var seekTouching: Boolean = false

    /**
     * Appended unchanged to every request URL after the action parameters, and stored with each
     * reading-history row.
     */
    private var queryString: String? = null

    /**
     * Created on first use, and used only to post and cancel the delayed seek-bar compaction.
     * onDestroy drops everything still queued on it.
     */
    private val mHandler by lazy { Handler() }

    private var channel: Channel? = null
    /**
     * Gates both the refresh callback and the re-enabling of the refresh layout in
     * onOrientationRequested.
     */
    private var refreshEnabled = false
    /**
     * The list handed to the adapter. loadComplete changes it in place and then reports the
     * inserted range to the adapter.
     */
    private var items: ArrayList<ChannelItemBean>? = null
    private var adapter: NewSmallVideoDetailAdapter? = null

    /**
     * True while the seek bar has its thin, thumbless style. The two restyle methods check it so
     * that each one only does work on a real style change.
     */
    private var seekCompact = false
    /**
     * Progress of the latest user drag. It is 0 when the change came from the player, and it is
     * reset when an item stops or completes.
     */
    private var seekProgress = 0
    /**
     * Adapter position of the page on screen. It starts from the cached item id and is updated by
     * onPageChanged. pageAt(currentIndex) and currentHolder() give every action handler its
     * target.
     */
    private var currentIndex = 0

    /**
     * Arguments are read before any view exists, so setupViews already sees channel, cacheKey,
     * fromBottomTab and the load URL.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this::class.java.name)
        super.onCreate(savedInstanceState)
        parseArguments(this.arguments)
        NBSFragmentSession.fragmentOnCreateEnd(this::class.java.name)
    }

    /**
     * With a null bundle every field keeps its default. PULL_UP_NUM is cast to a non-null Int, so
     * the caller must supply it, and a missing value fails the cast.
     */
    private fun parseArguments(arguments: Bundle?) {
        if (arguments != null) {
            channel = arguments.get("extra.com.ifeng.news2.channel") as Channel?
            queryString = arguments.get("extra.com.ifeng.news2.queryString") as String?
            fromBottomTab = arguments.getBoolean(FROM_BOTTOM_TAB, true)
            fromWemedia = arguments.getBoolean(FROM_WEMEDIA, false)
            pullNum = arguments.get(PULL_UP_NUM) as Int
            curItemId = arguments.get(CUR_ITEM_ID) as String?
            val link = arguments.get(LOAD_URL) as String?
            loadUrl = if (!URLUtil.isNetworkUrl(link)) AppConfig.shortVideoListUrl else link
            cacheKey = arguments.get(KEY) as String?
        }
    }

    /**
     * Inflates the layout without attaching it. The NBS calls bracket the inflation for tracing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this::class.java.name, "com.tortemex.news2.fragment.NewSmallVideoFragment", container)
        var inflate = inflater.inflate(R.layout.fragment_new_short_video, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this::class.java.name, "com.tortemex.news2.fragment.NewSmallVideoFragment")
        return inflate
    }

    /**
     * Views are wired before the tab statistic is sent.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        reportTabPageStatistic()
    }

    /**
     * Connects the list, pager and adapter listeners, then chooses between showing cached items at
     * once and fetching the first page.
     */
    private fun setupViews() {
        load_state_view?.setOnRetryListener(this)
        refresh_layout.setProgressViewEndTarget(false, 0)
        // A pull-down goes through loadOnce, so it is dropped while another request holds the
        // canRequest gate.
        refresh_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (refreshEnabled) {
                    loadOnce(pullDownAction)
                }
            }
        })
        short_video_list?.layoutManager = LinearLayoutManager(this.context)
        pageManager.setLoadMoreEnabled(true)
        // Without an item animator, the ranges inserted by loadComplete appear without change
        // animations.
        short_video_list?.itemAnimator = null
        short_video_list?.addOnScrollListener(scrollListener)
        short_video_list?.addOnPageChangedListener(this)
        adapter = NewSmallVideoDetailAdapter(context, channel)
        adapter?.recordKeyword(channel?.id)
        adapter?.setCompactMode(fromBottomTab)
        adapter?.setItemClickListener(this)
        adapter?.setMediaControllerListener(this)
        adapter?.setStateChangedListener(this)
        adapter?.setClickListener(this)
        adapter?.setSeekBarListener(this)
        // A non-empty cached list for cacheKey is reused as the items list. Otherwise a new empty
        // list is used.
        items = if (EmptyUtils.isNotEmpty(ShortVideoUtils.getFromCache(cacheKey))) ShortVideoUtils.getFromCache(cacheKey) else ArrayList()
        // With cached data, loadFromServer is false and applyItems shows the normal state and
        // scrolls straight to the current item. Without it, the empty list is attached, a default
        // request is sent, and the scroll waits for updatePageCounters.
        if (EmptyUtils.isNotEmpty(items)) {
            loadFromServer = false
            applyItems()
        } else {
            loadFromServer = true
            applyItems()
            requestData(defaultAction)
        }
    }

    /**
     * Gives the adapter the items, resolves currentIndex from curItemId, and installs the fling
     * handler.
     */
    private fun applyItems() {
        adapter?.setItems(items)
        short_video_list?.adapter = adapter
        currentIndex = ShortVideoUtils.indexOfVid(curItemId, items)
        if (!loadFromServer) {
            getLoadableView()?.showNormal()
            short_video_list?.scrollToPosition(currentIndex)
        }
        // A fling opens the subscribe page of the current item, unless the item's subscribe
        // forbids the jump. Nothing happens when items is empty or currentIndex is past the end.
        short_video_list?.setOnFlingUserMainListener {
            if (EmptyUtils.isNotEmpty(items) && currentIndex < (items?.size ?: throw NullPointerException())) {
                var item = pageAt(currentIndex)
                if (item != null) {
                    if (item.subscribe != null && item.subscribe.isForbidJump) {
                        return@setOnFlingUserMainListener
                    }
                    ShortVideoUtils.openSubscribe(context, item, channel)
                }
            }
        }
    }

    override fun startLoad(isVisibleToUser: Boolean) {
        super.startLoad(isVisibleToUser)
    }

    /**
     * Shows the loading state and repeats the first-page request directly, without going through
     * the canRequest gate.
     */
    override fun onRetry(view: View) {
        getLoadableView()?.showLoading()
        requestData(defaultAction)
    }

    /**
     * Follow state last read from SubscribeManager, both before and after a follow toggle.
     */
    private var isFollowed = false
    /**
     * Playback resumes only when wasPlaying was recorded as true. The follow icon is re-read from
     * SubscribeManager, because subscriptions may have changed while the fragment was away.
     */
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this::class.java.name, "com.tortemex.news2.fragment.NewSmallVideoFragment")
        super.onResume()
        if (wasPlaying) {
            resumePlayback()
            applyCompactSeekBar()
        }
        hiddenState = false
        refreshFollowState()
        NBSFragmentSession.fragmentSessionResumeEnd(this::class.java.name, "com.tortemex.news2.fragment.NewSmallVideoFragment")
    }

    /**
     * Starts true and becomes false on onResume. pausePlayback shows the start button only while
     * this is true.
     */
    private var hiddenState: Boolean = true
    /**
     * The playing state is captured before pausePlayback runs. Reading it afterwards would always
     * see a paused player, and the video would not resume when the fragment is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        AppLogger.verbose(logTag, "onHiddenChanged==$hidden")
        hiddenState = hidden
        if (hidden) {
            wasPlaying = isHolderPlaying()
            pausePlayback()
        } else {
            reportTabPageStatistic()
            if (wasPlaying) {
                resumePlayback()
            }
        }
    }

    /**
     * Selects a page parameter instead of pullNum for pull-up requests.
     */
    private var fromWemedia = false
    private var fromBottomTab = true
    private var curItemId: String? = null

    private var cacheKey: String? = null
    /**
     * The first preload call passes 1 to the download manager, and later calls pass 2.
     */
    private var firstDownload = true

    /**
     * 没有缓存数据、需要从服务器加载首屏时为 true
     */
    private var loadFromServer = true

    /**
     * Allows one request at a time. loadComplete and loadFail set canRequest back to true, so any
     * call made in between returns without loading.
     */
    private fun loadOnce(action: String) {
        if (!canRequest) {
            return
        }
        this.canRequest = false
        requestData(action)
    }

    /**
     * Filters a parsed response in place. The result is cleared to null when it is empty, when it
     * has no unit of type "list", or when every item was removed as a duplicate. Because the loop
     * runs backwards and keeps overwriting unitIndex, the lowest matching index wins: for unit
     * types [ad, list, list] unitIndex ends at 1.
     */
    override fun postExecut(context: BeanLoadTask<*, *, ChannelListUnits>) {
        var list = context.result
        if (list == null || list.isEmpty()) {
            context.setResult(null)
            return
        }
        var unitIndex = -1
        for (i in list.indices.reversed()) {
            var unit = list[i]
            if (unit != null && "list".equals(unit.type, ignoreCase = true)) {
                unitIndex = i
            }
        }
        if (unitIndex < 0) {
            context.setResult(null)
            return
        }
        var item = list[unitIndex].item
        // Duplicates are removed from the unit's own list, so loadComplete later receives only the
        // items that survive.
        removeDuplicateItems(item)
        if (item.size == 0) {
            context.setResult(null)
        }
    }

    /**
     * Counts pull-down pages. It is reset to 1 by the default load.
     */
    private var pageNum = 1

    /**
     * Merges a successful page into items. The action is read back from the request URL's query,
     * so it must match one of the three action values. The same lowest "list" unit is used as in
     * postExecut, and its config sets the global play mode and autoPlayNext.
     */
    override fun loadComplete(context: BeanLoadTask<*, *, ChannelListUnits>) {
        var units = context.result
        var unitIndex = -1
        for (i in units.indices.reversed()) {
            var unit = units[i]
            if (unit != null && "list".equals(unit.type, ignoreCase = true)) {
                unitIndex = i
            }
        }
        var action = Uri.parse(context.param.toString()).getQueryParameter("action")
        var item = units[unitIndex].item
        aggregateConfig = units[unitIndex].chConfig
        aggregateConfig?.let {
            AppConfig.shortVideoPlayMode = it.shortVideoPlayMode
            // Auto-advance is enabled only when the configured play mode equals PLAYTYPE_ONE.
            autoPlayNext = isPlayModeOne()
        }
        adapter?.setAggregateConfig(aggregateConfig)
        val count = items?.size ?: 0

        var positionStart = 0

        // A pull-down prepends and every other action appends. For example, with 10 items,
        // appending 5 gives positionStart 10, while a pull-down of 3 gives positionStart 0.
        if (action == pullDownAction) {
            items?.addAll(0, item)
            positionStart = 0
        } else {
            positionStart = items?.size ?: 0
            items?.addAll(item)
        }

        // Runs over the whole list, so error ads anywhere are dropped and ad links are copied
        // again on old items too.
        prepareItems(items)

        // Net growth after error ads are dropped, so the inserted range matches the size change,
        // for example 10 items grown to 15 gives 5.
        var size = (items?.size ?: 0) - count
        adapter?.notifyItemRangeInserted(positionStart, size)

        if (pullDownAction == action) {
            // After a pull-down of 3 items, this scrolls to position 2, the last new item, which
            // sits just above the previous first item.
            short_video_list.scrollToPosition(size - 1)
        }

        getLoadableView()?.showNormal()
        // Both flags reopen only after the list has been updated, so scroll events during the
        // update cannot start another request.
        this.canRequest = true
        canLoadMore = true
        // A request URL without an action parameter throws here.
        updatePageCounters(action ?: throw NullPointerException())
    }

    /**
     * A pull-up increments pullNum for the next pull-up request. The default action resets both
     * counters to 1 and, on a first screen loaded from the server, scrolls to the requested item.
     * A pull-down increments pageNum. For example, after the default load the first pull-up sends
     * pullNum=1 and then raises it to 2.
     */
    private fun updatePageCounters(action: String) {
        if (pullUpAction == action) {
            pullNum++
        } else if (defaultAction == action) {
            if (loadFromServer) {
                short_video_list?.scrollToPosition(currentIndex)
            }
            pullNum = 1
            pageNum = 1
        } else if (pullDownAction == action) {
            pageNum++
        }
    }

    /**
     * The retry view is shown only when canLoadMore is still true. The scroll listener clears it
     * before a pull-up, so a failed pull-up leaves the list visible. canLoadMore is then set back
     * to true for the next attempt.
     */
    override fun loadFail(context: BeanLoadTask<*, *, ChannelListUnits>) {
        this.canRequest = true
        if (canLoadMore) {
            getLoadableView()?.showRetryView()
        }
        canLoadMore = true
    }

    /**
     * Initial value comes from the arguments and is sent with pull-up requests.
     */
    private var pullNum = 1

    /**
     * 去掉与已有数据重复或没有 documentId 的非广告条目
     */
    private fun removeDuplicateItems(item: ArrayList<ChannelItemBean>) {
        if (items == null) return
        for (lately in items!!) {
            val iterator = item.iterator()
            while (iterator.hasNext()) {
                val now = iterator.next()
                val adType = StatisticUtil.isAdvert(now.type)
                if (!adType) {
                    if (TextUtils.isEmpty(now.documentId) || TextUtils.equals(lately.documentId, now.documentId)) {
                        iterator.remove()
                    }
                }
            }
        }
    }

    /**
     * A null list returns at once. Otherwise every item gets copyAdsLink before the error ads are
     * removed.
     */
    private fun prepareItems(items: ArrayList<ChannelItemBean>?) {
        for (item in items ?: return) {
            item.copyAdsLink()
        }
        removeErrorAds(items)
    }

    /**
     * Removes through the iterator, so that deleting items does not break the loop over the same
     * list.
     */
    private fun removeErrorAds(items: ArrayList<ChannelItemBean>) {
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.isErrorAd) {
                iterator.remove()
            }
        }
    }

    /**
     * Cleared by the scroll listener before a pull-up, and checked and restored by loadFail and
     * loadComplete.
     */
    private var canLoadMore = true

    /**
     * Sends a high-priority load with force refresh for the given action. This fragment is the
     * callback that receives postExecut, loadComplete and loadFail. The remaining constructor
     * flags are passed as shown.
     */
    private fun requestData(action: String) {
        val task = BeanLoadTask<String, Any, ChannelListUnits>(
                buildRequestUrl(action),
                this,
                ChannelListUnits::class.java,
                ResponseParsers.createChannelListJsonParser(),
                false,
                257,
                false)
                .setPriority(Request.Priority.HIGH)
                .setForceRefresh(true)
        beanLoader.startLoading(task)
    }

    /**
     * Adds "&" or "?" depending on whether the base already has a query, then the action and its
     * counter, then queryString, and finishes through UrlBuilder.build. For example, a base
     * without "?", action up, pullNum 3, not from wemedia, and queryString a=b gives base +
     * "?action=up&pullNum=3&a=b". A pull-down adds only the action.
     */
    private fun buildRequestUrl(action: String): String {
        // An empty loadUrl is replaced once with the default list URL, and the replacement is kept
        // for later calls.
        if (loadUrl.isNullOrEmpty()) {
            loadUrl = AppConfig.shortVideoListUrl
        }
        val url = loadUrl ?: throw NullPointerException()
        var buff = StringBuilder(url)
        if (url.contains("?")) {
            buff.append("&")
        } else {
            buff.append("?")
        }
        buff.append("action=").append(action)
        if (pullUpAction == action) {
            if (fromWemedia) {
                buff.append("&page=").append(pullNum)
            } else {
                buff.append("&pullNum=").append(pullNum)
            }
        } else if (defaultAction == action) {
            buff.append("&pullNum=").append(0)
        }
        if (!TextUtils.isEmpty(queryString)) {
            buff.append("&").append(queryString)
        }
        return UrlBuilder.build(buff.toString())
    }

    /**
     * Gate used by loadOnce, and reset by loadComplete and loadFail.
     */
    private var canRequest = true
    override fun loadPage(pageNo: Int, pageSize: Int): Boolean {
        return super.loadPage(pageNo, pageSize)
    }

    /**
     * Info of the video the player last reported as prepared or started. It feeds the video
     * statistic and the mute action, and starts as an empty VideoInfo.
     */
    private var currentVideoInfo: VideoInfo? = VideoInfo()
    /**
     * Repeated or negative positions are ignored. The video statistic is sent while currentIndex
     * still points at the leaving page. Then the index moves, the page statistic uses the old
     * position as its referrer, and the new holder starts playing.
     */
    override fun onPageChanged(oldPosition: Int, newPosition: Int) {
        AppLogger.verbose(logTag, "OnPageChanged : $oldPosition,$newPosition")
        if (oldPosition != newPosition && newPosition >= 0) {
            stopPlayingItem()
            reportVideoStatistic()
            currentIndex = newPosition
            reportPageStatistic(oldPosition)
            startPlayingHolder(holderAt(newPosition))
            refreshFollowState()
            pageSwitched = false
        }
    }

    /**
     * Binds the holder's video as a one-element list, using a downloaded local file when a
     * download task for the normalized URL has a file that exists. When the manager has no task
     * for that URL, remove is called for it. Finally, preloading is started around currentIndex.
     */
    private fun startPlayingHolder(holder: SmallVideoDetailViewHolder?) {
        if (holder == null) return
        stopPlayingItem()
        if (holder.videoTarget != null && holder.videoTarget.originVideoInfo != null) {
            // hideMask also passes the holder to onHolderAttached, which is what makes it the
            // playingHolder.
            hideMask(holder)
            var originVideoInfo = holder.videoTarget.originVideoInfo

            val videoInfos = LinkedList<VideoInfo>()

            val playUrl = ShortDownloadManager.getInstance().normalizeUrl(originVideoInfo.url)
            if (ShortDownloadManager.getInstance().taskMap.containsKey(playUrl)) {
                var downloadTask = ShortDownloadManager.getInstance().taskMap.get(playUrl) as ShortDownloadTask?
                if (downloadTask != null && downloadTask.file != null) {
                    if (File(downloadTask.file!!.absolutePath).exists()) {
                        // The URL is replaced in the VideoInfo itself, so recordHistory stores the
                        // local path for a cached video.
                        originVideoInfo.url = downloadTask.file!!.absolutePath
                    }
                }
            } else {
                ShortDownloadManager.getInstance().remove(playUrl)
            }

            videoInfos.add(originVideoInfo)

            holder.videoTarget.setVideoList(videoInfos)

            recordHistory(originVideoInfo)
        }
        // Requires the adapter and its item list to be present. The last argument is 1 on the
        // first call and 2 after that.
        ShortDownloadManager.getInstance().preload(currentIndex, adapter?.items
                ?: throw NullPointerException(), if (firstDownload) 1 else 2)
        firstDownload = false
    }

    /**
     * Copies the displayable fields into a history bean and serializes it to JSON. Only videos
     * whose videoType is "new_video_small" are written to history.
     */
    private fun recordHistory(video: VideoInfo) {
        var shortVideoBeanForReadHistory = ShortVideoBeanForReadHistory()
        shortVideoBeanForReadHistory.playVideoUrl = video.url
        shortVideoBeanForReadHistory.thumbnail = video.thumbnail
        shortVideoBeanForReadHistory.commentsUrl = video.commentsUrl
        shortVideoBeanForReadHistory.praise = video.praise
        shortVideoBeanForReadHistory.commentCount = video.commentCount
        shortVideoBeanForReadHistory.shareCount = video.shareCount
        shortVideoBeanForReadHistory.link = video.wemediaLink
        shortVideoBeanForReadHistory.wemediaId = video.wemediaId
        shortVideoBeanForReadHistory.wemediaName = video.wemediaName
        shortVideoBeanForReadHistory.wemediaType = video.wemediaType
        shortVideoBeanForReadHistory.wemediaHeadPic = video.wemediaHeadPic
        shortVideoBeanForReadHistory.wemediaRedirectTab = video.wemediaRedirectTab
        shortVideoBeanForReadHistory.staticId = video.statisticID
        AppLogger.verbose(logTag, "page statistic id:inert1" + video.statisticID)
        var json = JsonUtil.toJson(shortVideoBeanForReadHistory)

        AppLogger.verbose(logTag, "json: $json")
        if ("new_video_small" == video.videoType) {
            // The JSON is passed in the slot named videoUrl.
            addToReadHistory(video.id, video.title, json)
        }
    }

    /**
     * Skipped when there are no items. The insert runs on the IO dispatcher, adds the uid only
     * when the user is logged in, and passes the device id as channelIds.
     */
    private fun addToReadHistory(videoId: String, title: String, videoUrl: String) {
        if (EmptyUtils.isEmpty(items)) {
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            var uid: String? = null
            if (UserAccountPrefs.getInstance().isLoggedIn) {
                uid = UserAccountPrefs.getInstance().getString("uid")
            }
            val channelIds = DeviceUtil.getDeviceId(context)
            ReadingHistoryDbManager.instance.insertRecord(videoId,
                    videoUrl, title, "videoshortplay", Date(),
                    channelIds, uid, "", "", "", "", "", queryString)
        }
    }

    private fun currentHolder(): SmallVideoDetailViewHolder? {
        return holderAt(currentIndex)
    }

    /**
     * Returns null while currentIndex is negative. Otherwise it returns the holder laid out at
     * position, or null when that position is not attached or holds a different holder type.
     */
    private fun holderAt(position: Int): SmallVideoDetailViewHolder? {
        if (currentIndex < 0) {
            return null
        }
        var itemViewHolder = short_video_list?.findViewHolderForAdapterPosition(position)
        return itemViewHolder as? SmallVideoDetailViewHolder
    }

    /**
     * Bounds-checked lookup that returns null for an empty list or an out-of-range position.
     */
    private fun pageAt(position: Int): ChannelItemBean? {
        if (EmptyUtils.isNotEmpty(items) && position >= 0 && position < (items?.size
                        ?: throw NullPointerException()))
            return items?.get(position)
        return null
    }

    private fun isHolderPlaying(): Boolean {
        return if (playingHolder != null) playingHolder!!.videoTarget.isPlaying else false
    }

    /**
     * Hides the small controller's start button before resuming, so the button does not stay over
     * a running video.
     */
    fun resumePlayback() {
        if (playingHolder?.videoTarget?.mediaController is VideoSmallController) {
            ((playingHolder?.videoTarget?.mediaController) as VideoSmallController).setStartBtnVisible(false)
        }
        playingHolder?.videoTarget?.resume()
    }

    /**
     * The start button is shown only while the fragment is hidden. All short-video downloads,
     * preloads included, are cancelled on every pause.
     */
    fun pausePlayback() {
        playingHolder?.videoTarget?.pause()

        if (hiddenState) {
            if (playingHolder?.videoTarget?.mediaController is VideoSmallController) {
                (playingHolder?.videoTarget?.mediaController as VideoSmallController).setStartBtnVisible(true)
            }
        }

        ShortDownloadManager.getInstance().cancelAll()
    }

    /**
     * Safe to call with no playing holder. In every case it compacts the seek bar and clears
     * seekProgress, so the next item starts with the thin bar.
     */
    fun stopPlayingItem() {
        AppLogger.verbose(logTag, "stopPlayingItem")
        if (playingHolder != null) {
            playingHolder!!.videoTarget.release()
            showMask(playingHolder)
            playingHolder = null
        }
        applyCompactSeekBar()
        seekProgress = 0
    }

    fun hideMask(holder: SmallVideoDetailViewHolder?) {
        holder?.videoMaskLayer?.visibility = View.GONE
        onHolderAttached(holder)
    }

    fun showMask(holder: SmallVideoDetailViewHolder?) {
        holder?.videoMaskLayer?.visibility = View.VISIBLE
    }

    private fun playingVideoInfo(): VideoInfo? {
        var info: VideoInfo? = null
        playingHolder?.let {
            info = it.videoTarget.playingVideoInfo
        }
        return info
    }

    /**
     * Sent through the current holder's own statistic manager, using the last prepared video's
     * statistic id, or an empty string when there is none.
     */
    private fun reportVideoStatistic() {
        currentHolder()?.videoTarget?.videoStatisticManager?.let {
            it.sendRecord(pageId, if (currentVideoInfo != null) StatisticUtil.identityString(currentVideoInfo!!.statisticID) else ""
                    , "", "", StatisticUtil.StatisticPageType.sv.toString())
        }
    }

    /**
     * Builds the page-view record for the item now at currentIndex. For example, moving from page
     * 3 to page 4 sends rnum "4" and, as ref, the staticId of item 3. ref is empty when the old
     * position has no item, and it is "null" when that item's staticId is null.
     */
    private fun reportPageStatistic(oldPosition: Int) {
        var item = pageAt(currentIndex)
        if (item != null) {
            val ref = if (pageAt(oldPosition) != null) {
                pageAt(oldPosition)?.staticId.toString()
            } else {
                ""
            }
            var sPageStatisticBean = PageStatisticBean()
            sPageStatisticBean.id = item.staticId
            sPageStatisticBean.recomToken = item.recomToken
            sPageStatisticBean.simid = item.simId
            sPageStatisticBean.showtype = InfoFlowManager.getPicShowType(item)
            sPageStatisticBean.payload = item.payload
            sPageStatisticBean.rnum = currentIndex.toString()
            sPageStatisticBean.ref = ref
            sPageStatisticBean.type = StatisticUtil.StatisticPageType.coldsv.toString()
            sPageStatisticBean.reftype = ChannelItemRenderUtil.mapRemcommend(item.reftype)
            var cateId = ""
            if (item.subscribe != null) {
                var link = item.subscribe
                cateId = link.cateid
            }
            sPageStatisticBean.src = cateId
            PageStatistic.newPageStatistic().addPageStatisticBean(sPageStatisticBean).start()
        }
    }

    /**
     * Adopting the same holder again does nothing. Otherwise the previous player is released
     * before the new holder is stored. A null holder fails the non-null cast.
     */
    override fun onHolderAttached(holder: RecyclerView.ViewHolder?) {
        AppLogger.verbose("shortvideoplayer", "setPlayingItem")
        if (playingHolder == holder) return
        stopPlayingItem()
        playingHolder = holder as SmallVideoDetailViewHolder
    }

    /**
     * Starts playback on the holder passed in.
     */
    override fun onHolderDetached(holder: RecyclerView.ViewHolder?) {
        startPlayingHolder(holder as SmallVideoDetailViewHolder)
    }

    /**
     * Controller callbacks that need no action in this fragment.
     */
    override fun onLockChanged(lock: Boolean) {
    }

    override fun onPlay() {
    }

    override fun onNext() {
    }

    override fun onFullScreenChanged(status: Boolean) {
    }

    override fun onVisibilityChanged(isShowing: Boolean) {
    }

    override fun onRotationChanged(isRotation: Boolean) {
    }

    /**
     * Any pause toggle returns the seek bar to its thin style.
     */
    override fun onPauseChanged(isPause: Boolean) {
        applyCompactSeekBar()
    }

    /**
     * Stops the playing holder's player without releasing it or clearing playingHolder.
     */
    override fun onStop2() {
        if (playingHolder != null && playingHolder?.videoTarget != null) {
            playingHolder?.videoTarget?.stop()
        }
    }

    /**
     * Treated as a double tap, which only adds a praise.
     */
    override fun onReplay() {
        AppLogger.verbose(logTag, "onDoubleClick")
        praiseOnDoubleTap()
    }

    /**
     * Routes a player error message to the playing holder's check button, if it has one.
     */
    override fun onErrorMessage(msg: String) {
        clickCheckButton(playingHolder)
    }

    private fun clickCheckButton(holder: SmallVideoDetailViewHolder?) {
        if (holder?.checkButton == null) {
            return
        }
        holder.checkButton.performClick()
    }

    /**
     * Records yn "no" when muted and "yes" when unmuted. Nothing is recorded until a video has
     * been prepared.
     */
    override fun onMuteChanged(isMute: Boolean) {
        if (currentVideoInfo != null) {
            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.sound)
                    .addId(StatisticUtil.identityString(currentVideoInfo!!.statisticID))
                    .addYn(if (isMute) "no" else "yes")
                    .start()
        }
    }

    override fun onVolumeChanged(volume: Float) {
        StatisticUtil.recordPlaybackSpeed(volume)
    }

    override fun onBufferingChanged(status: Boolean) {
    }

    override fun onProgressChanged2(percent: Int) {
    }

    override fun onPlayerError(errorMsg: String?) {
    }

    override fun onPlayerPrepared() {
        currentVideoInfo = playingVideoInfo()
    }

    /**
     * A pause stops background downloads and shows the seek bar in its larger dragging style.
     */
    override fun onPlayerPaused() {
        ShortDownloadManager.getInstance().cancelAll()
        applyDraggingSeekBar()
    }

    override fun onPlayerStarted() {
        currentVideoInfo = playingVideoInfo()
    }

    /**
     * Resets the playback UI and reports the finished video first. With auto-advance on and no
     * comment sheet visible, it then scrolls to the next page if one exists. For example, position
     * 4 of 6 items scrolls to 5, and position 5 stays put.
     */
    override fun onComplete() {
        AppLogger.verbose(logTag, "onCompletion")
        resetPlaybackUi()
        reportVideoStatistic()
        if (autoPlayNext) {
            if (commentFragment != null) {
                if (commentFragment?.isVisible ?: false) {
                    return
                }
            }

            AppLogger.verbose(logTag, "isCanPlayNext" + short_video_list.currentPosition + "===" + short_video_list.itemCount)

            if (short_video_list != null && short_video_list.currentPosition >= 0
                    && short_video_list.currentPosition + 1 < short_video_list.itemCount) {
                short_video_list.smoothScrollToPosition(short_video_list.currentPosition + 1)
            }
        }
    }

    /**
     * Starts true and afterwards follows the play mode. The comment sheet and the share dialog
     * turn it off while open and restore it from the play mode on dismiss.
     */
    private var autoPlayNext = true

    private fun isPlayModeOne(): Boolean {
        return PLAYTYPE_ONE == AppConfig.shortVideoPlayMode
    }

    private var aggregateConfig: ChannelListUnit.AggregateConfig? = null

    private var pageSwitched = false

    /**
     * Adds a praise only when the stored vote state is not "1", so a double tap never removes one.
     * Ads are keyed by adId with the count in link.praisecount, and other items by link.vid with
     * the count in phvideo.praise. A parse failure is logged and leaves the count at 0.
     */
    private fun praiseOnDoubleTap() {
        var holder = currentHolder()
        if (holder != null) {
            var item = pageAt(currentIndex)
            if (item != null) {
                var state = ""
                var count = 0
                try {
                    state = if (item.isAd) {
                        VoteUtils.getFirstState(item.adId)
                    } else {
                        VoteUtils.getFirstState(item.link.vid)
                    }
                    count = if (item.isAd) {
                        Integer.parseInt(item.link.praisecount)
                    } else {
                        Integer.parseInt(item.phvideo.praise)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (TextUtils.equals("1", state)) {
                    return
                }
                submitPraise(holder, item, count, StatisticUtil.TagId.t38.toString())
            }
        }
    }

    private var pageId = ""

    /**
     * Returns null for a null item. Otherwise it fills the comment parameters from the item, and
     * src is the subscribe cateid when a subscribe exists.
     */
    private fun buildCommentParam(item: ChannelItemBean?): CommentParamBean? {
        if (item == null) {
            return null
        }

        var cateId: String? = null
        if (item.subscribe != null) {
            var link = item.subscribe
            cateId = link.cateid
        }
        return CommentParamBean.newCommentParamBean()
                .articleId(item.link.vid).articleType(StatisticUtil.ArticleType.PHVIDEO.abbreviation).articleUrl(item.link.vid).title(item.title)
                .commentURL(item.commentsUrl).channelId(pageId).commentVerify(pageId).staID(item.staticId)
                .recomToken(item.recomToken).simID(item.simId).src(cateId).addShareUrl(item.link?.weburl)
                .addNewShareInfoBean(item.shareInfo).addPageType(StatisticUtil.StatisticPageType.sv.toString())
                .addRefShowType(InfoFlowManager.getPicShowType(item)).addRefType(ChannelItemRenderUtil.mapRemcommend(item.reftype)).addDocThumbnail(item.thumbnail).build()
    }

    /**
     * Reads the vote state and count the same way as the double-tap path. When already praised it
     * unlikes: it decrements the count without going below 0, writes it back to the item, clears
     * the local vote cache and records a cancel action. For example, a count of 12 becomes 11, and
     * 0 stays 0. Otherwise it submits a new praise with an empty tag.
     */
    private fun togglePraise() {
        var holder = currentHolder()
        if (holder != null) {
            var item = pageAt(currentIndex)
            if (item != null) {
                var vod = ""
                var praise: Int = 0
                try {
                    vod = if (item.isAd) {
                        VoteUtils.getFirstState(item.adId)
                    } else {
                        VoteUtils.getFirstState(item.link.vid)
                    }
                    praise = if (item.isAd) {
                        Integer.parseInt(item.link.praisecount)
                    } else {
                        Integer.parseInt(item.phvideo.praise)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (TextUtils.equals("1", vod)) {
                    updateLikeAnimation(false)
                    if (praise > 0) {
                        praise--
                    }
                    ShortVideoUtils.setCountText(holder.likeText, praise.toString(), "type_support", false)
                    if (item.isAd) {
                        item.link.praisecount = praise.toString()
                        VoteUtils.removeDingCache(item.adId)
                    } else {
                        item.phvideo.praise = praise.toString()
                        // Non-ad items fall back to link.url as the vote key when vid is empty,
                        // matching the key used by submitPraise.
                        VoteUtils.removeDingCache(if (TextUtils.isEmpty(item.link.vid)) item.link.url else item.link.vid)
                    }
                    var vid = refIdOf(item)
                    VoteUtils.recordAction(StatisticUtil.StatisticRecordAction.canclevote,
                            item.recomToken, item.simId, vid, "", StatisticUtil.StatisticPageType.coldsv.toString())
                } else {
                    submitPraise(holder, item, praise, "")
                }
            }
        }
    }

    /**
     * Updates the item and the count text to praise + 1 before the request is sent. For example, 7
     * shows as 8 at once. Ads send through praiseurl and save adId as voted. Other items submit
     * through VoteUtils and save vid, or link.url when vid is empty.
     */
    private fun submitPraise(holder: SmallVideoDetailViewHolder, item: ChannelItemBean, praise: Int, tagId: String) {
        updateLikeAnimation(true)
        ShortVideoUtils.setCountText(holder.likeText, (praise + 1).toString(), "type_support", true)
        var vid = refIdOf(item)
        if (item.isAd) {
            item.link.praisecount = (praise + 1).toString()
            VoteUtils.recordVoteAndSend(item.link.praiseurl, "ding", item.recomToken, item.simId, vid,
                    tagId, StatisticUtil.StatisticPageType.coldsv.toString())
            VoteUtils.saveDing(item.adId)
        } else {
            item.phvideo.praise = (praise + 1).toString()
            val avId = if (TextUtils.isEmpty(item.link.vid)) item.link.url else item.link.vid
            VoteUtils.submitVote(avId, "ding",
                    item.recomToken, item.simId, vid, tagId,
                    StatisticUtil.StatisticPageType.coldsv.toString(), item.link.type)
            VoteUtils.saveDing(avId)
        }
    }

    /**
     * Prefers the item's staticId and falls back to link.vid, then formats the id through
     * identityString.
     */
    private fun refIdOf(item: ChannelItemBean): String {
        var id = item.staticId
        if (TextUtils.isEmpty(id)) {
            id = item.link.vid
        }
        return StatisticUtil.identityString(id)
    }

    /**
     * Loads the like or unlike Lottie asset on the current holder and plays it. A new listener is
     * added on each call, and it removes itself when the animation ends or is cancelled.
     */
    private fun updateLikeAnimation(liked: Boolean) {
        var holder = currentHolder()
        if (holder != null) {
            if (liked) {
                holder.likeImage.setAnimation("lottie/smallvideolike.json")
            } else {
                holder.likeImage.setAnimation("lottie/smallvideounlike.json")
            }
            holder.likeImage.playAnimation()
            holder.likeImage.addAnimatorListener(LikeLayoutAnimatorListener(holder))
        }
    }

    /**
     * Holds its own holder reference, so it still cleans up the right view when currentIndex moves
     * during the animation.
     */
    private class LikeLayoutAnimatorListener(private var holder: SmallVideoDetailViewHolder?) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator?) {
            holder?.likeImage?.removeAnimatorListener(this)
            holder?.likeImage?.clearAnimation()
            holder?.likeImage?.cancelAnimation()
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationCancel(animation: Animator?) {
            holder?.likeImage?.removeAnimatorListener(this)
        }

        override fun onAnimationStart(animation: Animator?) {
        }
    }

    /**
     * Posted with a delay to make the follow icon clickable again.
     */
    private class FollowClickableRunnable(private var holder: SmallVideoDetailViewHolder?) : Runnable {
        override fun run() {
            holder?.followIcon?.isClickable = true
        }
    }

    /**
     * Dispatches clicks by view id. Some ids come from a second R class.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            com.calrebex.news.R.id.comment_num -> {

                var item = pageAt(currentIndex)
                if (item == null) return
                item.setPageid(pageId)
                // Fraction of the screen left for the comment sheet, 0.5 unless the activity,
                // context and screen height are available. For example, a 1080x1920 screen with a
                // 60 px status bar gives 60 + 1080/1.7777778 - 25 = 642.5, and 1 - 642.5/1920 is
                // about 0.665.
                val screenWidth = DeviceInfoUtils.getScreenWidth(context)
                var v = 0.5f
                if (activity != null && context != null && DeviceInfoUtils.getScreenHeight(context) != 0) {
                    v = 1.0f - ((DeviceInfoUtils.getStatusBarHeight(activity!!) + screenWidth / 1.7777778f - 25) * 1.0f / DeviceInfoUtils.getScreenHeight(context))
                }
                // Closing the sheet restores autoPlayNext from the play mode. The write dialog
                // inside it pauses playback while shown and resumes playback when dismissed. The
                // sheet is shown only when a fragmentManager is present.
                CommentListFragment.newInstance(channel, buildCommentParam(item), v, "").apply {
                    setDismissListener(object : CommentListFragment.DismissListener {
                        override fun onDismiss() {
                            autoPlayNext = isPlayModeOne()
                        }
                    })
                    setWriteListener(object : WriteListener {
                        override fun onWriteDialogDismiss() {
                            resumePlayback()
                        }

                        override fun onWriteDialogShow() {
                            pausePlayback()
                        }
                    })
                }.apply {
                    this@NewSmallVideoFragment.fragmentManager?.let {
                        show(it, "comment")
                    }
                }
                // Turned off after the sheet is shown, so a video that completes underneath it
                // does not advance.
                autoPlayNext = false
            }

            R.id.like_layout, R.id.like_text -> {
                togglePraise()
            }
            com.calrebex.news.R.id.img_follow -> {
                toggleFollow()
            }
            // Shares the current item with its thumbnail as the only picture. The dialog's report
            // action opens the report page for that item.
            R.id.txt_share, com.calrebex.news.R.id.img_share -> {

                var item = pageAt(currentIndex)
                if (item == null) return

                var picUrls = ArrayList<String>()
                picUrls.add(item.thumbnail)
                var shareHandler = ShareHandler(context)
                var shareDialog = ShareDialog2(context, shareHandler, item.link?.weburl, item.title,
                        null, picUrls, item.staticId, StatisticUtil.StatisticPageType.coldsv, BaseShareUtil.ArticleType.video, null, channel, item.recomToken, item.simId,
                        ShareParamFactory.getInstance().createShareParam(item), item.shareInfo, false, null, item.link.vid, WeiboContentType.sv)
                shareDialog.setReportListener(object : ShareDialog2.ReportListener {

                    override fun onReportClick() {
                        openAdDetail(item)
                    }
                })
                shareDialog.showShareDialog(context)
                shareDialog.dialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
                    override fun onDismiss(dialog: DialogInterface?) {
                        autoPlayNext = isPlayModeOne()
                    }
                })
                // Auto-advance stays off until the share dialog is dismissed.
                autoPlayNext = false
            }
        }
    }

    /**
     * Uses the current item's subscribe fields, which are empty strings when there is none. A
     * followed item is unsubscribed and any other item is subscribed with a toast. Both paths
     * block the follow icon briefly against repeat taps.
     */
    private fun toggleFollow() {
        var holder = currentHolder()
        if (holder != null) {
            var item = pageAt(currentIndex)
            if (item != null) {
                val cateid = if (item.subscribe != null) {
                    item.subscribe.cateid
                } else {
                    ""
                }
                val articleid = if (item.subscribe != null) {
                    item.subscribe.followId
                } else {
                    ""
                }
                val type = if (item.subscribe != null) {
                    item.subscribe.type
                } else {
                    ""
                }
                var catename = if (item.subscribe != null) {
                    item.subscribe.catename
                } else {
                    ""
                }
                var cateClick = type
                var cateidClick = cateid
                var articleidClick = articleid
                var catenameClick = catename
                // After either call succeeds, the follow state is read again so that the icon and
                // the action type reflect the actual result. For type "user", cateid 42 is
                // reported as id "ph_42" with the channel action, and other types use the button
                // action. A follow-count broadcast is then sent.
                var callback = object : SubscribeManager.SubscribeCallback {
                    override fun onSuccess() {
                        val id = if ("user" == cateClick) {
                            "ph_" + cateidClick
                        } else {
                            cateidClick
                        }
                        isFollowed = SubscribeManager.isFollowed(articleidClick)
                        val action = if (isFollowed) {
                            setFollowIcon(true, holder)
                            if ("user" == cateClick) {
                                StatisticUtil.StatisticRecordAction.chsub
                            } else {
                                StatisticUtil.StatisticRecordAction.btnsub
                            }
                        } else {
                            setFollowIcon(false, holder)
                            if ("user" == cateClick) {
                                StatisticUtil.StatisticRecordAction.chunsub
                            } else {
                                StatisticUtil.StatisticRecordAction.btnunsub
                            }
                        }
                        ActionStatistic.newActionStatistic().addId(id).addType(action)
                                .addPty(StatisticUtil.StatisticPageType.coldsv.toString())
                                .addSrc(StringUtil.encodeGetParamsByUTF_8(catenameClick))
                                .start()
                        var intent = Intent("android.intent.action.UPDATE_FOLLOWNUM")
                        // The fragment must still have a context when the callback fires, or this
                        // throws.
                        LocalBroadcastManager.getInstance(context ?: throw NullPointerException()).sendBroadcast(intent)
                    }

                    override fun onFailure() {
                    }
                }
                isFollowed = SubscribeManager.isFollowed(articleid)
                if (isFollowed) {
                    setFollowClickable(true)
                    SubscribeManager.unsubscribe(articleid, callback, true)
                } else {
                    var item = pageAt(currentIndex)

                    var subParamsBean = SubParamsBean()
                    subParamsBean.context = context
                    subParamsBean.followId = articleid
                    subParamsBean.type = type
                    subParamsBean.statisticId = item?.staticId
                    subParamsBean.callback = callback
                    SubscribeManager.subscribeWithToast(subParamsBean)

                    setFollowClickable(false)
                }
            }
        }
    }

    /**
     * Sets the current holder's follow icon from SubscribeManager. An item without subscribe is
     * checked with an empty id.
     */
    private fun refreshFollowState() {
        var item = pageAt(currentIndex)
        if (item != null) {
            val articleid = if (item.subscribe != null) {
                item.subscribe.followId
            } else {
                ""
            }
            val isFollowed = SubscribeManager.isFollowed(articleid)
            val holder = currentHolder()
            if (holder != null) {
                setFollowIcon(isFollowed, holder)
            }
        }
    }

    /**
     * Disables the current holder's follow icon at once and re-enables it 400 ms later through
     * FollowClickableRunnable.
     */
    private fun setFollowClickable(clickable: Boolean) {
        val holder = currentHolder()
        if (holder != null) {
            holder.followIcon.isClickable = false
            holder.followIcon.postDelayed(FollowClickableRunnable(holder), 400)
        }
    }

    private fun setFollowIcon(isFollowed: Boolean, holder: SmallVideoDetailViewHolder?) {
        if (holder != null) {
            if (isFollowed) {
                holder.followIcon.setImageResource(R.drawable.icon_followed_short_normal)
            } else {
                holder.followIcon.setImageResource(R.drawable.icon_follow_short_normal)
            }
        }
    }

    /**
     * Action values sent as the action query parameter and compared again in loadComplete and
     * updatePageCounters.
     */
    val pullUpAction = "up"
    private val defaultAction = "default"
    val pullDownAction = "down"

    override fun getLoadableView(): LoadableView? {
        return load_state_view
    }

    /**
     * As in onHiddenChanged, the playing state is saved before pausing, so onResume knows whether
     * to resume.
     */
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this::class.java.name, this.isVisible)
        super.onPause()
        wasPlaying = isHolderPlaying()
        pausePlayback()
    }

    /**
     * Reports the current video's statistic every time the fragment stops.
     */
    override fun onStop() {
        super.onStop()
        reportVideoStatistic()
    }

    /**
     * Runs only inside IfengTabMainActivity and uses its current page id as the referrer.
     * channelRnum is sent once and then cleared to an empty string, so a later tab view does not
     * repeat it.
     */
    private fun reportTabPageStatistic() {
        if (activity != null && this.isAdded && activity is IfengTabMainActivity) {
            val activity = activity as IfengTabMainActivity?
            val id = activity!!.currentPageId
            val sPageStatisticBean = PageStatisticBean()
            sPageStatisticBean.id = StatisticUtil.StatisticRecordAction.btnsv.toString()
            sPageStatisticBean.type = StatisticUtil.StatisticPageType.btnsv.toString()
            sPageStatisticBean.ref = id
            sPageStatisticBean.rnum = channelRnum
            PageStatistic.newPageStatistic().addPageStatisticBean(sPageStatisticBean).start()
            channelRnum = ""
        }
    }

    /**
     * 打开举报页面
     *
     * @param bean
     */
    private fun openAdDetail(bean: ChannelItemBean) {
        // Fills the report URL format with the subscribe cateid, the UTF-8 encoded title and the
        // uid, in that order. A failed encoding leaves the title empty, and the extra marks the
        // page as not an ad.
        val intent = Intent(context, AdDetailActivity::class.java)

        val adUrl = AppConfig.reportUrl
        var title: String
        try {
            title = URLEncoder.encode(bean.title, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            title = ""
        }

        val uid = UserAccountPrefs.getInstance().getString("uid")
        val url = String.format(adUrl, bean.subscribe?.cateid ?: "", title, uid)
        intent.putExtra("URL", url)
        intent.putExtra("extra.com.ifeng.extra_url_isad", false)
        this.context?.startActivity(intent)
    }

    /**
     * On each scroll, a pull-up is requested when 2 or fewer items remain after the last visible
     * one. For example, with 10 items and position 8 visible, 10 - 8 = 2 triggers it. loadOnce
     * stops the repeated scroll events from issuing more than one request.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val childCount = short_video_list?.layoutManager!!.childCount
            val itemCount = short_video_list?.layoutManager!!.itemCount
            val findLastVisibleItemPosition = (short_video_list?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            // 距离末尾不足两条时加载更多
            if (childCount > 0 && itemCount - findLastVisibleItemPosition <= 2) {
                // Cleared before the request, so a failure of this pull-up does not replace the
                // list with the retry view.
                canLoadMore = false
                loadOnce(pullUpAction)
            }
        }
    }
    /**
     * Set by onTagSelected and consumed by the next tab page statistic.
     */
    private var channelRnum: String? = null

    /**
     * Argument keys read by parseArguments, and the play-mode value that turns on auto-advance.
     */
    companion object {
        private const val FROM_BOTTOM_TAB = "small_video_from_bottom_tab"
        private const val FROM_WEMEDIA = "small_video_from_wemedia"
        private const val PULL_UP_NUM = "short_video_detail_pull_up_num"
        private const val CUR_ITEM_ID = "short_video_detail_cur_item_id"
        private const val LOAD_URL = "short_video_detail_load_url"
        private const val KEY = "short_video_detail_key"
        private const val PLAYTYPE_ONE = "1"
    }

    override fun onSeek(time: Long) {
    }

    /**
     * Cancels pending seek-bar work, detaches the list listeners, trims the download cache and
     * drops the cached list for this cacheKey.
     */
    override fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        load_state_view?.setOnRetryListener(null)
        short_video_list?.removeOnScrollListener(scrollListener)
        short_video_list?.removeOnPageChangedListener(this)
        ShortDownloadManager.getInstance().trimCache()
        ShortVideoUtils.removeFromCache(cacheKey)
        super.onDestroy()
    }

    /**
     * Keeps seekProgress only for user drags, but updates the time labels on every change.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        seekProgress = if (fromUser) progress else 0
        updateSeekTime(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    /**
     * Schedules the return to the thin bar, then seeks to the released position.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        scheduleSeekBarCompact()
        seekToProgress(seekBar.progress)
    }

    /**
     * Swipe-to-refresh stays off while the seek bar is touched. A touch enlarges the bar, and a
     * release schedules its return to the thin style.
     */
    override fun onOrientationRequested(touching: Boolean, dragging: Boolean) {
        seekTouching = touching
        seekDragging = dragging
        val swipeEnabled = !seekTouching && refreshEnabled
        refresh_layout.isEnabled = swipeEnabled
        if (seekTouching) {
            applyDraggingSeekBar()
        } else {
            scheduleSeekBarCompact()
        }
    }

    /**
     * Stores the tag's rnum for the next tab page statistic.
     */
    override fun onTagSelected(rnum: String?) {
        this.channelRnum = rnum
    }

    override fun onScrollStopped() {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onStart() {
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.getInstance().fragmentSessionStarted(this::class.java.name, "com.tortemex.news2.fragment.NewSmallVideoFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this::class.java.name, "com.tortemex.news2.fragment.NewSmallVideoFragment")
    }

    /**
     * Treats progress as a percent of the duration. For example, a 60000 ms video at 25 shows
     * 15000 ms next to the full length.
     */
    private fun updateSeekTime(progress: Int) {
        val holder = currentHolder()
        if (holder != null) {
            val el = holder.videoTarget
            if (el != null && el.mediaController != null) {
                holder.videoLengthText?.text = VideoUtils.formatDurationMs(el.duration)
                holder.videoTimeText?.text = VideoUtils.formatDurationMs(el.duration * progress / 100)
            }
        }
    }

    /**
     * Uses the same percent arithmetic as updateSeekTime and seeks through the media controller.
     */
    private fun seekToProgress(progress: Int) {
        val holder = currentHolder()
        if (holder != null) {
            val el = holder.videoTarget
            if (el != null && el.mediaController != null) {
                var duration = el.getDuration()
                var currentPosition = duration * progress / 100
                el.mediaController.seekTo(currentPosition.toLong())
            }
        }
    }

    private val seekRunnable = Runnable { applyCompactSeekBar() }

    /**
     * Switches to a 24 dp bar with the plain progress drawable and no thumb. It does nothing when
     * the bar is already compact or no holder is on screen.
     */
    private fun applyCompactSeekBar() {
        val seekBar = seekBarOf()

        if (seekBar != null && !seekCompact) {
            val height = DeviceInfoUtils.dpToPx(context, 24f)
            val params = seekBar.layoutParams as RelativeLayout.LayoutParams
            params.height = height
            seekBar.layoutParams = params
            seekBar.progressDrawable = ContextCompat.getDrawable(seekBar.context, R.drawable.short_video_progress)
            seekBar.thumb = null
            seekCompact = true
        }
    }

    /**
     * Any pending compaction is cancelled before reposting, so the bar goes thin 2000 ms after the
     * last release and not after the first one.
     */
    private fun scheduleSeekBarCompact() {
        AppLogger.info(logTag, "renderSeekBarNormalDelay")
        if (mHandler == null) {
            return
        }
        mHandler.removeCallbacks(seekRunnable)
        mHandler.postDelayed(seekRunnable, 2000)
    }

    /**
     * Cancels a pending compaction first, so the bar is not shrunk while in use. It then switches
     * to 25.5 dp with the dragging drawable, and sets the thumb only on API 23 and above. It does
     * nothing unless the bar is compact.
     */
    private fun applyDraggingSeekBar() {
        mHandler.removeCallbacks(seekRunnable)
        val seekBar = seekBarOf()

        if (seekBar != null && seekCompact) {
            val height = DeviceInfoUtils.dpToPx(context, 25.5f)
            val params = seekBar.layoutParams as RelativeLayout.LayoutParams
            params.height = height
            seekBar.layoutParams = params
            seekBar.progressDrawable = ContextCompat.getDrawable(seekBar.context, R.drawable.short_video_draging_progress)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                seekBar.thumb = ContextCompat.getDrawable(seekBar.context, R.drawable.ivideo_seek_thumb)
            }
            seekCompact = false
        }
    }

    /**
     * Seek bar of the current holder, or null when no holder is on screen.
     */
    private fun seekBarOf(): SeekBar? {
        return currentHolder()?.seekBar ?: return null
    }

    /**
     * Clears the seek state, shows the bottom container, hides the time labels and returns the bar
     * to its thin style with no pending compaction left.
     */
    private fun resetPlaybackUi() {
        seekTouching = false
        seekDragging = false
        seekProgress = 0
        var holder = currentHolder()
        if (holder != null) {
            holder.bottomContainer.visibility = View.VISIBLE
            holder.videoTimeLayout.visibility = View.GONE
        }
        mHandler.removeCallbacks(seekRunnable)
        applyCompactSeekBar()
    }
}
