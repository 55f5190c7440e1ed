/*
 * Shows a paged, scrollable list of news items from a URL passed in the fragment arguments,
 * optionally seeded with an already-fetched unit so the first page needs no request. Pages load
 * through beanLoader into loadComplete or loadFail; each result sets a ChannelRecyclerList state
 * that the scroll listener reads before it requests the page held in currentPage. Video rows are
 * auto-played by ChannelVideoPlayer, which the adapter also holds and which calls back into this
 * fragment as its VideoListController2. A resume schedules a delayed auto-play attempt, scroll
 * idling retries it, and pause or destroy reset the player and cancel pending posts.
 */
package com.tortemex.news2.follow

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.IfengListLoadableFragment
import com.tortemex.news2.R
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.ChannelListUnit
import com.tortemex.news2.channel.entity.ChannelListUnits
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder
import com.tortemex.news2.channel.holder.BigImgPreviewVideoViewHolder
import com.tortemex.news2.channel.holder.FollowPreviewVideoViewHolder
import com.tortemex.news2.widget.ChannelRecyclerList
import com.tortemex.news2.widget.LoadingOrRetryView
import com.tortemex.news2.widget.PullDownFinishLayout
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.loader.Request
import java.util.ArrayList
import java.util.LinkedList
import unnamed.AppLogger
import unnamed.BeanLoadTask
import unnamed.ModuleDataUtils
import unnamed.ChannelVideoPlayer
import unnamed.DeviceInfoUtils
import unnamed.EmptyUtils
import unnamed.ItemActions
import unnamed.LoadableView
import unnamed.NetworkUtil
import unnamed.ResponseParsers
import unnamed.UrlBuilder
import unnamed.VideoListController2
import unnamed.VideoUtils

@NBSInstrumented
class FollowedUserNewsFragment : IfengListLoadableFragment<ChannelListUnits>(), VideoListController2 {
    /**
     * Used only as the log tag.
     */
    private val tag: String = FollowedUserNewsFragment::class.java.simpleName
    /**
     * Carries only the delayed auto-play post, so scheduleAutoPlay and onDestroy can clear every
     * pending message without affecting anything else.
     */
    private val handler = Handler()
    /**
     * Read down by getFirstVisible: it starts at 1, so the first call returns 1 and every later
     * call returns 0.
     */
    private var autoPlayQuota = 1
    /**
     * Returned and then incremented by getLastVisible, giving 1, 2, 3 on successive calls.
     */
    private var nextPage = 1
    /**
     * Page number the next scroll-triggered request asks for; it advances after every non-null
     * result, and after a seeded initial unit, so page 1 is never asked for twice that way.
     */
    private var currentPage = 1
    private var isOnPause = false
    /**
     * Set after the first resume so later resumes do not reload or re-append data.
     */
    private var dataLoaded = false
    private var channel: Channel? = null
    private var url: String? = null
    /**
     * Optional pre-fetched unit from the arguments, shown in place of the first network page.
     */
    private var selectedUnit: ChannelListUnit? = null
    private var adapter: ChannelRecyclerAdapter? = null
    private var autoPlayHelper: ChannelVideoPlayer? = null

