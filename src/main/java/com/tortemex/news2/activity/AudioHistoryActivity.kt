/*
 * Shows the user's audio play history as a paged list. The list's page manager calls
 * loadPage(page, count), which stores the page in pageIndex and starts a GET request for it. The
 * loader passes the parsed AudioHistoryBean to loadComplete or loadFail. These callbacks read
 * pageIndex: on page 1 an empty or failed result fills loadWrapper with an image, while on later
 * pages only the list's load-more state changes. onRetry and onRefresh reset pageIndex to 1 and
 * reload.
 */
package com.tortemex.news2.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.tortemex.news2.R
import com.tortemex.news2.bean.AudioHistoryBean
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.LoadableViewWrapper
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.loader.ListLoadableActivity
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView

import unnamed.AppConfig
import unnamed.ApiFactory
import unnamed.DeviceInfoUtils
import unnamed.UrlBuilder
import unnamed.ToastUtil
import unnamed.NetworkUtil
import unnamed.RetryListener
import unnamed.LoadableView
import unnamed.LoadContext
import unnamed.LoadCallback

/**
 * 音频用户播放历史
 */
@NBSInstrumented
class AudioHistoryActivity : ListLoadableActivity<AudioHistoryBean>(), View.OnClickListener, PullRefreshRecyclerView.ListViewListener, RetryListener
{
    private var topBarLayout: RelativeLayout? = null //标题
    private var backButton: ImageView? = null //返回
    private var loadWrapper: LoadableViewWrapper? = null //空页视图
    private var recyclerView: PullRefreshRecyclerView? = null //下拉刷新
    private var adapter: ChannelRecyclerAdapter? = null
    // Last page requested. It is set before each request so the callbacks, which run later, can
    // tell page 1 from later pages.
    private var pageIndex = 0

