/*
 * Shows the user's VIP purchase history as a paged list. onCreate forces day mode when required,
 * builds the list with the base class's page manager, shows the loading state and reports a page
 * statistic. Each page request goes from loadPage or onRetry through requestPage to a
 * BeanLoadTask, and the result comes back to loadComplete or loadFail. The pageNo field, set
 * before every request, decides whether a result drives the full-screen state or only the list's
 * load-more state. The NBS calls bracket the lifecycle methods for instrumentation.
 */
package com.tortemex.news2.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.LinearLayoutManager
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.adapter.VIPBuyHistoryListAdapter
import com.tortemex.news2.bean.VIPBuyHistoryListBean
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.LoadableViewWrapper
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.loader.ListLoadableActivity
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView
import unnamed.AppConfig
import unnamed.BeanLoadTask
import unnamed.LoadableView
import unnamed.NetworkUtil
import unnamed.ResponseParsers
import unnamed.StatusBarUtil
import unnamed.ThemeUtil
import unnamed.ToastUtil
import unnamed.UrlBuilder

@NBSInstrumented
class VIPBuyHistroryActivity : ListLoadableActivity<VIPBuyHistoryListBean>(), View.OnClickListener {
    /**
     * Created in initRecyclerView with an empty item list and attached to the list there.
     */
    private var adapter: VIPBuyHistoryListAdapter? = null
    /**
     * Page number of the latest request; the value 1 marks the first page, which uses the
     * full-screen empty and failure states.
     */
    private var pageNo = 0

