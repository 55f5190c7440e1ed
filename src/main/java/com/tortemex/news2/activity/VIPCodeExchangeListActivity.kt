/*
 * Shows a paged list of VIP code exchange records by loading each page from a server URL and
 * driving a pull-refresh RecyclerView and a state wrapper from the results. The list superclass
 * calls loadPage, which stores the page number in currentPage and starts a bean load whose
 * callbacks return to loadComplete or loadFail. Those callbacks branch on currentPage. On page 1
 * they switch the wrapper to an empty or failure state, and on later pages they only change the
 * list's load-more state. Retrying from the failure state reloads page 1 through onRetry.
 */
package com.tortemex.news2.activity

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.LinearLayoutManager
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.adapter.VIPCodeExchangeListAdapter
import com.tortemex.news2.bean.VIPCodeExchangeListBean
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.util.StatisticUtil
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.loader.ListLoadableActivity
import kotlinx.android.synthetic.main.activity_exchange_vip_list.*
import unnamed.AppConfig
import unnamed.BeanLoadTask
import unnamed.LoadableView
import unnamed.NetworkUtil
import unnamed.ResponseParser
import unnamed.ResponseParsers
import unnamed.StatusBarUtil
import unnamed.ThemeUtil
import unnamed.ToastUtil
import unnamed.UrlBuilder

@NBSInstrumented
class VIPCodeExchangeListActivity : ListLoadableActivity<VIPCodeExchangeListBean>(), View.OnClickListener {

    /**
     * Holds the page most recently requested. It stays 0 until loadPage or onRetry sets it, and
     * the callbacks compare it with 1 to tell a first-page result from a load-more result.
     */
    private var currentPage = 0
    private var adapter:VIPCodeExchangeListAdapter? = null

