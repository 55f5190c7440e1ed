/*
 * Shows a hot-topic list for one channel under a collapsible banner header, and loads it one page
 * at a time from the channel's API. onCreate lays out the screen and wires the load-state view,
 * the app bar and the list. Each page request is a BeanLoadTask built from the channel's api.
 * postExecut filters each result in place before the superclass sees it. loadComplete rebinds the
 * banner and resets the adapter only when the request was for page 1, and sets footer states from
 * the page number. hotFocusInfo holds the latest page-1 result; share and the last-page check both
 * read it, and RemovedNews.ids is a shared set of dismissed items.
 */
package com.tortemex.news2.activity

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.tortemex.news2.IfengListLoadableActivity
import com.tortemex.news2.R
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.HotFocusBanner
import com.tortemex.news2.bean.HotFocusChConfig
import com.tortemex.news2.bean.HotFocusInfo
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.share.WeiboContentType
import com.tortemex.news2.util.AppBarStateChangeListener
import com.tortemex.news2.util.StatisticUtil
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.loader.Request
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashSet
import kotlinx.android.synthetic.main.hot_focus_activity.*
import com.tortemex.news2.widget.LoadableViewWrapper
import unnamed.BaseChannelItem
import unnamed.BeanLoadTask
import unnamed.ChannelRepository
import unnamed.DeviceInfoUtils
import unnamed.ImageLoader
import unnamed.ImageRequest
import unnamed.LoadableView
import unnamed.NetworkUtils
import unnamed.ResponseParsers
import unnamed.RemovedNews
import unnamed.ShareDialog2
import unnamed.ShareHandler
import unnamed.UrlParams

/**
 * 热点汇集
 */
@NBSInstrumented
class HotFocusActivity : IfengListLoadableActivity<HotFocusInfo>(), View.OnClickListener {

    /**
     * Resolved once in initChannel; its api is the base of every page URL, and it is also passed
     * to the share dialog.
     */
    private var channel: Channel? = null
    /**
     * Set to true only when the repository returned a channel for the id extra.
     */
    private var channelFromId: Boolean = false
    /**
     * Replaced only by applyInfo, when a page-1 result arrives; share() does nothing while this is
     * null.
     */
    private var hotFocusInfo: HotFocusInfo? = null
    /**
     * Assigned in initAdapter during initViews, so it must not be touched before onCreate has run.
     */
    private lateinit var hotFocusAdapter: ChannelRecyclerAdapter
    /**
     * Makes sure the page statistic goes out once per activity, even though bindBanner runs again
     * on every page-1 reload.
     */
    private var statisticsSent: Boolean = false
    /**
     * Starts as IDLE, so initAppBar first applies the IDLE look before any offset callback
     * arrives.
     */
    private var appBarState: AppBarStateChangeListener.State = AppBarStateChangeListener.State.IDLE
    /**
     * -1 means there has been no earlier tap, so the first tap only records its time.
     */
    private var lastClickTime: Long = -1L
    /**
     * Cleared when page 1 arrives and added to by later pages, so it holds the document ids loaded
     * since the last first page.
     */
    private val documentIds: HashSet<String> = HashSet()
    /**
     * Replaced in initAdapter and shared with the adapter; applyInfo later sets its id to the
     * result's staticId.
     */
    private var hotChannel: Channel = Channel()