    override fun initIntentData() {
        super.initIntentData()
        // The launching intent must carry this extra, because casting a missing value to the
        // non-null type throws.
        pageBean = intent.getSerializableExtra("action.com.ifeng.new2.page.statistic.bean") as PageStatisticBean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends at activityCreateEndIns, after all setup,
        // so the whole creation is measured.
        com.networkbench.agent.impl.instrumentation.NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        // This page is always shown in day mode when forced
        if (ThemeUtil.isDayModeForced() && delegate.localNightMode != AppCompatDelegate.MODE_NIGHT_NO) {
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        }
        setContentView(R.layout.activity_exchange_vip_list)
        StatusBarUtil.setStatusBarType(this, 0, true)
        findViewById<TextView>(R.id.toptitle).text = "购买记录"
        findViewById<ImageView>(R.id.iv_back_arrow).setOnClickListener(this)
        initRecyclerView()
        reportPageStatistic()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * 上报页面流量统计
     */
    private fun reportPageStatistic() {
        // The page is reported with the vipbuy id and the other type before the statistic starts.
        pageBean.id = StatisticUtil.StatisticPageType.vipbuy.toString()
        pageBean.type = StatisticUtil.StatisticPageType.other.toString()
        pageBean.ref = pageBean.ref
        PageStatistic.newPageStatistic()
                .addPageStatisticBean(pageBean)
                .start()
    }

    private fun initRecyclerView() {
        findViewById<PullRefreshRecyclerView?>(R.id.pull_refresh_recyclerview_vip_exchange)?.setHasFixedSize(true)
        findViewById<PullRefreshRecyclerView?>(R.id.pull_refresh_recyclerview_vip_exchange)?.setPullRefreshEnable(false)
        findViewById<PullRefreshRecyclerView?>(R.id.pull_refresh_recyclerview_vip_exchange)?.setItemViewCacheSize(58)
        findViewById<PullRefreshRecyclerView?>(R.id.pull_refresh_recyclerview_vip_exchange)?.layoutManager = LinearLayoutManager(this)
        adapter = VIPBuyHistoryListAdapter(this)
        adapter?.setItems(ArrayList<unnamed.ItemModel>())
        findViewById<PullRefreshRecyclerView?>(R.id.pull_refresh_recyclerview_vip_exchange)?.setAdapter(adapter)
        // Handing the base class's page manager to the list links the list's paging to this
        // activity's loadPage.
        val manager = pageManager
        findViewById<PullRefreshRecyclerView?>(R.id.pull_refresh_recyclerview_vip_exchange)?.setPageManager(manager)
        findViewById<PullRefreshRecyclerView?>(R.id.pull_refresh_recyclerview_vip_exchange)?.setTriggerMode(0)
        // The loading state stays visible until loadComplete or loadFail replaces it.
        findViewById<LoadableViewWrapper>(R.id.wrapper_vip_exchange).showLoading()
        findViewById<LoadableViewWrapper>(R.id.wrapper_vip_exchange).setOnRetryListener(this)
    }

    override fun loadPage(page: Int, pageSize: Int): Boolean {
        // pageNo is stored before the request so that the callbacks can tell the first page from
        // later pages.
        pageNo = page
        requestPage(page)
        return super.loadPage(page, pageSize)
    }

    private fun requestPage(page: Int) {
        IfengNewsApp.getBeanLoader().startLoading(
                BeanLoadTask<String, Any, VIPBuyHistoryListBean>(
                        buildUrl(page), this,
                        VIPBuyHistoryListBean::class.java, ResponseParsers.createVipBuyHistoryParser(),
                        page == 1, 257, false
                )
        )
    }

    private fun buildUrl(page: Int): String {
        // The page number is formatted into the VIP_BUY_HISTORY template; for page 3 the template
        // receives 3 before UrlBuilder finishes the URL.
        return UrlBuilder.buildUrl(String.format(AppConfig.VIP_BUY_HISTORY, page))
    }

    override fun loadComplete(context: BeanLoadTask<*, *, VIPBuyHistoryListBean>) {
        // A result that arrives after the activity starts finishing is dropped before any view is
        // touched.
        if (isFinishing) {
            return
        }
        // The result is read before super.loadComplete hands the task to the base class.
        val bean = context.result
        super.loadComplete(context)

        // TextUtils.equals returns false when is_end or dataBean is null, so only an explicit "1"
        // ends the list here.
        if (TextUtils.equals("1", bean.dataBean?.is_end)) {
            findViewById<PullRefreshRecyclerView>(R.id.pull_refresh_recyclerview_vip_exchange).setLoadMoreState(2)
        }
        // For an empty or missing page, page 1 shows the empty-data image, and later pages set
        // load-more state 2, the same state used when is_end is "1".
        if (bean.data == null || bean.data!!.isEmpty()) {
            if (pageNo == 1) {
                findViewById<LoadableViewWrapper>(R.id.wrapper_vip_exchange)
                        .setEmptyImg(
                                resources.getDrawable(
                                        R.drawable.icon_no_vip_exchange_data
                                )
                        )
                findViewById<LoadableViewWrapper>(R.id.wrapper_vip_exchange)?.showState()
            } else {
                findViewById<PullRefreshRecyclerView>(R.id.pull_refresh_recyclerview_vip_exchange).setLoadMoreState(2)
            }
        } else {
            // Runs only when the page has at least one row.
            findViewById<LoadableViewWrapper>(R.id.wrapper_vip_exchange).onRecycle()
        }
    }

    override fun loadFail(task: BeanLoadTask<*, *, VIPBuyHistoryListBean>?) {
        // The base class is notified even when the activity is finishing, and only the view
        // updates below are skipped.
        super.loadFail(task)
        if (isFinishing) {
            return
        }
        // The network toast is shown only when no network is available, and the failure display
        // below is shown either way.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.getInstance(this).showNetworkError()
        }
        // On page 1 the failure image replaces the whole list, while a later page sets load-more
        // state 1 and keeps the rows already loaded.
        if (pageNo == 1) {
            findViewById<LoadableViewWrapper>(R.id.wrapper_vip_exchange)
                    ?.setEmptyImg(resources.getDrawable(R.drawable.loading_failure_err))
            findViewById<LoadableViewWrapper>(R.id.wrapper_vip_exchange)?.showState()

        } else {
            findViewById<PullRefreshRecyclerView>(R.id.pull_refresh_recyclerview_vip_exchange).setLoadMoreState(1)
        }
    }

    override fun onRetry(view: View?) {
        // Retry always restarts at page 1 and calls requestPage directly, so super.loadPage is not
        // called for this request.
        pageNo = 1
        requestPage(pageNo)
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v?.id) {
            // The back arrow closes the activity, and every other id does nothing.
            com.calrebex.news.R.id.iv_back_arrow -> {
                finish()
            }
            else -> {
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Together with isPagingEnabled, this turns on the base class's paging and load-more
     * behaviour.
     */
    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun isPagingEnabled(): Boolean {
        return true
    }

    /**
     * No LoadableView is given to the base class, so this activity drives the wrapper's states
     * itself.
     */
    override fun getLoadableView(): LoadableView? {
        return null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each lifecycle override calls its NBS begin hook before the super call and its end hook
     * after it.
     */
    protected override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }


}