    override fun initPageStatistic() {
        super.initPageStatistic()
        // The launching intent must carry the PageStatisticBean extra, because the non-null cast
        // throws if it is absent.
        pageBean = intent.getSerializableExtra("action.com.ifeng.new2.page.statistic.bean") as PageStatisticBean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        if (ThemeUtil.isNightMode()) {
            // When night mode is on, this screen is forced to day mode, and the check skips
            // setting the mode when it is already day.
            if (delegate.localNightMode != AppCompatDelegate.MODE_NIGHT_NO) {
                delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
            }
        }
        setContentView(R.layout.activity_exchange_vip_list)
        StatusBarUtil.setStatusBarType(this, Color.TRANSPARENT, true)
        iv_back_arrow.setOnClickListener(this)
        initViews()
        reportPageStatistic()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun reportPageStatistic() {
        // Fills the shared pageBean with this page's id and type, then sends it as a single page
        // statistic.
        pageBean.apply {
            id = StatisticUtil.StatisticPageType.changeedit.toString()
            type = StatisticUtil.StatisticPageType.other.toString()
            ref = pageBean.ref
        }.also {
            PageStatistic.newPageStatistic().addPageStatisticBean(it).start()
        }
    }
    private fun initViews() {
        pull_refresh_recyclerview_vip_exchange?.setHasFixedSize(true)
        pull_refresh_recyclerview_vip_exchange?.setPullRefreshEnable(false)
        pull_refresh_recyclerview_vip_exchange?.setItemViewCacheSize(58)
        pull_refresh_recyclerview_vip_exchange?.setLayoutManager(LinearLayoutManager(this))
        adapter = VIPCodeExchangeListAdapter(this)
        // Starts with an empty item list so the adapter is in place before any page arrives.
        adapter?.setItems(ArrayList<unnamed.ItemModel>())
        pull_refresh_recyclerview_vip_exchange?.setAdapter(adapter)
        val pageManager = createPageManager()
        pull_refresh_recyclerview_vip_exchange?.setPageManager(pageManager)
        pull_refresh_recyclerview_vip_exchange?.setTriggerMode(0)
        // The wrapper stays in its loading view until loadComplete or loadFail changes it.
        wrapper_vip_exchange.showLoading()
    }

    override fun loadPage(page: Int, size: Int): Boolean {
        // The page is stored before loading so the callbacks know which page they answer, and the
        // superclass's result is returned unchanged.
        currentPage = page
        loadData(currentPage)
        return super.loadPage(page, size)
    }

    private fun loadData(page: Int) {
        // The flag passed after the parser is true only for page 1.
        IfengNewsApp.getBeanLoader().startLoading(BeanLoadTask<String, Any, VIPCodeExchangeListBean>(buildListUrl(page), this,
                VIPCodeExchangeListBean::class.java, ResponseParsers.createVipCodeExchangeListParser(), page == 1, 257, false))
    }

    private fun buildListUrl(page: Int): String {
        // The page number is formatted into the AppConfig template, so page 2 fills its
        // placeholder with 2, and UrlBuilder then completes the URL.
        val url = String.format(AppConfig.VIP_CODE_EXCHANGE_LIST, page)
        return UrlBuilder.buildUrl(url)
    }

    override fun loadComplete(tak: BeanLoadTask<*, *, VIPCodeExchangeListBean>) {
        // A result that arrives after the screen has begun finishing is ignored.
        if (isFinishing) {
            return
        }
        val vipCodeExchangeListBean = tak.result
        super.loadComplete(tak)
        // pageNo is read after super.loadComplete has run. For example, with pageSum 3, a pageNo
        // of 3 or more sets load-more state 2.
        if(pageNo >= vipCodeExchangeListBean.pageSum) {
            pull_refresh_recyclerview_vip_exchange.setLoadMoreState(2)
        }

        // Non-empty data takes the wrapper out of its loading or state view, and an empty or
        // missing list is handled by page below.
        if(vipCodeExchangeListBean?.data != null && !vipCodeExchangeListBean.data.isEmpty()) {
            wrapper_vip_exchange.onRecycle()
        } else {
            // An empty first page shows the no-data image with no retry listener, so the state
            // view offers no reload. An empty later page sets the same load-more state 2 as
            // reaching pageSum.
            if(currentPage == 1) {
                wrapper_vip_exchange.setEmptyImg(resources.getDrawable(R.drawable.icon_no_vip_exchange_data))
                wrapper_vip_exchange?.setOnRetryListener(null)
                wrapper_vip_exchange?.showState()
            } else {
                pull_refresh_recyclerview_vip_exchange.setLoadMoreState(2)
            }
        }
    }

    override fun loadFail(tak: BeanLoadTask<*, *, VIPCodeExchangeListBean>?) {
        // Unlike loadComplete, this callback runs the superclass before the finishing check.
        super.loadFail(tak)
        if (isFinishing) {
            return
        }
        // The no-network toast is shown in addition to the page-dependent state below, which is
        // applied either way.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.make(this).showNoNetwork()
        }
        if(currentPage == 1) {
            // Only a first-page failure gets a retry listener, which leads to onRetry. A later
            // page gets load-more state 1 instead.
            wrapper_vip_exchange?.setOnRetryListener(this)
            wrapper_vip_exchange?.setEmptyImg(resources.getDrawable(R.drawable.loading_failure_err))
            wrapper_vip_exchange?.showState()
        } else {
            pull_refresh_recyclerview_vip_exchange.setLoadMoreState(1)
        }
    }

    override fun onRetry(view: View?) {
        super.onRetry(view)
        // Restarts from page 1 by calling loadData directly, so the superclass's loadPage is
        // bypassed.
        currentPage = 1;
        loadData(currentPage)
    }


    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // The id compared here comes from com.calrebex.news.R. Only a match finishes the screen,
        // and the exit marker is sent either way.
        if(v?.id == com.calrebex.news.R.id.iv_back_arrow) {
            finish()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun canReportPage(): Boolean {
        return true
    }

    override fun getLoadableView(): LoadableView? {
        return null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Each lifecycle override wraps the super call in instrumentation markers, with the begin
        // marker before it and the end marker after it.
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