    /**
     * Tracing starts before super.onCreate and ends after initViews; initViews must follow
     * setContentView because it uses the layout's views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hot_focus_activity)
        initViews()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun initViews() {
        initLoadState()
        initAppBar()
        initRecyclerView()
        mHotFocusBack.setOnClickListener(this)
        mHotFocusAppBarTitle.setOnClickListener(this)
        mHotFocusShare.setOnClickListener(this)
    }

    /**
     * Builds rnum as tag_rnum when both are non-empty (tag "abc" and rnum "3" give "abc_3"), and
     * otherwise keeps rnum as is; only a non-empty tag is URL-encoded.
     */
    private fun sendPageStatistic(staticId: String?) {
        val tag = pageBean.getTag()
        var rnum = pageBean.getRnum()
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(rnum)) {
            rnum = tag + "_" + rnum
        }
        var encodeTag: String? = tag
        if (!TextUtils.isEmpty(tag)) {
            encodeTag = URLEncoder.encode(tag)
        }
        builtPageBean.id = staticId
        builtPageBean.type = StatisticUtil.StatisticPageType.newsgroup.toString()
        builtPageBean.rnum = rnum
        builtPageBean.tag = encodeTag
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start()
    }

    /**
     * The superclass reads its intent data first; then the channel is resolved.
     */
    override fun initIntentData() {
        super.initIntentData()
        initChannel()
    }

    /**
     * Looks up the channel by the id extra. If none is found, it builds one from the extras: the
     * second argument is the url extra when that is non-empty, otherwise the id extra again, and a
     * null extra becomes an empty string.
     */
    private fun initChannel() {
        val id = getExtra("extra.com.ifeng.news.id") as? String
        channel = ChannelRepository().getChannelById(id)
        if (channel == null) {
            val url = (getExtra("extra.com.ifeng.news2.url") as? String) ?: ""
            channel = Channel(
                    id ?: "",
                    if (TextUtils.isEmpty(url)) {
                        (getExtra("extra.com.ifeng.news.id") as? String)
                    } else {
                        url
                    } ?: "",
                    (getExtra("extra.com.ifeng.news.title") as? String) ?: "")
        } else {
            channelFromId = true
        }
    }

    private fun initAppBar() {
        adjustForNotch(mHotFocusAppBarLayout)
        // Offset changes drive the title fade; state changes switch the icons and turn
        // pull-to-refresh on or off.
        mHotFocusAppBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: AppBarStateChangeListener.State?) {
                applyAppBarState(state)
            }

            override fun onOffsetChanged(appBarLayout: AppBarLayout?, i: Int) {
                super.onOffsetChanged(appBarLayout, i)
                if (null != appBarLayout) {
                    val totalScrollRange = appBarLayout.totalScrollRange
                    // The fade follows how far the header has collapsed: an offset of -150 with a
                    // scroll range of 300 gives 0.5.
                    val alpha = Math.abs(i).toFloat() / totalScrollRange.toFloat()
                    setTitleAlpha(alpha)
                }
            }
        })
        // Before any scroll the title and bottom line are fully transparent.
        setTitleAlpha(0f)
        applyAppBarState(appBarState)
    }

    // Makes room for the notch on devices that have one
    private fun adjustForNotch(view: View?) {
        if (view == null) {
            return
        }
        // Only devices with a notch get the header made taller by top_banner_notch_height.
        if (DeviceInfoUtils.hasNotch(this)) {
            val layoutParams = view.layoutParams
            layoutParams.height = layoutParams.height + resources.getDimensionPixelOffset(R.dimen.top_banner_notch_height)
            view.layoutParams = layoutParams
        }
    }

    /**
     * A null state is ignored. Only EXPANDED uses white icons and enables pull-to-refresh, so a
     * refresh can only be pulled while the header is fully open. The bottom line is shown only
     * when the header is COLLAPSED.
     */
    private fun applyAppBarState(state: AppBarStateChangeListener.State?) {
        state?.run {
            appBarState = state
            when (state) {
                AppBarStateChangeListener.State.EXPANDED -> {
                    mHotFocusBack.setImageResource(R.drawable.white_back)
                    mHotFocusShare.setImageResource(R.drawable.white_share)
                    mBottomLine.visibility = View.GONE
                    mHotFocusRecyclerList.setmCoordinatorLayoutFirstMove(true)
                    mHotFocusRecyclerList.setPullRefreshEnable(true)
                }
                AppBarStateChangeListener.State.COLLAPSED -> {
                    mHotFocusBack.setImageResource(R.drawable.gray_back)
                    mHotFocusShare.setImageResource(R.drawable.doc_share_point)
                    if (AppBarStateChangeListener.State.COLLAPSED == state) {
                        mBottomLine.visibility = View.VISIBLE
                    } else {
                        mBottomLine.visibility = View.GONE
                    }
                    mHotFocusRecyclerList.setPullRefreshEnable(false)
                }
                AppBarStateChangeListener.State.IDLE -> {
                    mHotFocusBack.setImageResource(R.drawable.gray_back)
                    mHotFocusShare.setImageResource(R.drawable.doc_share_point)
                    if (AppBarStateChangeListener.State.COLLAPSED == state) {
                        mBottomLine.visibility = View.VISIBLE
                    } else {
                        mBottomLine.visibility = View.GONE
                    }
                    mHotFocusRecyclerList.setPullRefreshEnable(false)
                }
            }
        }
    }

    /**
     * Snaps values near the ends: 0.000005 becomes 0, 0.999995 becomes 1, and 0.4 stays 0.4. The
     * bottom line gets the same alpha so it fades with the title.
     */
    private fun setTitleAlpha(alpha: Float) {
        if (mHotFocusAppBarTitle != null) {
            val resultAlpha: Float
            if (alpha.toDouble() <= 0.00001) {
                resultAlpha = 0f
            } else if (alpha.toDouble() > 0.99999) {
                resultAlpha = 1f
            } else {
                resultAlpha = alpha
            }
            mHotFocusAppBarTitle.alpha = resultAlpha
            if (mBottomLine != null) {
                mBottomLine.alpha = resultAlpha
            }
        }
    }

    /**
     * The activity handles retries. The wrapper's retry click is routed to onBackPressed, so that
     * click closes the screen.
     */
    private fun initLoadState() {
        mHotFocusLoadStateView.setOnRetryListener(this)
        (mHotFocusLoadStateView as LoadableViewWrapper).setRetryClickListener(true, object : View.OnClickListener {
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                onBackPressed()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    /**
     * The adapter starts empty on a channel with the hot_merge id. When an item's action hands
     * back a ChannelItemBean, its id is added to the shared RemovedNews.ids, and that row is
     * marked removed and redrawn in place.
     */
    private fun initAdapter() {
        hotChannel = Channel(StatisticUtil.SpecialPageId.hot_merge.toString())
        hotFocusAdapter = ChannelRecyclerAdapter(this, hotChannel, lifecycle)
        hotFocusAdapter.setItems(ArrayList<ChannelItemBean>())
        hotFocusAdapter.setHotMerge(true)
        hotFocusAdapter.setViewListener(BaseChannelItem.ActionCallback { adapterIndex, pos, object1 ->
            (object1 as? ChannelItemBean)?.run {
                RemovedNews.ids.add(id)
                hotFocusAdapter.markRemoved(pos)
                hotFocusAdapter.notifyItemChanged(pos)
            }
        })
    }

    /**
     * initAdapter must run first, because the list is given hotFocusAdapter right away.
     */
    private fun initRecyclerView() {
        initAdapter()
        mHotFocusRecyclerList.run {
            layoutManager = LinearLayoutManager(context)
            adapter = hotFocusAdapter
            setItemViewCacheSize(26)
            setPullRefreshEnable(true)
            setPageManager(getPager().also {
                it.setLoadMoreEnabled(true)
            })
            setTriggerMode(0)
            itemAnimator = null
            initFooter()
            // Pull-to-refresh resets the paging state and reloads page 1 with a page size of 20;
            // the page-1 result then clears the adapter in loadComplete.
            setListViewListener(object : PullRefreshRecyclerView.ListViewListener {
                override fun onRefresh() {
                    resetPageState()
                    mHotFocusRecyclerList.setFooterState(3)
                    loadPage(1, 20)
                }
            })

            // Gives the tail loading view the background colour from the day/night colour
            // resource.
            tailLoadingStateView?.run {
                setBackgroundColor(ContextCompat.getColor(this@HotFocusActivity, R.color.day_FFFFFF_night_222226))
            }
        }
    }

    /**
     * Used by the back button, the back key and the load view's retry click; each closes the
     * screen with a left-to-right slide.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
    }

    /**
     * Detaches the retry listener and list listener before super.onDestroy, so those views no
     * longer call back into this activity.
     */
    override fun onDestroy() {
        if (mHotFocusLoadStateView != null) {
            mHotFocusLoadStateView.setOnRetryListener(null)
        }
        mHotFocusRecyclerList?.release()
        mHotFocusRecyclerList?.setListViewListener(null)
        super.onDestroy()
    }

    /**
     * Hands the load-state view to the superclass, which drives its loading, retry and content
     * states.
     */
    override fun getLoadableView(): LoadableView {
        return mHotFocusLoadStateView
    }

    /**
     * Images load only when their URLs are non-null, and each shows a placeholder until then. An
     * empty title falls back to the default string. updateTime "10:00" and pv "5000" give "10:00
     * 5000", and a null value becomes an empty string.
     */
    private fun bindBanner(banner: HotFocusBanner?, chConfig: HotFocusChConfig?) {
        banner?.img?.run {
            ImageLoader.load(ImageRequest.Builder<ImageRequest.Builder<*>>(this@HotFocusActivity, this).placeholder(R.drawable.hot_focus_banner_background_default).setImageView(mHotFocusThumbnail).build())
        }
        banner?.titleImg?.run {
            ImageLoader.load(ImageRequest.Builder<ImageRequest.Builder<*>>(this@HotFocusActivity, this).placeholder(R.drawable.hot_focus_banner_title_img).setImageView(mHotFocusTitleImg).build())
        }
        mHotFocusAppBarTitle.text = if (TextUtils.isEmpty(banner?.title)) resources.getString(R.string.hot_focus_default_title) else banner?.title
        mHotFocusTimeAndPV.text = StringBuilder().append(banner?.updateTime ?: "").append("   ").append(banner?.pv ?: "").toString()
        if (!statisticsSent) {
            statisticsSent = true
            // Uses the staticId from chConfig when present, otherwise the hot_merge page id.
            sendPageStatistic(chConfig?.staticId ?: StatisticUtil.SpecialPageId.hot_merge.toString())
        }
    }

    /**
     * Views are matched by identity; a click on any other view does nothing.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        v?.run {
            when (v) {
                mHotFocusBack -> {
                    onBackPressed()
                }
                mHotFocusAppBarTitle -> {
                    scrollToTop()
                }
                mHotFocusShare -> {
                    share()
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Redraws every list item after a configuration change, but only on devices where
     * hasSpecialScreen is true.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (DeviceInfoUtils.hasSpecialScreen()) {
            hotFocusAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Does nothing until a first page has loaded. Both the title and the description use
     * shareDesc, or the default title when it is missing; a missing web URL or thumbnail URL is
     * passed as an empty string.
     */
    private fun share() {
        if (hotFocusInfo == null) {
            return
        }
        val desc = hotFocusInfo?.shareDesc ?: resources.getString(R.string.hot_focus_default_title)
        ShareDialog2(this, ShareHandler(this), hotFocusInfo?.shareWebUrl ?: "", desc, hotFocusInfo?.shareDesc
                ?: resources.getString(R.string.hot_focus_default_title),
                arrayListOf(hotFocusInfo?.shareThumbUrl ?: ""),
                StatisticUtil.SpecialPageId.hot_merge.toString(), StatisticUtil.StatisticPageType.newsgroup,
                null, null, channel, null, null, null, null, false, null, null,
                WeiboContentType.hotspotlist).show(this)
    }

    // A second tap on the title within a second scrolls the list back to the top
    private fun scrollToTop() {
        // Taps at 5000 ms and 5600 ms scroll to the top on the second tap. The scroll does not
        // update lastClickTime, so a third tap at 5900 ms also scrolls, while a tap at 7000 ms
        // only records a new time.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            mHotFocusRecyclerList.scrollToPosition(0)
        } else {
            lastClickTime = System.currentTimeMillis()
        }
    }

    /**
     * Starts this screen's own request for curPage and then returns whatever the superclass
     * returns; pageSize is not part of the URL.
     */
    override fun loadPage(curPage: Int, pageSize: Int): Boolean {
        loadPage(curPage)
        return super.loadPage(curPage, pageSize)
    }

    /**
     * A null result returns before super.postExecut. A result that is not isAvail is nulled on the
     * loader, so the filtering step that follows finds no data to change.
     */
    override fun postExecut(loader: BeanLoadTask<*, *, HotFocusInfo>?) {
        loader?.run {
            if (result == null) {
                return
            }
            if (!result.isAvail) {
                loader.setResult(null)
            }
            filterLoadedData(loader)
        }
        super.postExecut(loader)
    }

    /**
     * Ignored once the activity is finishing. The loader's param is the request URL, so the page
     * is read from its "page" query value. applyInfo runs before super.loadComplete, so the
     * adapter is cleared and the banner bound before the superclass handles the result.
     */
    override fun loadComplete(context: BeanLoadTask<*, *, HotFocusInfo>) {
        if (isFinishing) {
            return
        }
        if (mHotFocusRecyclerList.isRefreshing()) {
            mHotFocusRecyclerList.stopRefresh()
        }
        if (isFirstPage(context.param.toString())) {
            applyInfo(context.result)
        }
        super.loadComplete(context)
        val dataSize = context.result.data.size
        // An empty page sets footer state 1, but a last page then overrides it with state 2.
        if (dataSize == 0) {
            mHotFocusRecyclerList.setFooterState(1)
        }
        if (isLastPage(context.param.toString())) {
            mHotFocusRecyclerList.setFooterState(2)
        }
    }

    /**
     * Resets the list for a new first page. The adapter and hotChannel both take the staticId,
     * falling back to hot_merge, and the list scrolls back to the top before the banner is bound.
     */
    private fun applyInfo(info: HotFocusInfo?) {
        hotFocusAdapter.clearItems()
        hotFocusAdapter.setChannelId(info?.chConfig?.staticId ?: StatisticUtil.SpecialPageId.hot_merge.toString())
        hotChannel.id = info?.chConfig?.staticId ?: StatisticUtil.SpecialPageId.hot_merge.toString()
        mHotFocusRecyclerList.removeAllViews()
        mHotFocusRecyclerList.scrollToPosition(0)
        hotFocusInfo = info
        bindBanner(hotFocusInfo?.banner, hotFocusInfo?.chConfig)
    }

    /**
     * Stops the spinner as loadComplete does. Footer state 2 is set only when the network is up
     * and the pager reports its end.
     */
    override fun loadFail(loader: BeanLoadTask<*, *, HotFocusInfo>?) {
        if (isFinishing) {
            return
        }
        if (mHotFocusRecyclerList.isRefreshing()) {
            mHotFocusRecyclerList.stopRefresh()
        }
        super.loadFail(loader)
        if (NetworkUtils.isNetworkAvailable()) {
            if (getPager().isEnd()) {
                mHotFocusRecyclerList.setFooterState(2)
            }
        }
    }

    /**
     * A channel with no api gives an empty URL, so no request is made and the retry view is shown
     * instead.
     */
    private fun loadPage(curPage: Int) {
        val url = buildPageUrl(curPage)
        onUrlChanged(url)
        if (!TextUtils.isEmpty(url)) {
            val loader = BeanLoadTask<String, Any, HotFocusInfo>(url, this, HotFocusInfo::class.java, ResponseParsers.createHotFocusParser(), false, 259).setPriority(Request.Priority.HIGH)
            getLoader().startLoading(loader)
        } else {
            mHotFocusLoadStateView.showRetryView()
        }
    }

    /**
     * The page number is joined with "&" when the api already has a query, otherwise with "?":
     * "a/b" gives "a/b?page=2" and "a/b?c=1" gives "a/b?c=1&page=2". The common parameters are
     * then appended to the result.
     */
    private fun buildPageUrl(curPage: Int): String {
        val builder = StringBuilder("")
        if (!TextUtils.isEmpty(channel?.api)) {
            if (channel?.api!!.contains("?")) {
                builder.append(channel?.api).append("&")
            } else {
                builder.append(channel?.api).append("?")
            }
            builder.append("page=")
                    .append(curPage.toString())
            return UrlParams.appendCommonParams(builder.toString())
        }
        return ""
    }

    private fun onUrlChanged(url: String) {
    }

    /**
     * True only when the "page" query value is exactly "1"; an empty URL gives false.
     */
    private fun isFirstPage(url: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        val queryParameter = Uri.parse(url).getQueryParameter("page")
        return "1" == queryParameter
    }

    /**
     * Compares the page value with totalPage as text, so page=5 against a totalPage of 5 is true.
     * With no hotFocusInfo the right side is the string "null".
     */
    private fun isLastPage(url: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        val queryParameter = Uri.parse(url).getQueryParameter("page")
        return queryParameter == hotFocusInfo?.totalPage.toString()
    }

    /**
     * Drops items whose documentId is in RemovedNews.ids and calls copyAdsLink on the rest. The
     * loader's own list is then cleared and refilled in place, so the superclass sees only the
     * filtered items.
     */
    private fun filterLoadedData(loader: BeanLoadTask<*, *, HotFocusInfo>) {
        val data = loader.result?.data?.filter {
            !RemovedNews.ids.contains(it.documentId)
        }
        data?.forEach {
            it.copyAdsLink()
        }
        if (data == null || data.isEmpty()) {
            loader.result?.data?.clear()
        } else {
            loader.result?.run {
                this.data?.clear()
            }
            loader.result?.data?.addAll(data)
            if (isFirstPage(loader.param.toString())) {
                // Page 1 replaces the recorded ids; any other page adds to them.
                recordDocumentIds(data, true)
            } else {
                recordDocumentIds(data, false)
            }
        }
    }

    private fun recordDocumentIds(data: List<ChannelItemBean>?, clearLast: Boolean) {
        if (clearLast) {
            documentIds.clear()
        }
        data?.forEach {
            documentIds.add(it.documentId)
        }
    }

    /**
     * Passes the key code and class name to the tracing hook, then defers to the default key
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Each lifecycle override wraps its super call with the matching begin and end hooks.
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
