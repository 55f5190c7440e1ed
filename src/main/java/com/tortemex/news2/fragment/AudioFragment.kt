/*
 * Shows the audio channel as a paged, pull-to-refresh list with three header slots: a banner
 * slider, a secondary navigation bar and a recently played card. Pages are fetched with
 * BeanLoadTask from the channel api plus a page parameter. loadComplete rebuilds the headers and
 * clears the adapter only for page 1, then passes the task to the base class. loadDirection is set
 * before each load and read in loadComplete to decide banner binding and when to end a refresh. A
 * local broadcast receiver and the history lookup keep playInfo and the recent play card current,
 * while an adapter callback starts a separate guess-you-like request.
 */
package com.tortemex.news2.fragment

import android.app.Activity
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.tortemex.news2.IfengListLoadableFragment
import com.tortemex.news2.R
import com.tortemex.news2.activity.IfengTabMainActivity
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.channel.entity.AudioChannelBean
import com.tortemex.news2.channel.entity.AudioGuessLikeBean
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.ChannelListUnit
import com.tortemex.news2.channel.entity.ChannelStyle
import com.tortemex.news2.channel.header.AudioRecentPlayHeaderView
import com.tortemex.news2.channel.header.NormalHeadView
import com.tortemex.news2.listen_audio.AudioService
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean
import com.tortemex.news2.receiver.AudioPlayingReceiver
import com.tortemex.news2.widget.ChannelRecyclerList
import com.tortemex.news2.widget.LoadingOrRetryView
import com.tortemex.news2.widget.parallax_viewpager.AudioIfengSlideView
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView
import java.util.HashMap
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdHelper
import unnamed.AppConfig
import unnamed.AppLogger
import unnamed.AudioHistoryManager
import unnamed.BeanLoadListener
import unnamed.BeanLoadTask
import unnamed.ChannelHeaderView
import unnamed.EmptyUtils
import unnamed.LifecycleBoundScope
import unnamed.LoadableView
import unnamed.ResponseParsers
import unnamed.UrlBuilder
import unnamed.ViewUtils

/**
 * Acts as its own retry, page-load and pull-refresh listener; several tab state callbacks near the
 * end have empty bodies.
 */