    override fun initIntentData()
    {
        super.initIntentData()
        // The launching intent must carry a PageStatisticBean under this key, since the non-null
        // cast fails otherwise. sendPageStatistic reads and changes this bean.
        pageBean = intent.getSerializableExtra("action.com.ifeng.new2.page.statistic.bean") as PageStatisticBean
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        // Views are looked up only after the layout is set, and the helpers called below read
        // these fields.
        setContentView(R.layout.audio_history_list_activity)

        topBarLayout = findViewById(R.id.top_bar_layout)
        backButton = findViewById(R.id.iv_back)
        backButton?.setOnClickListener(this)
        loadWrapper = findViewById(R.id.load_wrapper_audio_history)
        recyclerView = findViewById(R.id.pull_refresh_recyclerview_audio_history)

        applyStatusBarMargin()
        initRecyclerView()
        sendPageStatistic()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     *页面pv统计
     */
    private fun sendPageStatistic()
    {
        pageBean.id = pageBean.id
        pageBean.type = StatisticUtil.StatisticPageType.other.toString()
        // Prefixes rnum with the tag and an underscore, e.g. tag "a" and rnum "3" become "a_3". It
        // is skipped when rnum already carries it, as after the activity is recreated.
        val rnumPrefix = pageBean.tag + "_"
        if (pageBean.rnum?.startsWith(rnumPrefix) != true) pageBean.rnum = rnumPrefix + pageBean.rnum
        // Sends one page-view record per onCreate, using the bean as changed above.
        PageStatistic.newPageStatistic().addPageStatisticBean(pageBean).start()
    }

    //状态栏marigin
    private fun applyStatusBarMargin()
    {
        // The cast requires topBarLayout to sit in a LinearLayout. A top margin of the status bar
        // height moves the title bar below it, and setting the params back applies the change.
        val params: LinearLayout.LayoutParams = topBarLayout?.layoutParams as LinearLayout.LayoutParams
        params.topMargin = DeviceInfoUtils.getStatusBarHeight(this)
        topBarLayout?.layoutParams = params
    }

    private fun initRecyclerView()
    {
        recyclerView?.setHasFixedSize(true)
        // Pull-to-refresh is off, so pages arrive through the page manager set below.
        recyclerView?.setPullRefreshEnable(false)
        recyclerView?.setListViewListener(this)
        recyclerView?.setItemViewCacheSize(57)
        recyclerView?.layoutManager = LinearLayoutManager(this)

        //设置adapter
        adapter = ChannelRecyclerAdapter(this, lifecycle)
        // Starts with an empty list so the adapter has items before the first page loads.
        adapter?.setItems(ArrayList())
        recyclerView?.setAdapter(adapter)

        //设置加载Listener
        recyclerView?.setPageManager(getPageManager())
        recyclerView?.setTriggerMode(0)
    }

    //请求数据
    override fun loadPage(page: Int, count: Int): Boolean
    {
        // Stored before the request starts because the result callbacks choose between the
        // whole-page state and the footer state by this value.
        pageIndex = page
        loadPage(pageIndex)
        return super.loadPage(page, count)
    }

    //数据请求成功后
    override fun loadComplete(context: LoadContext<*, *, AudioHistoryBean>)
    {
        if (isFinishing) return
        // When the current page reaches the total, e.g. pageNo 3 with pageSum 3, the list gets
        // load-more state 2.
        if (pageNo >= context.result?.pageSum!!)
        {
            recyclerView?.setLoadMoreState(2)
        }
        // A non-empty page shows the list and lets the base class add the items. The return skips
        // the empty-result handling below.
        if (context.result != null && context.result!!.data != null && context.result!!.data!!.isNotEmpty())
        {
            loadWrapper!!.showNormal()
            super.loadComplete(context)
            return
        }
        // An empty first page shows the no-history image with no retry. An empty later page only
        // sets the same load-more state 2 as the last-page check.
        if (pageIndex == 1)
        {
            //没有数据
            loadWrapper?.setEmptyImg(resources.getDrawable(R.drawable.no_audio_history))
            loadWrapper?.setOnRetryListener(null)
            loadWrapper?.showEmpty()
        } else
        {
            recyclerView?.setLoadMoreState(2)
        }
        super.loadComplete(context)
    }

    //请求失败加载失败页
    override fun loadFail(loadContext: LoadContext<*, *, AudioHistoryBean>?)
    {
        // The base class hears of the failure first. The view changes are skipped if the activity
        // is closing.
        super.loadFail(loadContext)
        if (isFinishing) return
        if (!NetworkUtil.isNetworkAvailable()) //无网络提示
        {
            ToastUtil.getInstance(this).showNoNetworkToast()
        }
        // A failed first page shows the failure image, and tapping it calls onRetry. A failed
        // later page keeps the loaded items and sets load-more state 1 instead.
        if (pageIndex == 1)
        {
            //加载失败页。点击加载
            loadWrapper?.setOnRetryListener(this)
            loadWrapper?.setEmptyImg(resources.getDrawable(R.drawable.loading_failure_err))
            loadWrapper?.showEmpty()
        } else
        {
            recyclerView?.setLoadMoreState(1)
        }
    }

    override fun onRetry(view: View?)
    {
        super<ListLoadableActivity>.onRetry(view)
        // Reset to 1 so the result is handled as a first page again, e.g. showing the failure
        // image if it fails once more.
        pageIndex = 1
        loadPage(pageIndex)
    }

    //加载指定页
    private fun loadPage(i: Int)
    {
        var url = buildPageUrl(i)
        // Builds a GET request for page i, parsed by the audio history parser into
        // AudioHistoryBean. Results come back through loadComplete or loadFail.
        val context = LoadContext<String, Any, AudioHistoryBean>(url, this, AudioHistoryBean::class.java, ApiFactory.audioHistoryParser(), false, 259, false).setPost(false)
        getLoader().startLoading(context)
    }

    //url拼接
    private fun buildPageUrl(i: Int): String
    {
        // The page number fills the placeholder in the AUDIO_HISTORY format, e.g. page 2 gives
        // that format with 2, and UrlBuilder completes the URL.
        val url = String.format(AppConfig.AUDIO_HISTORY, i)
        return UrlBuilder.build(url)
    }


    override fun onClick(v: View?)
    {
        // Click handling sits between matching enter and exit calls to the monitoring agent. Only
        // the back button is handled.
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v?.id)
        {
            R.id.iv_back ->
            {
                finish()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    fun getLoadCallback(): LoadCallback<*>?
    {
        return null
    }

    fun onLoadReset()
    {

    }

    // Gives the base class loadWrapper as the view whose states it switches.
    override fun getLoadableView(): LoadableView? = loadWrapper

    override fun onRefresh()
    {
        // Restarts from page 1 without the count the page manager passes.
        pageIndex = 1
        loadPage(pageIndex)
    }

    override fun onKeyDown(i: Int, keyEvent: KeyEvent?): Boolean
    {
        // This and the lifecycle overrides below report to the monitoring agent around the call to
        // super.
        NBSActionInstrumentation.onKeyDownAction(i, javaClass.name)
        return super.onKeyDown(i, keyEvent)
    }

    override fun onRestart()
    {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume()
    {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
