/*
 * Shows a paged list of review items for one TV program, loaded from a URL passed in at creation.
 * newInstance stores the nav URL, static id and program type as arguments, onCreate reads them
 * back, and initView sets up the list and adapter. Every load, whether a refresh, a retry or a
 * next page, goes through requestPage to beanLoader. Results come back through postExecut,
 * loadComplete or loadFail, which update the footer and the loading/retry view, and currentPage is
 * read on both the request and the completion side.
 */
package com.tortemex.news2.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.PhoenixTvReviewListBean
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.LoadingOrRetryView
import com.jaltavia.loader.Request
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView
import unnamed.BeanLoadTask
import unnamed.LoadableView
import unnamed.ResponseParsers
import unnamed.UrlBuilder

class PhoenixTvReviewFragment : IfengLazyBaseFragment<PhoenixTvReviewListBean>(), PullRefreshRecyclerView.ListViewListener {

    private val pageName = "phlive_detail"

    private var loadStateView: LoadingOrRetryView? = null
    private var recyclerView: PullRefreshRecyclerView? = null
    private var adapter: ChannelRecyclerAdapter? = null

    private var navUrl: String? = null
    private var staticId: String? = null


    private val items: MutableList<ChannelItemBean> = ArrayList()
    private var channel: Channel = Channel(pageName)
    /**
     * Stays 0 until the first request; refreshData and onLoadPage set it before each request, and
     * loadComplete compares it with the page count.
     */
    private var currentPage: Int = 0

    private var phtvType: String? = null

    companion object {
        fun newInstance(navUrl: String?, staticId: String?, phtvType: String?): Fragment {
            val fragment = PhoenixTvReviewFragment()
            val bundle = Bundle()
            bundle.putString("ifeng.hotbank.nav_url", navUrl)
            bundle.putString("ifeng.hotbank.static_id", staticId)
            bundle.putString("ifeng.phoenix.phtv_type", phtvType)
            bundle.putSerializable("action.com.ifeng.new2.page.statistic.bean", PageStatisticBean())
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // getString with a default gives "" when the key is missing or maps to null, so these
            // fields are non-null whenever arguments exist.
            navUrl = requireArguments().getString("ifeng.hotbank.nav_url", "")
            staticId = requireArguments().getString("ifeng.hotbank.static_id", "")
            phtvType = requireArguments().getString("ifeng.phoenix.phtv_type", "")
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_phoenix_tv_detail, container, false)
    }

    override fun initView(view: View?) {
        loadStateView = view?.findViewById<LoadingOrRetryView>(com.calrebex.news.R.id.load_state_view)
        recyclerView = view?.findViewById<PullRefreshRecyclerView>(com.calrebex.news.R.id.recycle_view)
        loadStateView?.setOnRetryListener(this)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.setListViewListener(this)

        val pageManager = this.pageManager
        // The page manager drives onLoadPage; pull refresh is switched off below.
        pageManager.setPagingEnabled(true)
        recyclerView?.setPageManager(pageManager)
        recyclerView?.setTriggerMode(0)
        recyclerView?.itemAnimator = null
        recyclerView?.initFooter()
        recyclerView?.setPullRefreshEnable(false)

        adapter = ChannelRecyclerAdapter(context, channel, false, lifecycle)
        // Emptying both lists before attaching makes a recreated view start blank until the next
        // load.
        items.clear()
        adapter?.removeAllItems()
        adapter?.setItems(items)
        recyclerView?.adapter = adapter


        val statisticBean = IfengNewsApp.getInstance().getRecordUtil()
        statisticBean.addRecord(StatisticUtil.SpecialPageId.phlive_detail.toString())
    }

    override fun onRetry(view: View?) {
        super<IfengLazyBaseFragment>.onRetry(view)
        // While isLoaded is false, onLoadPage ignores paging requests.
        setLoaded(false)
        refreshData()
    }

    override fun onRefresh() {
        refreshData()
    }

    override fun refreshData() {
        // Setting page 1 before the request lets the page-count check and isFirstPage both see the
        // first page.
        currentPage = 1
        isRefresh = true
        requestPage(currentPage)
    }

    override fun postExecut(context: BeanLoadTask<*, *, PhoenixTvReviewListBean>) {
        super.postExecut(context)
        // Runs copyAdsLink on each non-null entry of the parsed data; null entries are skipped by
        // the safe call.
        context.result.data?.forEach { wrapper -> wrapper?.copyAdsLink() }
    }

    override fun loadComplete(task: BeanLoadTask<*, *, PhoenixTvReviewListBean>?) {
        val headBean = task?.result
        // Only non-empty data reaches the adapter through super. Example: with pageSum 3, page 3
        // sets the footer state because 3 >= 3, while page 2 leaves it unchanged.
        if (headBean?.data?.isNotEmpty() == true ) {
            loadStateView?.hideAll()
            super.loadComplete(task)
            if (currentPage >= headBean.pageSum) {
                recyclerView?.setFooterState(2)
            }
            return
        }
        // Empty data on page 1 shows the retry view; on later pages nothing changes.
        if (isFirstPage(task?.url.toString())) loadStateView?.showRetry()
    }

    override fun loadFail(task: BeanLoadTask<*, *, PhoenixTvReviewListBean?>?) {
        super.loadFail(task)
        recyclerView?.showLoadFail()
        // The footer shows the failure for any page, but the full retry view appears only when the
        // failed URL asked for page 1.
        if (isFirstPage(task?.url.toString())) loadStateView?.showRetry()
    }

    fun onEmptyData() {}

    /**
     * True only when the URL's page parameter is exactly "1"; a missing parameter gives false.
     */
    private fun isFirstPage(url: String): Boolean {
        val uri = Uri.parse(url)
        val currentPage = uri.getQueryParameter("page")
        return "1" == currentPage
    }

    override fun onLoadPage(page: Int, pageSize: Int): Boolean {
        // Next-page requests are dropped until the fragment counts as loaded; false is returned
        // either way.
        if (isLoaded()) {
            currentPage = page
            requestPage(currentPage)
        }
        return false
    }

    private fun requestPage(page: Int) {
        val task = BeanLoadTask<String, Void, PhoenixTvReviewListBean>(buildPageUrl(page), this, PhoenixTvReviewListBean::class.java, ResponseParsers.createPhoenixTvReviewListParser(), false, 0x101, false)
                .setPriority(Request.Priority.HIGH)
        beanLoader.startLoading(task)
    }

    private fun buildPageUrl(page: Int): String {
        // Appends after "&" if the URL already has "?", otherwise after "?". Example: page 2 on
        // ".../list?id=7" gives ".../list?id=7&page=2&phtvType=" followed by the type.
        val builder = StringBuilder(UrlBuilder.build(navUrl))
        if (builder.contains("?")) {
            builder.append("&")
        } else {
            builder.append("?")
        }
        return builder.append("page=$page")
                .append("&phtvType=$phtvType")
                .toString()
    }

    override fun getLoadableView(): LoadableView? = loadStateView

    override fun onDestroy() {
        // Callbacks are cleared and the list and adapter released before super.onDestroy.
        loadStateView?.setOnRetryListener(null)
        recyclerView?.destroy()
        recyclerView?.setListViewListener(null)
        adapter?.release()
        adapter?.setController(null)
        super.onDestroy()
    }

}
