/*
 * Shows a paged hot-rank list loaded from a navigation URL given in the arguments. initView links
 * a pager-driven recycler to an adapter over the items list. refreshData and onLoadPage set
 * pageIndex and call loadPage, which adds a page parameter to the URL and starts a load task that
 * calls this fragment back. loadComplete clears old rows when page 1 arrives and shows a local
 * address header for one nav id. It then hands the result to the base class and marks the list
 * finished once the last page is reached. The shared pageIndex decides all of these branches.
 */
package com.tortemex.news2.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.tortemex.news2.R
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.NewHotRankListBean
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.widget.LoadingOrRetryView
import com.jaltavia.loader.Request
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView
import unnamed.BeanLoadTask
import unnamed.LoadableView
import unnamed.ResponseParsers
import unnamed.UrlBuilder
import unnamed.ViewUtils

class NewHotListFragment : IfengLazyBaseFragment<NewHotRankListBean>(),
    PullRefreshRecyclerView.ListViewListener {

    companion object {
        /**
         * The name argument is stored under the nav id key, so navId ends up holding the name.
         * Each instance also gets a fresh statistics bean.
         */
        fun newInstance(url: String?, id: String?, name: String?): Fragment {
            val fragment = NewHotListFragment()
            fragment.arguments = Bundle().apply {
                putString("ifeng.hotbank.nav_url", url)
                putString("ifeng.hotbank.static_id", id)
                putString("ifeng.hotbank.nav_id", name)
                val pageBean = PageStatisticBean()
                putSerializable("action.com.ifeng.new2.page.statistic.bean", pageBean)
            }
            return fragment
        }
    }

    /**
     * Passed to the adapter in initView as its item list.
     */
    private val items = mutableListOf<ChannelItemBean>()

    /**
     * The page last requested. It is 0 until the first load and is compared with pageSum to detect
     * the end.
     */
    private var pageIndex = 0
    private var navUrl: String?=null
    private var staticId: String?=null
    var navId: String?=null
        private set
    private var loadStateView: LoadingOrRetryView? = null
    private var recyclerView: PullRefreshRecyclerView? = null
    var adapter: ChannelRecyclerAdapter? = null
        private set
    private var fragmentIndex = 0
    private var channel: Channel? = null
    private var headerView: View? = null
    private var localAddressView: TextView? = null

    /**
     * getString falls back to an empty string when a key is missing or its value is null, as with
     * a null url from newInstance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            fragmentIndex = it.getInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", 0)
            navUrl = it.getString("ifeng.hotbank.nav_url", "")
            staticId = it.getString("ifeng.hotbank.static_id", "")
            navId = it.getString("ifeng.hotbank.nav_id", "")
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return  inflater.inflate(R.layout.fragment_new_hot_list, container, false)
    }


    /**
     * Clears the loaded flag before reloading. While the flag is false, onLoadPage starts no
     * further page loads.
     */
    override fun onRetry(v: View?) {
        super<IfengLazyBaseFragment>.onRetry(v)
        setLoaded(false)
        refreshData()
    }

    override fun onRefresh() {
        refreshData()
    }

    /**
     * Resets to page 1, so loadComplete clears the old rows when this response arrives.
     */
    override fun refreshData() {
        pageIndex = 1
        isRefresh = true
        loadPage(pageIndex)
    }

    /**
     * Ignores paging requests until the fragment counts as loaded, and returns false in both
     * cases.
     */
    override fun onLoadPage(page: Int, pageSize: Int): Boolean {
        if (isLoaded()) {
            pageIndex = page
            loadPage(pageIndex)
        }
        return false
    }

    override fun initView(view: View?) {
        // Builds the channel from the static id. The adapter and its channel-id check below depend
        // on this channel.
        channel = Channel(staticId)
        loadStateView = view?.findViewById(com.calrebex.news.R.id.load_state_view)
        recyclerView = view?.findViewById(com.calrebex.news.R.id.recycle_view)
        loadStateView?.setOnRetryListener(this)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.setListViewListener(this)
        // The base page manager is enabled and shared with the recycler, which then asks
        // onLoadPage for more pages.
        val manager = pageManager
        manager.setEnabled(true)
        recyclerView?.setPageManager(manager)
        recyclerView?.setTriggerMode(0)
        recyclerView?.setItemAnimator(null)
        recyclerView?.initFooter()
        // Pull-to-refresh is turned off in the recycler, so reloads come from retry or from direct
        // refreshData calls.
        recyclerView?.setPullRefreshEnable(false)

        adapter = ChannelRecyclerAdapter(context, channel, false, lifecycle)
        // The channel id is given to the adapter unless it is one of the two merge ids.
        if(!TextUtils.equals(channel?.id, "local_merge")
            && !TextUtils.equals(channel?.id, "comment_merge")){
            adapter?.setChannelId(channel?.id)
        }
        adapter?.setItems(items)
        recyclerView?.adapter = adapter
    }

    fun initData() {
    }

    /**
     * Calls copyAdsLink on each item of the parsed response after the base step, skipping null
     * items and null data.
     */
    override fun postExecut(task: BeanLoadTask<*, *, NewHotRankListBean>) {
        super.postExecut(task)
        val response = task.result
        response.data?.forEach { item ->
            item?.copyAdsLink()
        }
    }

    /**
     * Does nothing when the fragment has no context or is gone. A null or empty response shows the
     * retry view, even when it is for a later page.
     */
    override fun loadComplete(task: BeanLoadTask<*, *, NewHotRankListBean>?) {
        context?.let {
            if (!ViewUtils.isFragmentGone(this)) {
                val response = task?.result
                if (response == null || response.data.isNullOrEmpty()) {
                    loadStateView?.showRetry()
                } else {
                    loadStateView?.hideAll()
                    // Only a first-page load clears the existing rows, so later pages add to the
                    // list.
                    if (pageIndex == 1) {
                        adapter?.items?.clear()
                        adapter?.notifyDataSetChanged()
                    }
                    // The local address header is shown only for the localhotspotlist nav id, on
                    // page 1, and when the response names an address.
                    if(pageIndex == 1 &&!TextUtils.isEmpty(response.addressName)
                        && TextUtils.equals(navId,"localhotspotlist")){
                        // The header is inflated once and reused, and only its text changes on
                        // later refreshes.
                        if (headerView == null) {
                            headerView = LayoutInflater.from(it).inflate(R.layout.local_tag_headerview, null, false)
                            localAddressView = headerView?.findViewById(R.id.tv_local_address)
                            recyclerView?.addHeaderView(headerView)
                        }
                        localAddressView?.text= response.addressName
                    }
                    super.loadComplete(task)
                    // For example, with pageSum 3 the footer state switches after page 3 loads. A
                    // pageSum of 0 or 1 switches it after the first page.
                    if (pageIndex >= response.pageSum) {
                        recyclerView?.setLoadState(2)
                    }
                }
            }
        }
    }

    /**
     * The base failure handling runs first, and then the recycler footer shows the failure.
     */
    override fun loadFail(task: BeanLoadTask<*, *, NewHotRankListBean>?) {
        super.loadFail(task)
        recyclerView?.showLoadFail()
    }


    private fun loadPage(index: Int) {
        val url = buildPageUrl(index)
        // The task calls this fragment back and parses the response with the hot-rank list parser.
        // It is queued at high priority on the base loader.
        val task = BeanLoadTask<String, Void, NewHotRankListBean>(
            url,
            this, NewHotRankListBean::class.java,
            ResponseParsers.createNewHotRankListParser(),
            false, 257, false
        ).setPriority(Request.Priority.HIGH)
        getLoader().startLoading(task)
    }

    /**
     * Adds the page as a query parameter, joined with & if the built URL already contains ?. For
     * example, a/list becomes a/list?page=2, and a/list?x=1 becomes a/list?x=1&page=2.
     */
    private fun buildPageUrl(index: Int): String {
        val path = StringBuilder(UrlBuilder.build(navUrl))
        if (path.contains("?")) {
            path.append("&")
        } else {
            path.append("?")
        }
        path.append("page=$index")
        return path.toString()
    }

    override fun getLoadableView(): LoadableView? {
        return loadStateView
    }

    /**
     * Dropping the header references makes the next view inflate and attach a fresh header,
     * because loadComplete inflates only when headerView is null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        headerView = null
        localAddressView = null

    }

    /**
     * Detaches the retry listener and the list listener, and destroys the recycler and adapter
     * resources, all before the base teardown runs.
     */
    override fun onDestroy() {
        loadStateView?.setOnRetryListener(null)
        recyclerView?.destroy()
        recyclerView?.setListViewListener(null)
        adapter?.release()
        adapter?.setController(null)
        super.onDestroy()
    }

}