@NBSInstrumented
class AudioFragment : IfengListLoadableFragment<AudioChannelBean?>(),
    IfengTabMainActivity.StateListener, PullRefreshRecyclerView.ListViewListener {
    private var loadStateView: LoadingOrRetryView? = null
    private var rootView: View? = null
    private var channelList: ChannelRecyclerList? = null
    private var channel: Channel? = null
    private var adapter: ChannelRecyclerAdapter? = null
    /**
     * After initViews this and slideView hold the same AudioIfengSlideView, so showing or binding
     * bannerView changes the first list header.
     */
    private var bannerView: ChannelHeaderView? = null
    private var slideView: ChannelHeaderView? = null
    private var navContainer: FrameLayout? = null
    private var navView: NormalHeadView? = null
    private var recentPlayContainer: FrameLayout? = null
    private var recentPlayHeader: AudioRecentPlayHeaderView? = null
    /**
     * Filled from history by getLastItem and by updateRecentPlay; when non-null the recent play
     * card is attached and the guess row statistic position is "3" instead of "2".
     */
    private var playInfo: AudioPlayInfoBean? = null
    /**
     * Holds "default", "up" or "down", set by the load triggers and read in loadComplete.
     */
    private var loadDirection: String? = null
    private var playingReceiver = AudioPlayingReceiver()
    private var localBroadcastManager: LocalBroadcastManager? = null
    /**
     * Created lazily by findViewById2 and emptied in onDestroyView, so views from a destroyed
     * hierarchy are not handed back.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this.javaClass.getName())
        super.onCreate(savedInstanceState)
        // The double-bang throws when the fragment has no arguments; a null channel only makes
        // loadPage log and skip the request.
        channel =
            arguments!!["extra.com.ifeng.news2.channel"] as Channel?
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.getName())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(
            this.javaClass.getName(),
            "com.tortemex.news2.fragment.AudioFragment", container
        )
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_audio_layout, container, false)
        val view = rootView
        NBSFragmentSession.fragmentOnCreateViewEnd(
            this.javaClass.getName(),
            "com.tortemex.news2.fragment.AudioFragment"
        )
        return view
    }

    fun registerTabListener() {
        val activity = activity
        // Only a host of type IfengTabMainActivity gets this fragment as a state listener; any
        // other host skips registration.
        if (activity is IfengTabMainActivity) {
            val tabMainActivity = activity
            tabMainActivity.addStateListener(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        registerTabListener()
        // Each update broadcast calls updateRecentPlay, which reads AudioService.currentBean
        // instead of the bean passed in.
        val playingReceiverIntentFilter = IntentFilter("android.intent.action.UPDATE_PLAYING_BEAN")
        playingReceiver.setListener(object : AudioPlayingReceiver.PlayingListener {
            override fun onSpeedChanged() {
            }

            override fun onPlayingBeanUpdated(bean: AudioPlayInfoBean?) {
                updateRecentPlay()
            }
        })
        localBroadcastManager = LocalBroadcastManager.getInstance(
            requireActivity()
        )
        // The receiver registered here is unregistered in onDestroy.
        localBroadcastManager?.registerReceiver(playingReceiver, playingReceiverIntentFilter)
    }

    fun initViews(view: View) {
        loadStateView = view.findViewById<LoadingOrRetryView>(R.id.load_state_view_wrapper)
        loadStateView?.setOnRetryListener(this)
        // Starts in the loading state; getLoadableView exposes this same view to the base class.
        loadStateView?.showLoading()
        channelList = view.findViewById<ChannelRecyclerList?>(R.id.channel_list)
        channelList?.layoutManager = LinearLayoutManager(context)
        channelList?.setTriggerMode(0)
        channelList?.setItemViewCacheSize(58)
        // With no item animator, the bulk removals and the remove-then-insert in loadGuessLike
        // apply without change animations.
        channelList?.itemAnimator = null
        channelList?.setupRefresh()
        val manager = pageManager
        // The base class page manager is shared with the list.
        channelList?.setPageManager(manager)
        channelList?.setListViewListener(this)
        slideView = AudioIfengSlideView(activity!!)
        // Hidden until a first page arrives that carries banner items.
        slideView?.setShown(false)
        bannerView = slideView
        navContainer = FrameLayout(activity!!)
        recentPlayContainer = FrameLayout(activity!!)
        // Headers are added in the order slide view, nav container, recent play container; the two
        // empty containers let loadComplete swap their content without reordering headers, and the
        // count of three matches setHeaderOffset(3).
        if (channelList != null) {
            channelList?.addHeaderView(slideView as AudioIfengSlideView)
            channelList?.addHeaderView(navContainer)
            channelList?.addHeaderView(recentPlayContainer)
        }
        initAdapter()
        // loadComplete reads playInfo when page 1 arrives, so the recent play card appears then
        // only if this lookup has already finished.
        getLastItem()
    }

    fun initAdapter() {
        adapter = ChannelRecyclerAdapter(context, channel, false, lifecycle)
        // Starts empty; loadComplete clears it on page 1 and loadGuessLike replaces items by
        // position.
        adapter?.items = LinkedList<ChannelItemBean>()
        adapter?.setCallback(object : AdHelper {
            // The adapter decides when this fires; each call issues a new guess-you-like request.
            override fun onCallback() {
                loadGuessLike()
            }
        })
        channelList?.adapter = adapter
    }

    fun getLastItem() {
        // The coroutine is bound to the fragment lifecycle, and the history read itself runs on
        // the IO dispatcher.
        val lifecycleBoundScope = LifecycleBoundScope(lifecycle)
        lifecycleBoundScope.launch {
            playInfo = this@AudioFragment.getLatestAudioPlayInfo()
        }
    }

    private suspend fun getLatestAudioPlayInfo(): AudioPlayInfoBean? {
        return withContext(Dispatchers.IO) { AudioHistoryManager.instance.lastPlayed }
    }

    override fun onRetry(view: View?) {
        // Using "default" means loadComplete may rebind the banner but leaves the refresh
        // indicator alone.
        loadDirection = "default"
        super<IfengListLoadableFragment>.onRetry(view)
    }

    override fun onLoadPage(currentPage: Int, direction: Int): Boolean {
        // For example page 1 gives "default" and page 2 gives "up"; the request is queued before
        // the base class result is returned.
        loadDirection =
            if (currentPage > 1) "up" else "default"
        loadPage(currentPage)
        return super.onLoadPage(currentPage, direction)
    }

    override fun getLoadableView(): LoadableView {
        // Throws if called before initViews has set loadStateView.
        return loadStateView!!
    }

    fun loadPage(currentPage: Int) {
        if (channel != null && !TextUtils.isEmpty(channel!!.api)) {
            var url = UrlBuilder.build(channel!!.api)
            if (url != null) {
                // The page is appended only when build returned a URL, e.g. "...?id=x" becomes
                // "...?id=x&page=2".
                url += "&page=$currentPage"
            }
            // This fragment is the listener, so results arrive in loadComplete and loadFail;
            // caching is turned off, so every page is fetched anew.
            val beanLoadTask =
                BeanLoadTask<String, Any, AudioChannelBean?>(
                    url, this,
                    AudioChannelBean::class.java,
                    ResponseParsers.createAudioChannelParser(),
                    false,
                    259,
                    false
                ).setCacheEnabled(false)
            beanLoader.execute(beanLoadTask)
        } else {
            AppLogger.verbose(TAG, "current channel api is empty.")
        }
    }

    override fun loadComplete(task: BeanLoadTask<*, *, AudioChannelBean?>?) {
        if (task != null && task.result != null) {
            val activity: Activity? = getActivity()
            // A destroyed activity ends the call early, so super.loadComplete is skipped too.
            if (ViewUtils.isActivityDestroyed(activity)) return
            val bean = task.result as AudioChannelBean
            if (bean.getAudioData() != null) {
                val audioData = bean.getAudioData() as AudioChannelBean.AudioChannelBaseBean
                // Page 1 is recognized from the request URL, not from loadDirection, so retries,
                // refreshes and first loads all rebuild the headers.
                val isFirstRequest = isFirstPage(task.requestUrl.toString())
                if (isFirstRequest) {
                    if (audioData.getBanner() != null && EmptyUtils.isNotEmpty(
                            audioData.getBanner()!!.getItem()
                        )
                    ) {
                        // The banner is rebound only when the current load is not marked "up".
                        if ("up" != loadDirection) {
                            bannerView!!.setShown(true)
                            bannerView!!.bind(audioData.getBanner(), channel, false)
                        }
                    } else {
                        // An absent or empty banner hides the slide header.
                        bannerView?.setShown(false)
                    }
                    if (audioData.getNav() != null) {
                        updateNavView(audioData.getNav())
                    }
                    if (playInfo != null) {
                        // The card is created and bound once; later first pages reattach the
                        // existing card without rebinding it, and updateRecentPlay keeps it
                        // current.
                        if (recentPlayHeader == null) {
                            recentPlayHeader = AudioRecentPlayHeaderView(activity!!)
                            recentPlayHeader?.bindPlayInfo(playInfo, channel)
                        }
                        if (recentPlayHeader != null) {
                            recentPlayContainer?.removeAllViews()
                            recentPlayContainer?.addView(recentPlayHeader)
                        }
                        // The guess list statistic position is "3" with the recent play card and
                        // "2" without; loadGuessLike applies the same rule.
                        bean.setGuessListStaticPosition("3")
                    } else {
                        bean.setGuessListStaticPosition("2")
                    }
                    // Three is the number of header views added in initViews.
                    adapter?.setHeaderOffset(3)
                }
                if (isFirstRequest) {
                    // Clearing old items on page 1 lets the refreshed result replace the list
                    // before the base class handles the task.
                    adapter?.removeAllItems()
                }
            }
            // 刷新的logic
            if ("up" != loadDirection) {
                // Only a "down" load, from onRefresh or onRefreshChannel, stops the pull-refresh
                // indicator.
                if ("down" == loadDirection) {
                    channelList?.stopRefresh()
                    onRefreshComplete()
                }
            }
            channelList?.setLoadState(3)
            super.loadComplete(task)
        }
    }

    fun updateRecentPlay() {
        val currentBean: AudioPlayInfoBean? = AudioService.currentBean
        // Returns when the current bean is not a plain audio link play; with no current bean both
        // checks pass, playInfo becomes null and the existing card is left as it is.
        if (currentBean != null && !currentBean.isLinkTypeAudioPlay()) {
            return
        }
        val latestBean: AudioPlayInfoBean? = AudioService.currentBean
        if (latestBean != null && latestBean.isLinkTypeVideoAudioPlay()) {
            return
        }
        playInfo = AudioService.currentBean
        val info = playInfo
        if (info != null) {
            // A missing card is created and bound; an existing one is rebound, and either way it
            // is reattached as the only child of the container.
            if (recentPlayHeader == null) {
                recentPlayHeader = AudioRecentPlayHeaderView(requireActivity())
                recentPlayHeader?.bindPlayInfo(playInfo, channel)
            } else {
                recentPlayHeader?.bindPlayInfo(info, channel)
            }
            if (recentPlayHeader != null) {
                recentPlayContainer?.removeAllViews()
                recentPlayContainer?.addView(recentPlayHeader)
            }
        }
    }

    override fun loadFail(task: BeanLoadTask<*, *, AudioChannelBean?>?) {
        super.loadFail(task)
    }

    override fun postExecut(task: BeanLoadTask<*, *, AudioChannelBean?>?) {
        super.postExecut(task)
    }

    fun updateNavView(channelUnits: ChannelListUnit) {
        // Only a "secondnav" unit, matched ignoring case, with a non-empty item list changes the
        // nav header; anything else leaves the current one untouched.
        if ("secondnav".equals(channelUnits.type, ignoreCase = true)
            && channelUnits.getItem() != null && channelUnits.getItem()!!
                .isNotEmpty()
        ) {
            if (navView == null) {
                navView = activity?.let { NormalHeadView(it) }
                navView?.bindData(
                    channel, channelUnits.getItem(),
                    channelUnits.listTypeStyle
                )
                navView?.setBottomLineStyle("none")
                // initViews already creates navContainer, so this branch runs only if it is null;
                // a new container is then added as a header of the list found through
                // findViewById2.
                if (navContainer == null) {
                    navContainer = activity?.let { FrameLayout(it) }
                    if (navContainer != null) {
                        (findViewById2(R.id.sport_recycle_view) as PullRefreshRecyclerView).addHeaderView(
                            navContainer
                        )
                    }
                }
                // Clearing the container first means the reused navView is never added twice.
                navContainer?.removeAllViews()
                navView?.let { navContainer?.addView(it) }
            } else {
                navView?.bindData(
                    channel, channelUnits.getItem(),
                    channelUnits.listTypeStyle
                )
                navView?.setBottomLineStyle("none")
                navContainer?.removeAllViews()
                navView?.let { navContainer?.addView(it) }
            }
        }
    }

    /**
     * 用来判断是不是第一页的请求。
     */
    private fun isFirstPage(url: String): Boolean {
        // For "...&page=1" this returns true; "page=2" or a missing page parameter gives false.
        val page: String? = Uri.parse(url).getQueryParameter("page")
        return "1" == page
    }

    fun loadGuessLike() {
        // Each call sends a fresh request; results only ever replace an existing guess row and
        // never add a new one.
        val url = UrlBuilder.build(AppConfig.audioGuessLikeUrl)
        val task = BeanLoadTask<String, Any, AudioGuessLikeBean?>(
            url, object : BeanLoadListener<AudioGuessLikeBean?> {
                override fun loadComplete(task: BeanLoadTask<*, *, AudioGuessLikeBean?>?) {
                    if (task != null && task.result != null) {
                        val bean = task.result as AudioGuessLikeBean
                        if (bean.getData() != null) {
                            val data: AudioGuessLikeBean.DataBean? = bean.getData()
                            val item = data?.getItem()
                            if (EmptyUtils.isEmpty(item)) {
                                return
                            }
                            // 猜你喜欢至少要有6条。
                            val count = bean.getData()?.getItem()?.size
                            // Fewer than six items leaves the current guess row unchanged.
                            if (count!! >= 6) {
                                // 首先找到猜你喜欢类型的bean，并移除。
                                val size: Int = adapter?.items!!.size
                                // Finds the first adapter item whose style view is "guess",
                                // replaces it at the same position and stops, so at most one row
                                // changes; if none matches, nothing is inserted.
                                for (position in 0 until size) {
                                    if ("guess"
                                        == adapter?.items!![position]?.style?.view
                                    ) {
                                        // Removing and inserting at the same index keeps the guess
                                        // row where it was, and the break right after stops the
                                        // loop from using the stale size.
                                        adapter?.removeItem(position)
                                        if (bean.getData() != null) {
                                            val guessBean = ChannelItemBean()
                                            val style = ChannelStyle()
                                            style.view = "guess"
                                            guessBean.setStyle(style)
                                            if (playInfo != null) {
                                                guessBean.setStatisticPosition("3")
                                            } else {
                                                guessBean.setStatisticPosition("2")
                                            }
                                            guessBean.setGuessLike(
                                                bean.getData()!!.getItem()
                                            )
                                            adapter?.insertItem(guessBean, position)
                                        }
                                        break
                                    }
                                }
                            }
                        }
                    }
                }

                // Failures are ignored, so the previous guess row stays on screen.
                override fun loadFail(task: BeanLoadTask<*, *, AudioGuessLikeBean?>?) {}
                override fun postExecut(task: BeanLoadTask<*, *, AudioGuessLikeBean?>?) {}
            }, AudioGuessLikeBean::class.java,
            ResponseParsers.createAudioGuessLikeParser(),
            false,
            259,
            false
        ).setCacheEnabled(false)
        beanLoader.execute(task)
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(
            this.javaClass.getName(),
            "com.tortemex.news2.fragment.AudioFragment"
        )
        super.onResume()
        // The parent is asked to update its top bar only when it is an IfengNewsFragment whose
        // current child is an AudioFragment.
        if (parentFragment is IfengNewsFragment) {
            if ((parentFragment as IfengNewsFragment).currentFragment() != null) {
                val fragmentIfeng: Fragment? =
                    (parentFragment as IfengNewsFragment).currentFragment()
                if (fragmentIfeng is AudioFragment) {
                    (parentFragment as IfengNewsFragment).updateTopBarHolder(
                        parentFragment
                    )
                }
            }
        }
        NBSFragmentSession.fragmentSessionResumeEnd(
            this.javaClass.getName(),
            "com.tortemex.news2.fragment.AudioFragment"
        )
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.getName(), this.isVisible)
        super.onPause()
    }

    override fun onRefresh() {
        // A pull refresh marks the load "down" so loadComplete later stops the indicator, resets
        // the list and reloads page 1.
        loadDirection = "down"
        channelList?.reset()
        loadPage(1)
    }

    override fun onRefreshChannel(isVisibleToUser: Boolean) {
        super.onRefreshChannel(isVisibleToUser)
        // Hidden fragments run only the base class handling, without scrolling or reloading.
        if (isHidden) {
            return
        }
        channelList?.scrollToPosition(0)
        channelList?.reset()
        loadDirection = "down"
        loadPage(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the broadcast listener and releases the adapter when the fragment itself is
        // destroyed.
        localBroadcastManager?.unregisterReceiver(playingReceiver)
        if (adapter != null) {
            adapter!!.release()
        }
    }

    override fun onForegroundChanged(position: String?) {
    }

    override fun onForegroundShown() {
    }

    override fun onBackgroundShown() {
    }

    override fun onResumeRefresh() {
    }

    override fun onStatisticChanged(channelId: String?, newUser: Boolean) {
    }

    fun findViewById2(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var v: View? = viewCache!![id]
        // A lookup that found nothing stores null, so the next call searches again; with no root
        // view the method returns null and caches nothing.
        if (v == null) {
            val parent: View? = getView()
            if (parent == null) {
                return null
            }
            v = parent.findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so they are discarded here.
        clearViewCache()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.getName(), "com.tortemex.news2.fragment.AudioFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this.javaClass.getName(), "com.tortemex.news2.fragment.AudioFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The tracing hook records the visibility change before the base class handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.javaClass.getName())
        super.setUserVisibleHint(isVisibleToUser)
    }

    companion object {
        /**
         * Used as the log tag when the channel api is empty.
         */
        private val TAG: String = AudioFragment::class.java.simpleName
    }
}
