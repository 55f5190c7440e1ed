/*
 * Shows paged video search results for one keyword in a recycler list, loading each page from the
 * search endpoint and decorating items before display. The host should call setKeyword before
 * onCreate: it sets keyword and derives channelId, which reportPageStatistic reports and
 * createChannel copies into the adapter. loadPage queues a BeanLoadTask whose result comes back
 * through postExecut. postExecut turns empty results into null and rewrites item titles and
 * queries, and it restyles "sub" items. loadComplete and loadFail set the footer to state 2 once
 * the last page is reached. Pull-to-refresh is switched off, and onRefresh does nothing.
 */
package com.tortemex.news2.search

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.tortemex.news2.IfengListLoadableFragment
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.ChannelListUnits
import com.tortemex.news2.channel.entity.ChannelStyle
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.LoadableViewWrapper
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.form.PageEntity
import com.jaltavia.loader.Request
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView

import java.net.URLEncoder

import unnamed.BeanLoadListener
import unnamed.BeanLoadTask
import unnamed.BeanLoader
import unnamed.Config
import unnamed.DeviceInfoUtils
import unnamed.EmptyUtils
import unnamed.LoadableView
import unnamed.PageCallback
import unnamed.PageManager
import unnamed.ParamsManager
import unnamed.ResponseParsers
import unnamed.SearchTextUtil
import unnamed.UrlEncoder

@NBSInstrumented
class VideoSearchResultFragment : IfengListLoadableFragment<PageEntity>(), PageCallback<PageEntity>, PullRefreshRecyclerView.ListViewListener {
    private var recyclerView: PullRefreshRecyclerView? = null
    private var loadStateView: LoadableViewWrapper? = null
    private var adapter: ChannelRecyclerAdapter? = null
    /**
     * Raw keyword, used both in the request URL and as the text highlighted in "sub" item names.
     */
    private var keyword: String? = null
    /**
     * "vsearch_" followed by the encoded keyword; stays null until setKeyword is called.
     */
    private var channelId: String? = null
    private var pageRef: String? = null
    private var pageTag: String? = null
    private var viewCache: HashMap<Any?, Any?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        parseArguments(arguments)
        reportPageStatistic()
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    /**
     * Call before onCreate and view creation: onCreate reports channelId and initAdapter copies it
     * into the adapter's channel, so a later call changes only the keyword used by subsequent
     * loads and the field itself.
     */
    fun setKeyword(keyword: String?) {
        this.keyword = keyword
        channelId = "vsearch_" + UrlEncoder.encodeSafe(keyword)
        IfengNewsApp.getInstance().recordUtil.markChannelShown(channelId)
    }

