/*
 * Shows a paged community list in a pull-refresh recycler view and loads each page over the
 * network. onCreate sets the layout, wires the list and back button in initRecyclerView, shows the
 * loading state and reports a page statistic. onLoadPage, onRefresh and onRetry all go through
 * loadPage, which builds a URL with a page query parameter and starts a request bound to this
 * activity. loadComplete and loadFail then decide first page versus later page by reading that
 * parameter back from the task's param string.
 */
package com.tortemex.news2.lun_tan

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.lun_tan.adapter.CommunityListAdapter
import com.tortemex.news2.lun_tan.bean.CommunityListDataBean
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.LoadableViewWrapper
import com.tortemex.news2.widget.StateSwitcher
import com.jaltavia.loader.ListLoadableActivity
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView

import unnamed.BeanLoadTask
import unnamed.LoadableView
import unnamed.ResponseParsers
import unnamed.RetryListener
import unnamed.AppStateUtil
import unnamed.CustomListRequest
import unnamed.LoadStateView
import unnamed.PadUtil
import unnamed.UrlBuilder

class CommunityListActivity : ListLoadableActivity<CommunityListDataBean>(), PullRefreshRecyclerView.ListViewListener, RetryListener {
    var adapter: CommunityListAdapter? = null
    var url: String? = null

    override fun initIntentData() {
        super.initIntentData()
        // May be null or not a valid URL, in which case loadPage falls back to
        // Config.COMMUNITY_LIST_URL.
        this.url = getExtra("extra.com.ifeng.news2.url") as String?
    }

    override fun getLoadableView(): LoadableView? {
        return findViewById<LoadableViewWrapper>(R.id.load_state_view)
    }

    fun initRecyclerView() {
        // Size the top spacer to the status bar height
        findViewById<View>(R.id.view_top).post {
            // Runs inside post so the view's layout params exist; the cast throws if the parent is
            // not a LinearLayout.
            val params = findViewById<View>(R.id.view_top).layoutParams as LinearLayout.LayoutParams
            params.height = AppStateUtil.getStatusBarHeight(this)
            findViewById<View>(R.id.view_top).layoutParams = params
        }
        findViewById<PullRefreshRecyclerView>(R.id.recycle_view)?.setHasFixedSize(true)
        findViewById<PullRefreshRecyclerView>(R.id.recycle_view)?.setPullRefreshEnable(false)
        findViewById<PullRefreshRecyclerView>(R.id.recycle_view)?.setItemViewCacheSize(64)
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<PullRefreshRecyclerView>(R.id.recycle_view)!!.setLayoutManager(manager)
        findViewById<PullRefreshRecyclerView>(R.id.recycle_view)!!.setPullRefreshEnable(false)
        findViewById<PullRefreshRecyclerView>(R.id.recycle_view)!!.setListViewListener(this)
        var pager = getPager()
        // The pager from the base class is handed to the list for its paging.
        findViewById<PullRefreshRecyclerView>(R.id.recycle_view)!!.setPageManager(pager)
        adapter = CommunityListAdapter(this)
        adapter?.setItems(ArrayList())
        findViewById<PullRefreshRecyclerView>(R.id.recycle_view)?.setTriggerMode(0)
        findViewById<PullRefreshRecyclerView>(R.id.recycle_view)!!.setAdapter(adapter)
        var switcher: StateSwitcher? = findViewById<LoadableViewWrapper>(R.id.load_state_view)
        switcher?.setOnRetryListener(this)

        findViewById<ImageView>(R.id.iv_back)!!.setOnClickListener {
            finish()
        }
    }

    override fun onLoadPage(page: Int, size: Int): Boolean {
        // Only fires the request; the outcome arrives later in loadComplete or loadFail, so the
        // returned value is the base class's answer, not the load result.
        loadPage(page)

        return super.onLoadPage(page, size)
    }

