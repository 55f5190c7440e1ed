/*
 * Shows a paged audio hot-rank list that loads more pages as the user scrolls. createFragment puts
 * the nav URL, static id and nav id into arguments, and onCreate reads them back. initView wires
 * the recycler, the page manager and an adapter that shares the items list. refreshData and
 * onLoadPage both go through loadPage, which queues a BeanLoadTask for the nav URL plus a page
 * parameter. postExecut prepares each result item. loadComplete and loadFail then update the list,
 * with the shared page field deciding whether page-1 or load-more handling applies.
 */
package com.tortemex.news2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.tortemex.news2.R
import com.tortemex.news2.bean.AudioHotRankBean
import com.tortemex.news2.bean.Channel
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

class AudioHotRankFragment : IfengLazyBaseFragment<AudioHotRankBean>(),
    PullRefreshRecyclerView.ListViewListener {
    private var adapter: ChannelRecyclerAdapter? = null
    private var loadingView: LoadingOrRetryView? = null

    /**
     * The same instance is given to the adapter in initView, so clearing adapter.items empties
     * this list too.
     */
    private val items = ArrayList<ChannelItemBean>()
    /**
     * The page of the latest request. When it equals 1, results replace the list and a failure
     * shows the retry view; later pages only change the load-more state.
     */
    private var page: Int = 0



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Bundle.getString with a default also returns "" when a null was stored, so a null
            // passed to createFragment arrives here as "".
            navUrl = bundle.getString(ARGUMENT_NAV_URL, "")
            staticId = bundle.getString(ARGUMENT_STATIC_ID, "")
            navId = bundle.getString(ARGUMENT_NAV_ID, "")
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_hot_list, container, false)
    }


    override fun onRetry(view: View?) {
        super<IfengLazyBaseFragment>.onRetry(view)
        // Clears the loaded flag that onLoadPage checks, so load-more requests are ignored until
        // the reload finishes.
        setLoaded(false)
        refreshData()
    }

    override fun refreshData() {
        page = 1
        isRefresh = true
        // A refresh always restarts at page 1, whatever page was reached before.
        loadPage(1)
    }

    override fun onLoadPage(pageNum: Int, extra: Int): Boolean {
        // Load-more requests only act once isLoaded is true; the method returns false either way.
        if (isLoaded()) {
            page = pageNum
            loadPage(page)
        }
        return false
    }

    /**
     * Pull refresh is turned off in initView, so this callback does nothing.
     */
    override fun onRefresh() {

    }

    override fun initView(rootView: View?) {
        channel = Channel(staticId)
        loadingView = rootView?.findViewById(com.calrebex.news.R.id.load_state_view)
        recyclerView = rootView?.findViewById(com.calrebex.news.R.id.recycle_view)
        loadingView?.setOnRetryListener(this)

        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.setListViewListener(this)
        getPageManager()
        val pageManage = getPageManager()
        // Load-more is on and pull refresh is off, so new content comes only from paging and
        // retry.
        pageManage.setLoadMoreEnabled(true)
        recyclerView?.setPageManager(pageManage)
        recyclerView?.setTriggerMode(0)
        recyclerView?.setItemAnimator(null)
        recyclerView?.resetPullState()
        recyclerView?.setPullRefreshEnable(false)
        adapter=ChannelRecyclerAdapter(context,channel, false,lifecycle)
        adapter?.setItems(items)
        recyclerView?.adapter=adapter
    }

    /**
     * Runs copyAdsLink on every non-null result item after the base postExecut; a null data list
     * is skipped.
     */
    override fun postExecut(context: BeanLoadTask<*, *, AudioHotRankBean>) {
        super.postExecut(context)
        val bean = context.result
        val list = bean.data
        if (list != null) {
            for (item in list) {
                item?.copyAdsLink()
            }
        }
    }

    override fun loadComplete(bym: BeanLoadTask<*, *, AudioHotRankBean>?) {
        val bean: AudioHotRankBean? = bym?.result
        // A non-empty page hides the loading view. Page 1 clears the old rows before the base
        // loadComplete handles the result, so a refresh replaces the list instead of extending it.
        if (bean != null && bean.data != null && !bean.data!!.isEmpty()) {
            loadingView?.hideAll()
            if (page == 1) {
                adapter?.items?.clear()
                adapter?.notifyDataSetChanged()
            }
            super.loadComplete(bym)
            // For example, with pageSum 3, reaching page 3 sets load-more state 2. A later page
            // that comes back empty also sets state 2.
            if (page >= bean.pageSum) {
                recyclerView?.setLoadMoreState(2)
            }
        } else {
            if (page == 1) {
                loadingView?.showRetry()
            } else {
                recyclerView?.setLoadMoreState(2)
            }
        }
    }

    /**
     * A failure on page 1 shows the retry view; a failure on any later page sets load-more state 1
     * and leaves the loaded rows in place.
     */
    override fun loadFail(bym: BeanLoadTask<*, *, AudioHotRankBean>?) {
        super.loadFail(bym)
        if (page == 1) {
            loadingView?.showRetry()
        } else {
            recyclerView?.setLoadMoreState(1)
        }
    }

    override fun getLoadableView(): LoadableView? {
        return loadingView
    }

    private fun loadPage(nextPage: Int) {
        // The request is queued at HIGH priority with the hot-rank parser, and this fragment
        // receives the callbacks.
        val task = BeanLoadTask<String, Void, AudioHotRankBean>(
            buildPageUrl(nextPage),
            this,
            AudioHotRankBean::class.java,
            ResponseParsers.createAudioHotRankParser(),
            false,
            257,
            false
        ).setPriority(Request.Priority.HIGH)
        beanLoader.addTask(task)
    }

    /**
     * Adds page with the right separator. For example, "list" becomes "list?page=2", and
     * "list?a=1" becomes "list?a=1&page=2". The check runs on the output of UrlBuilder.buildUrl,
     * not on the raw navUrl.
     */
    private fun buildPageUrl(page: Int): String {
        val buffer = StringBuilder(UrlBuilder.buildUrl(navUrl))
        if (buffer.contains("?")) {
            buffer.append("&")
        } else {
            buffer.append("?")
        }
        buffer.append("page=$page")
        return buffer.toString()
    }

    private var navUrl: String? = null
    private var staticId: String? = null
    private var navId: String? = null
    private var recyclerView: PullRefreshRecyclerView? = null
    private var channel: Channel? = null

    override fun onDestroy() {
        // Listeners are detached and the recycler released before super.onDestroy, so no callbacks
        // reach this fragment after teardown.
        loadingView?.setOnRetryListener(null)
        recyclerView?.release()
        recyclerView?.setListViewListener(null)
        adapter?.setMediaListener(null)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARGUMENT_NAV_URL = "audio.hot.rank.nav_url"
        private const val ARGUMENT_STATIC_ID = "audio.hot.rank.static_id"
        private const val ARGUMENT_NAV_ID = "audio.hot.rank.nav_id"

        /**
         * Stores the three values under the companion keys that onCreate reads, plus an empty
         * PageStatisticBean under a statistic key.
         */
        fun createFragment(navUrl: String?, staticId: String?, navId: String?): Fragment {
            val fragment = AudioHotRankFragment()
            val bundle =  Bundle()
            bundle.putString(ARGUMENT_NAV_URL, navUrl)
            bundle.putString(ARGUMENT_STATIC_ID, staticId)
            bundle.putString(ARGUMENT_NAV_ID, navId)
            bundle.putSerializable("action.com.ifeng.new2.page.statistic.bean", PageStatisticBean())
            fragment.arguments = bundle
            return fragment
        }
    }
}