    private fun parseArguments(bundle: Bundle?) {
        bundle?.apply {
            (getSerializable("action.com.ifeng.new2.page.statistic.bean") as? PageStatisticBean)?.apply {
                pageRef = ref
                pageTag = tag
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.tortemex.news2.search.VideoSearchResultFragment", container)
        var result = inflater.inflate(R.layout.fragment_search_result_classification, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.tortemex.news2.search.VideoSearchResultFragment")
        return result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.tortemex.news2.search.VideoSearchResultFragment")
        super.onResume()
        // Rebinds only rows whose viewFromStyle is "channel", "zmtlist" or "singlezmt" on each
        // resume, leaving the other rows untouched.
        adapter?.run {
            // Unchecked cast; it assumes every adapter item is a ChannelItemBean.
            val items = getItems() as List<ChannelItemBean>
            items.indices.forEach {
                if (TextUtils.equals("channel", items[it].viewFromStyle)
                        || TextUtils.equals("zmtlist", items[it].viewFromStyle)
                        || TextUtils.equals("singlezmt", items[it].viewFromStyle)) {
                    adapter!!.notifyItemChanged(it)
                }
            }
        }
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.tortemex.news2.search.VideoSearchResultFragment")
    }

    protected fun initViews(rootView: View) {
        loadStateView = rootView.findViewById(com.calrebex.news.R.id.load_state_view)
        loadStateView?.setOnRetryListener(this)
        // context!! throws if detached; this runs from onViewCreated, when the fragment is
        // attached.
        loadStateView?.setEmptyImg(context!!.resources.getDrawable(R.drawable.image_no_result_icon))
        recyclerView = rootView.findViewById(R.id.lv_search_result_list)
        initAdapter()
        // The base fragment's page manager is enabled before being handed to the list below.
        val pageManager: PageManager<PageEntity>? = pageManager
        pageManager?.run {
            setEnabled(true)
        }
        recyclerView?.apply {
            // Starts the footer in state 3; loadComplete and loadFail switch it to 2 at the last
            // page.
            setFooterState(3)
            setAdapter(this@VideoSearchResultFragment.adapter)
            setLayoutManager(LinearLayoutManager(this@VideoSearchResultFragment.context))
            setListViewListener(this@VideoSearchResultFragment)
            setPageManager(pageManager)
            itemAnimator = null
            initialize()
            // Pull-to-refresh is disabled, matching the empty onRefresh.
            setPullRefreshEnable(false)
        }

    }

    private fun initAdapter() {
        adapter = ChannelRecyclerAdapter(context, createChannel(), lifecycle)
        // createChannel builds a second Channel only to read its id, which equals channelId at
        // this moment.
        adapter?.setChannelId(createChannel().id)
        adapter?.setItems(mutableListOf<ChannelItemBean>())
    }

    private fun createChannel(): Channel {
        return Channel().apply {
            isShowNegativeFeedback = false
            id = channelId
        }
    }

    override fun getLoadableView(): LoadableView = loadStateView!!

    override fun getBeanLoader(): BeanLoader = IfengNewsApp.getBeanLoader()

    override fun onRetry(view: View) {
        // Retry does nothing once currentPage has passed totalPage, e.g. currentPage 4 with
        // totalPage 3.
        if (currentPage > totalPage)
            return
        super<IfengListLoadableFragment>.onRetry(view)
    }

    override fun loadPage(page: Int, pageSize: Int): Boolean {
        // Returns false before the list view exists, so no request is made without a list to fill.
        if (recyclerView == null)
            return false
        // With a null or empty keyword no request is queued, but the base loadPage still runs.
        if (!TextUtils.isEmpty(keyword)) {
            loadData(keyword, page, pageSize, this)
        }
        return super.loadPage(page, pageSize)
    }

    override fun postExecut(context: BeanLoadTask<*, *, PageEntity>) {
        super.postExecut(context)
        val entity = context.result
        // A null result, a result that is not ChannelListUnits, an empty unit list or an empty
        // data list is cleared to null, so anything reading the result afterwards sees no data.
        if (entity == null || entity !is ChannelListUnits ||
                entity.isEmpty() ||
                (entity.data != null && entity.data.isEmpty())) {
            context.setResult(null)
            return
        }
        // Decorates the items inside the result in place.
        decorateItems(entity.data as MutableList<ChannelItemBean?>?)
    }

    private fun decorateItems(list: List<ChannelItemBean?>?) {
        list?.apply {
            list?.forEach {
                // Every item gets its title passed through SearchTextUtil.replaceEmWithFont, its
                // query set to the current keyword and isShowYYYYMMDD set to true.
                it?.title = SearchTextUtil.replaceEmWithFont(it?.title)
                it?.query = keyword
                it?.isShowYYYYMMDD = true
                // Only items whose type is "sub" get the "sub" view style, a redName built from
                // the highlighted name, and staticId copied from id.
                if (EmptyUtils.isNotEmpty(it?.type) && TextUtils.equals("sub", it?.type)) {
                    it!!.style = ChannelStyle().apply {
                        setView("sub")
                    }
                    // Wrap the keyword in <em> so it is highlighted in the name
                    var name = it!!.name
                    // Every occurrence is wrapped: name "cat cats" with keyword "cat" becomes
                    // "<em>cat</em> <em>cat</em>s". keyword!! relies on loads being requested only
                    // with a non-empty keyword.
                    if (name?.contains(keyword!!) == true) {
                        name = it.name.replace(keyword!!, "<em>" + keyword + "</em>")
                    }
                    it.redName = SearchTextUtil.replaceEmWithFont(name)
                    it.staticId = it.id
                }
            }
        }
    }

    override fun loadComplete(bym: BeanLoadTask<*, *, PageEntity>?) {
        // Results that arrive after the activity is gone or finishing, or after the fragment is
        // detached, are dropped before the base handles them.
        if (activity == null || activity!!.isFinishing || context == null)
            return
        super.loadComplete(bym)
        // Uses exact equality, so the footer switches to 2 only when the page just loaded is the
        // last one.
        if (currentPage == totalPage) {
            recyclerView!!.setFooterState(2)
        }
    }

    override fun loadFail(bym: BeanLoadTask<*, *, PageEntity>?) {
        super.loadFail(bym)
        // On failure the footer also goes to 2 when the page manager reports no more pages or
        // currentPage has reached totalPage.
        if (!pageManager.hasMore() || currentPage >= totalPage) {
            recyclerView!!.setFooterState(2)
        }
    }

    override fun onRefresh() {
    }

    override fun onDestroy() {
        // Releases the list and clears its listener before the base teardown runs.
        recyclerView?.apply {
            release()
            setListViewListener(null)
        }
        super.onDestroy()
    }

    private fun loadData(keyword: String?, page: Int, pageSize: Int, listener: BeanLoadListener<*>?) {
        // The listener is cast to the ChannelListUnits result type. The task parses with the
        // channel list parser and is queued at high priority.
        var task = BeanLoadTask<String, Any, ChannelListUnits>(buildSearchUrl(keyword, page), listener as BeanLoadListener<ChannelListUnits>?, ChannelListUnits::class.java,
                ResponseParsers.createChannelListParser(), false, 259, false)
                .setPriority(Request.Priority.HIGH)
        IfengNewsApp.getBeanLoader().addTask(task)
    }

    private fun buildSearchUrl(keyword: String?, page: Int): String {
        try {
            // The keyword is URL-encoded as UTF-8 and, with the page number, formatted into
            // Config.VIDEO_SEARCH_RESULT_URL, then the common parameters are appended.
            var url = String.format(Config.VIDEO_SEARCH_RESULT_URL, URLEncoder.encode(keyword, "UTF-8"), page)
            return ParamsManager.addCommonParams(url)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception while encoding or formatting yields an empty string, which loadData
            // still passes to the task.
            return ""
        }
    }

    private fun reportPageStatistic() {
        val bean = PageStatisticBean()
        // channelId is still null here unless setKeyword ran before onCreate.
        bean.id = channelId
        bean.ref = pageRef
        bean.type = StatisticUtil.StatisticPageType.other.toString()
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the retry listener set in initViews.
        loadStateView?.setOnRetryListener(null)
        clearCache()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinds every row, but only on devices that DeviceInfoUtils reports as having a special
        // screen.
        if (DeviceInfoUtils.hasSpecialScreen()) {
            adapter?.notifyDataSetChanged()
        }
    }

    fun clearCache() {
        viewCache?.clear()
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible())
        super.onPause()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.tortemex.news2.search.VideoSearchResultFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.tortemex.news2.search.VideoSearchResultFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }
}