    /**
     * Handles row actions from the adapter; only the delete click does anything, and every adapter
     * item is cast to ChannelItemBean, so all rows must be of that type.
     */
    private val actionListener = object : ItemActions.ActionCallback {
        override fun actionCallback(viewId: Int, arg: Int, data: Any?) {
            val bean = ModuleDataUtils.toChannelItemBean(data) ?: return
            when (viewId) {
                // A bean that is a whole row is removed and the method returns, without reaching
                // recordRead; a bean nested in a row's newsList, or else its relation list, is
                // removed from that list. Example: row 3 holds newsList [a, b]; deleting a leaves
                // [b], so the row is redrawn; deleting b then empties it, so position becomes 3
                // and the row itself is removed.
                R.id.del_click -> {
                    val adapter = adapter!!
                    var position = -1
                    var shouldUpdate = false
                    for (i in 0 until adapter.itemCount) {
                        if (bean === adapter.getItem(i)) {
                            adapter.removeItem(i)
                            return
                        }
                        var list: MutableList<ChannelItemBean>? = null
                        if ((adapter.getItem(i) as ChannelItemBean).newsList.isNotEmpty()) {
                            list = (adapter.getItem(i) as ChannelItemBean).newsList
                        } else if ((adapter.getItem(i) as ChannelItemBean).relation.isNotEmpty()) {
                            list = (adapter.getItem(i) as ChannelItemBean).relation
                        }
                        if (list != null && list.remove(bean)) {
                            shouldUpdate = list.isNotEmpty()
                            position = if (shouldUpdate) -1 else i
                            break
                        }
                    }
                    // The bean was found neither as a row nor in any nested list.
                    if (position == -1 && !shouldUpdate) {
                        return
                    }
                    if (position != -1) {
                        adapter.removeItem(position)
                    } else {
                        adapter.notifyDataSetChanged()
                    }
                    // Reached only for nested beans, after the list has been redrawn or the
                    // emptied row removed.
                    recordRead(bean.documentId)
                }
                else -> {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        // Keys must match those written by newInstance; a missing selected unit leaves
        // selectedUnit null, which makes loadInitialData fetch page 1.
        arguments?.also {
            url = it.getString("extra.com.ifeng.news2.url")
            channel = it.get("extra.com.ifeng.news2.channel") as Channel?
            it.getSerializable("follow_users_selected_news")?.also {
                selectedUnit = it as ChannelListUnit
            }
        }
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.tortemex.news2.follow.FollowedUserNewsFragment", container)
        val view: View = inflater.inflate(R.layout.fragment_followed_user, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.tortemex.news2.follow.FollowedUserNewsFragment")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.tortemex.news2.follow.FollowedUserNewsFragment")
        AppLogger.verbose(tag, "onResume")
        super.onResume()
        // Links the activity's pull-down layout to this list so the layout can see the list, and
        // makes a completed pull-down close the activity; both steps do nothing if the activity
        // has no such layout.
        activity?.also {
            it.findViewById<PullDownFinishLayout>(R.id.layout_pull_close)?.setChildRecycleView(
                    requireView().findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news)
            )
        }
        activity?.also {
            it.findViewById<PullDownFinishLayout>(R.id.layout_pull_close)?.also {
                it.setPullDownListener(object : PullDownFinishLayout.PullDownListener {
                    override fun onPullDownFinished() {
                        activity?.finish()
                    }
                })
            }
        }
        // First resume only; the seeded or fetched items are appended, so running this again would
        // duplicate rows.
        if (!dataLoaded) {
            loadInitialData()
            dataLoaded = true
        }
        // Cleared before scheduling so the delayed auto-play post is not skipped.
        isOnPause = false
        scheduleAutoPlay()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.tortemex.news2.follow.FollowedUserNewsFragment")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Needs setupRecyclerView to have run, because adapter is dereferenced with !!.
        if (DeviceInfoUtils.hasSpecialScreen()) {
            (adapter!!).notifyDataSetChanged()
        }
    }

    /**
     * Configures the list, then builds the adapter and video player; the player is created and
     * bound before it is handed to the adapter as controller, and the adapter is set on the list
     * last.
     */
    private fun setupRecyclerView() {
        requireView().findViewById<LoadingOrRetryView>(R.id.load_state_view).setOnRetryListener(this)
        requireView().findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news).setPullRefreshEnable(false)
        requireView().findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news).setLayoutManager(LinearLayoutManager(context))
        requireView().findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news).setTriggerMode(0)
        requireView().findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news).setItemViewCacheSize(58)
        requireView().findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news).setItemAnimator(null)
        requireView().findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news).initialize()
        requireView().findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (activity == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }
                // Near the end of the list, a new page is requested only while the list is in
                // state 3, which loadComplete sets; the state is changed to 0 first so further
                // scroll events do not queue the same page again.
                if (isLastItemVisible()) {
                    view?.findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news)?.also {
                        if (it.getState() == 3) {
                            view?.findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news)?.setState(0)
                            requestPage(currentPage)
                        }
                    }
                }
                // 0 is RecyclerView's idle scroll state, so auto-play is attempted only once
                // scrolling stops.
                if (newState == 0) {
                    view?.findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news)?.stopScroll()
                    findAndPlayFirstListItem()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only vertical movement is passed to the player, along with the list's measured
                // height.
                if (dy != 0) {
                    listVideoPlayer?.onPositionChanged(recyclerView.measuredHeight)
                }
            }
        })
        adapter = ChannelRecyclerAdapter(context, channel, lifecycle)
        adapter?.setChannelId(channel?.id)
        adapter?.setViewListener(actionListener)
        // Starts with an empty list so later appendItems calls have something to add to.
        adapter?.setItems(LinkedList<ChannelItemBean>())
        autoPlayHelper = ChannelVideoPlayer(activity, channel, lifecycle)
        autoPlayHelper?.setCallback(this)
        bindVideoPlayer(autoPlayHelper)
        adapter?.setController(autoPlayHelper)
        requireView().findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news).setAdapter(adapter)
    }

    /**
     * With a non-empty seeded unit, its items go straight into the adapter, the loading view is
     * hidden and currentPage moves from 1 to 2, so the first scroll-triggered request asks for
     * page 2; otherwise page 1 is requested now.
     */
    fun loadInitialData() {
        if (EmptyUtils.isNotEmpty(selectedUnit) && EmptyUtils.isNotEmpty(selectedUnit?.item)) {
            copyAdsLinks(selectedUnit)
            adapter?.appendItems(selectedUnit?.item)
            requireView().findViewById<LoadingOrRetryView>(R.id.load_state_view).hideAll()
            currentPage++
        } else {
            requireView().findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news).setState(0)
            requestPage(currentPage)
        }
    }

    /**
     * Restarts from page 1 through loadPage, which also checks that url is set.
     */
    override fun onRetry(view: View?) {
        loadPage(1, pageSize)
    }

    /**
     * Ignored once the activity is gone or finishing, so no view work runs after teardown.
     */
    override fun loadComplete(context: BeanLoadTask<*, *, ChannelListUnits>) {
        if (activity == null) {
            return
        }
        if (activity!!.isFinishing) {
            return
        }
        super.loadComplete(context)
        // State 3 is what the scroll listener needs before it requests the next page; an empty
        // result on any page after the first then changes it to 2.
        requireView().findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news).setState(3)
        val units = context.getResult()
        units?.also {
            if (EmptyUtils.isEmpty(it) && currentPage > 1) {
                requireView().findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news).setState(2)
            }
            // Only units whose type equals "list", ignoring case, are appended; other unit types
            // are dropped.
            it.forEach {
                if (it.type.equals("list", ignoreCase = true)) {
                    copyAdsLinks(it)
                    if (EmptyUtils.isEmpty(it.item) && currentPage > 1) {
                        requireView().findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news).setState(2)
                    }
                    adapter?.appendItems(it.item)
                }
            }
            // Advances once per non-null result however many units it held, e.g. page 2 loaded
            // makes the next request page 3; a null result leaves currentPage unchanged.
            currentPage++
        }
    }

    /**
     * Sets state 1 and leaves currentPage unchanged, so the failed page number is kept.
     */
    override fun loadFail(context: BeanLoadTask<*, *, ChannelListUnits>?) {
        if (activity == null) {
            return
        }
        if (activity!!.isFinishing) {
            return
        }
        super.loadFail(context)
        requireView().findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news).setState(1)
    }

    /**
     * Builds a high-priority, cacheable task for page i whose result comes back through
     * loadComplete or loadFail on this fragment.
     */
    private fun requestPage(i: Int) {
        val task = BeanLoadTask<String, Any, ChannelListUnits>(
                buildPageUrl(i),
                this,
                ChannelListUnits::class.java,
                ResponseParsers.createChannelListParser(),
                false,
                259,
                false)
                .setPriority(Request.Priority.HIGH)
                .setCacheable(true)
        beanLoader.addTask(task)
    }

    /**
     * Adds the page parameter with '?' or '&' depending on whether url already has a query, e.g.
     * base becomes base?page=2 and base?x=1 becomes base?x=1&page=2, then passes the string to
     * UrlBuilder.appendCommonParams; url must be non-null.
     */
    private fun buildPageUrl(i: Int): String {
        val builder = StringBuilder(url!!)
        if (url?.contains("?")!!) {
            builder.append("&")
        } else {
            builder.append("?")
        }
        builder.append("page=")
                .append(i)
        return UrlBuilder.appendCommonParams(builder.toString())
    }

    /**
     * Returns false and requests nothing while url is null; otherwise queues the request before
     * deferring to the superclass.
     */
    override fun loadPage(page: Int, pageSize: Int): Boolean {
        if (url == null) {
            return false
        }
        requestPage(page)
        return super.loadPage(page, pageSize)
    }

    /**
     * Null once the view is gone, since it looks up the view each time.
     */
    override fun getLoadableView(): LoadableView? {
        return view?.findViewById<LoadingOrRetryView>(R.id.load_state_view)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible())
        AppLogger.verbose(tag, "onPause")
        super.onPause()
        // Set so that an auto-play post already queued by scheduleAutoPlay finds the fragment
        // paused and does nothing.
        isOnPause = true
        pausePlayer()
    }

    override fun onDestroy() {
        AppLogger.verbose(tag, "onDestroy")
        super.onDestroy()
        // Drops any pending auto-play post so it cannot run after destruction.
        handler.removeCallbacksAndMessages(null)
        autoPlayHelper = null
        adapter?.release()
    }

    /**
     * Calls copyAdsLink on each non-null item of the unit; a null unit or empty item list does
     * nothing.
     */
    private fun copyAdsLinks(unit: ChannelListUnit?) {
        if (unit?.item != null && unit.item.isNotEmpty()) {
            for (item in unit.item) {
                item?.copyAdsLink()
            }
        }
    }

    /**
     * True when the list has at least one child and the last visible position, counting partly
     * visible rows, is one of the final two items, e.g. with 20 items position 18 gives true and
     * 17 false. The cast assumes the LinearLayoutManager set in setupRecyclerView.
     */
    fun isLastItemVisible(): Boolean {
        view?.findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news)?.also {
            val layoutManager = it.getLayoutManager() ?: return false
            val childCount = layoutManager.childCount
            val itemCount = layoutManager.itemCount
            val findLastCompletelyVisibleItemPosition = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            return childCount > 0 && findLastCompletelyVisibleItemPosition >= itemCount - 2
        }
        return false
    }

    /**
     * Runs only when the network is 4G or above or the helper is already started, and the helper
     * holds no video holder; it then scans the on-screen children from the top and plays the first
     * eligible video row, stopping there.
     */
    private fun findAndPlayFirstListItem() {
        AppLogger.verbose(tag, "findAndPlayFirstListItem")
        autoPlayHelper?.also { helper ->
            helper.refreshVideoListState()
            if ((NetworkUtil.is4GOrAbove() || helper.isStarted()) && helper.getVideoHolder() == null) {
                val childCount = requireView().findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news).childCount
                for (i in 0 until childCount) {
                    val child = requireView().findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news).getChildAt(i)
                    if (child == null) {
                        continue
                    }
                    val holder = requireView().findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news).getChildViewHolder(child)
                    if (holder is BaseChannelVideoViewHolder) {
                        val playerLayout = holder.playerLayout
                        if (playerLayout != null && playerLayout.originVideoInfo != null && VideoUtils.isBodyLayout(playerLayout.originVideoInfo.videoType)
                                && !TextUtils.isEmpty(playerLayout.originVideoInfo.url)) {
                            // Rows whose video type has preview auto-play turned off are skipped,
                            // and the scan goes on to the next child.
                            if (VideoUtils.isPreviewAutoPlayOff(activity, playerLayout.originVideoInfo.videoType)) {
                                continue
                            }
                            // Requires the row to be fully within the list, allowing 2 pixels.
                            // Example: child top 0, height 600, player top 100 and height 300 in a
                            // 1000-pixel list: 600 >= 498 and 1000 >= 298, so it plays.
                            val isCouldPlay = child.top >= -2 && child.bottom >= child.height - playerLayout.top - 2
                                    && requireView().findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news).measuredHeight - child.top >= playerLayout.height - 2
                            if (isCouldPlay) {
                                // Passes "bigimgpreview" only when the video type is that and the
                                // video supports preview; every other case passes an empty string.
                                helper.playVideoByType(holder, if (playerLayout.originVideoInfo != null) if ("bigimgpreview" == playerLayout.originVideoInfo.videoType) if (playerLayout.originVideoInfo.isSupportPreview) "bigimgpreview" else "" else "" else "")
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets the player and replaces any earlier pending attempt, then tries auto-play after 2000
     * ms unless onPause has run in the meantime.
     */
    private fun scheduleAutoPlay() {
        pausePlayer()
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(object : Runnable {
            override fun run() {
                AppLogger.verbose(tag, " delayFindAndPlayFirstListItem isOnpause is $isOnPause")
                if (!isOnPause) {
                    findAndPlayFirstListItem()
                }
            }
        }, 2000)
    }

    private fun pausePlayer() {
        listVideoPlayer?.onReset()
    }

    /**
     * Without an adapter this returns a fresh empty ArrayList each time, so changes to it reach no
     * adapter.
     */
    private val adapterItems: MutableList<ChannelItemBean>
        get() = adapter?.getItems() ?: ArrayList()

    override fun getItems(): MutableList<ChannelItemBean>? = adapterItems

    override fun getFirstVisible(): Int =
        if (autoPlayQuota > 0) {
            autoPlayQuota--
        } else {
            Math.max(autoPlayQuota, 0)
        }

    override fun getLastVisible(): Int = nextPage++

    override fun onPlayFinished() {}

    override fun onProgress(info: VideoInfo?, position: Long, duration: Long) {
    }

    override fun onHolderAttached(holder: BaseChannelVideoViewHolder?) {}

    override fun onHolderDetached(holder: BaseChannelVideoViewHolder?) {
    }

    /**
     * Hides the setting tip on recycled preview holders so a reused view does not keep showing it.
     */
    override fun onHolderRecycled(holder: BaseChannelVideoViewHolder?) {
        when (holder) {
            is BigImgPreviewVideoViewHolder -> {
                holder.videoSettingTip.visibility = View.GONE
            }
            is FollowPreviewVideoViewHolder -> {
                holder.settingTipText.visibility = View.GONE
            }
        }
    }

    /**
     * Scrolls the list by distance only when start is at or below the list's bottom edge.
     */
    override fun onRangeChanged(start: Int, distance: Int) {
        val recycler = requireView().findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news)
        if (start >= recycler.bottom) {
            recycler.smoothScrollBy(0, distance)
        }
    }

    /**
     * Detaches the retry listener and releases the list while the view still exists, before the
     * superclass tears the view down.
     */
    override fun onDestroyView() {
        view?.findViewById<LoadingOrRetryView>(R.id.load_state_view)?.setOnRetryListener(null)
        view?.findViewById<ChannelRecyclerList>(R.id.rv_followed_user_news)?.release()
        super.onDestroyView()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.tortemex.news2.follow.FollowedUserNewsFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.tortemex.news2.follow.FollowedUserNewsFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        return super.setUserVisibleHint(isVisibleToUser)
    }

    companion object Factory {
        /**
         * Writes the arguments under the same keys onCreate reads; channel and unit may be null.
         */
        fun newInstance(url: String, channel: Channel?, unit: ChannelListUnit?): FollowedUserNewsFragment {
            val fragment = FollowedUserNewsFragment()
            val bundle = Bundle()
            bundle.putString("extra.com.ifeng.news2.url", url)
            bundle.putParcelable("extra.com.ifeng.news2.channel", channel)
            bundle.putSerializable("follow_users_selected_news", unit)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