    override fun loadComplete(task: BeanLoadTask<*, *, CommunityListDataBean>) {
        // Views are not touched once the activity is closing.
        if (isFinishing) return
        if (findViewById<PullRefreshRecyclerView>(R.id.recycle_view)!!.isRefreshing()) {
            findViewById<PullRefreshRecyclerView>(R.id.recycle_view)!!.stopRefresh()
        }

        val bean = task.getResult()
        // A missing bean or missing data is handled as a failure so the retry or load-more
        // handling in loadFail applies.
        if (bean == null || bean.getData() == null) {
            loadFail(task)
            return
        }

        // A page=1 response clears the adapter before super.loadComplete runs, so a refresh or
        // retry does not stack onto old items.
        if (isFirstPage(task.getParam().toString())) {
            adapter?.clearItems()
        }

        super.loadComplete(task)

        // pageNo comes from the base class; with a page sum of 3, loading page 3 gives 3 >= 3 and
        // sets load-more state 2.
        if (pageNo >= bean.getPageSum()) {
            findViewById<PullRefreshRecyclerView>(R.id.recycle_view)!!.setLoadMoreState(2)
        }

    }

    override fun loadFail(task: BeanLoadTask<*, *, CommunityListDataBean>?) {
        // Unlike loadComplete, the base handling runs before the isFinishing check.
        super.loadFail(task)
        if (isFinishing) return

        if (findViewById<PullRefreshRecyclerView>(R.id.recycle_view)!!.isRefreshing()) {
            findViewById<PullRefreshRecyclerView>(R.id.recycle_view)!!.stopRefresh()
        }

        // A null task makes the string "null", which has no page parameter, so it takes the
        // load-more branch with state 1.
        if (isFirstPage(task?.getParam().toString())) {
            var switcher: StateSwitcher? = findViewById<LoadableViewWrapper>(R.id.load_state_view)
            switcher?.setOnRetryListener(this)
            findViewById<LoadableViewWrapper>(R.id.load_state_view)?.showRetryView()
        } else {
            findViewById<PullRefreshRecyclerView>(R.id.recycle_view)?.setLoadMoreState(1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PadUtil.adapt(this, resources.configuration, false)
        setContentView(R.layout.activity_community_list)

        initRecyclerView()
        var switcher: StateSwitcher? = findViewById<LoadableViewWrapper>(R.id.load_state_view)
        switcher?.showLoading()
        reportPageStatistic()
    }

    override fun onRefresh() {
        // Page state is reset and load-more state set to 3 before page 1 is requested again.
        resetPageState()

        findViewById<PullRefreshRecyclerView>(R.id.recycle_view)!!.setLoadMoreState(3)
        loadPage(1)
    }

    override fun onRetry(view: View?) {
        super<ListLoadableActivity>.onRetry(view)
        // After the base retry handling, the list restarts from page 1.
        loadPage(1)
    }

    override fun isAutoLoad(): Boolean = true

    private fun isFirstPage(requestUrl: String): Boolean {
        // Only an exact "1" matches: "list?page=1" is first, "list?page=01" is not.
        return "1" == Uri.parse(requestUrl).getQueryParameter("page")
    }

    private fun loadPage(page: Int) {
        val builder = StringBuilder()
        if (URLUtil.isValidUrl(url)) {
            builder.append(url)
        } else {
            builder.append(Config.COMMUNITY_LIST_URL)
        }

        // Picks the separator from the existing query, so "list?type=b" becomes
        // "list?type=b&page=2" and "list" becomes "list?page=2".
        if (builder.contains("?")) {
            builder.append("&")
        } else {
            builder.append("?")
        }
        builder.append("page=" + page)

        val request = CustomListRequest<String, Any, CommunityListDataBean>(UrlBuilder.build(builder.toString()),
                this, CommunityListDataBean::class.java, ResponseParsers.createCommunityListParser(), false, 257, false)
        // Caching is switched off for every page request.
        request.setCacheable(false)
        IfengNewsApp.getBeanLoader().startLoading(request)
    }

    private fun reportPageStatistic() {
        val bean = PageStatisticBean()
        bean.setId(StatisticUtil.SpecialPageId.community_list.toString())
        // The id is fixed to the community list page; ref, showtype and rnum are copied from the
        // base class's pageBean.
        bean.setRef(pageBean.getRef())
        bean.setShowtype(pageBean.getShowtype())
        bean.setRnum(pageBean.getRnum())
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start()
    }
}
