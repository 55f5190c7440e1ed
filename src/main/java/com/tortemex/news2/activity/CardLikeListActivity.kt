/*
 * Shows a two-column grid of liked cards, loaded page by page through the inherited loader.
 * initViews wires the loading/retry view, the pull-refresh recycler and the adapter. requestList
 * puts a cursor into the list URL and starts a non-cacheable LoadContext. Results come back
 * through loadComplete, which appends items or shows the empty view, or through loadFail, which
 * shows the retry state. Each later page's cursor is the favoid of the adapter's last item, so
 * paging relies on items being appended in the order they arrive; an empty cursor asks for the
 * first page.
 */
package com.tortemex.news2.activity

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortemex.news2.R
import com.tortemex.news2.bean.CardLikeBean
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.module_list.ModuleRecyclerAdapter
import com.tortemex.news2.module_list.data.BaseItemAttribute
import com.tortemex.news2.module_list.data.ItemData
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.LoadingOrRetryView
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.loader.ListLoadableActivity
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView

import unnamed.Config
import unnamed.ParserFactory
import unnamed.ListUtils
import unnamed.UrlUtil
import unnamed.UrlBuilder
import unnamed.ResponseParsers
import unnamed.LoadableView
import unnamed.UiUtil
import unnamed.NetworkUtil
import unnamed.LoadContext
import unnamed.OnRetryListener
import unnamed.LoadStateView

@NBSInstrumented
class CardLikeListActivity : ListLoadableActivity<CardLikeBean>(),
    PullRefreshRecyclerView.ListViewListener {
    private val channel: Channel = Channel()
    private var loadingView: LoadingOrRetryView? = null
    private var recyclerView: PullRefreshRecyclerView? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Holds every loaded item; its last item supplies the favoid cursor for the next page and for
     * a retry from loadingView.
     */
    private var adapter: ModuleRecyclerAdapter? = null

    /**
     * 空view
     */
    private var emptyLayout: View? = null

    /**
     * A view set here makes showEmptyView use it instead of inflating the stub.
     */
    fun setMEmptyLayout(emptyLayout: View?) {
        this.emptyLayout = emptyLayout
    }

    /**
     * Views must exist before the statistic and showLoading run; onCreate starts no request
     * itself, so the loading state stays until a load callback or retry changes it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.card_like_list_activity_layout)
        initViews()
        initStatistics()
        loadingView?.showLoading()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    fun initViews() {
        loadingView = findViewById<LoadingOrRetryView>(R.id.card_like_root)
        loadingView?.visibility = View.VISIBLE

        // A retry continues after the last loaded item, or starts from the first page with an empty cursor.
        loadingView!!.setOnRetryListener(object : OnRetryListener {
            override fun onRetry(view: View?) {
                val adapter = adapter
                if (adapter != null && adapter.itemCount > 0) {
                    val item = adapter.getItem(adapter.itemCount - 1)
                    requestList(((item as ItemData<BaseItemAttribute>).data as ChannelItemBean).favoid)
                } else {
                    requestList("")
                }
            }
        })

        recyclerView = findViewById<PullRefreshRecyclerView>(R.id.card_list_recyclerview)
        recyclerView?.setPullRefreshEnable(false)
        recyclerView?.setTriggerMode(0)
        // This is the same pager that loadFail later checks with isLastPage.
        recyclerView?.setPageManager(getPager())
        recyclerView?.setListViewListener(this)
        // With no item animator, appended pages show without change animations.
        recyclerView?.itemAnimator = null
        // The column count here and the one given to SpaceItemDecoration are both 2, so the
        // decoration's left/right split matches the grid.
        layoutManager = GridLayoutManager(this, 2)
        val horizontalSpace = resources.getDimensionPixelSize(R.dimen.column_item_horizontal_space)
        recyclerView?.run {
            removeItemDecoration(SpaceItemDecoration(horizontalSpace, 2))
            addItemDecoration(SpaceItemDecoration(horizontalSpace, 2))
            layoutManager = this@CardLikeListActivity.layoutManager
        }
        adapter = ModuleRecyclerAdapter(lifecycle)
        adapter?.setup(this@CardLikeListActivity, StatisticUtil.StatisticPageType.like_list.toString(), false, null)
        recyclerView?.adapter = adapter
    }

    /**
     * Adds half the horizontal space on one side of each item, chosen by column, and the full
     * space below it; the other side keeps the zero that RecyclerView resets outRect to.
     */
    class SpaceItemDecoration(// 列表左右、item上下间距
        private val spaceHorizontal: Int, private val column: Int
    ) :
        RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // With space 20 and column 2, position 0 gets left 10, position 1 gets right 10,
            // position 2 gets left 10 again, and each gets bottom 20.
            if (position % column == 0) {
                outRect.left = spaceHorizontal / column
            } else {
                outRect.right = spaceHorizontal / column
            }
            // item上下间距
            outRect.bottom = spaceHorizontal
        }
    }

    /**
     * 显示空页面布局
     */
    fun showEmptyView() {
        // The stub is inflated only on the first call; later calls reuse the view, and a view
        // given through setMEmptyLayout skips inflation entirely.
        if (emptyLayout == null) {
            val root = findViewById<LinearLayout>(R.id.root_like)
            emptyLayout = UiUtil.inflateStub(root, R.id.card_like_empty_view, R.id.like_empty_layout)
        }
        loadingView?.visibility = View.GONE
        emptyLayout?.visibility = View.VISIBLE
    }

    /**
     * The page number is never sent; page 1 maps to an empty cursor and every other page to the
     * last loaded item's favoid. The parent's result is returned unchanged.
     */
    override fun onLoadPage(page: Int, state: Int): Boolean {
        if (page == 1) {
            requestList("")
        } else {
            val adapter = adapter
            val item = adapter?.getItem(adapter.itemCount - 1)
            // the next page is requested after the last loaded item
            val channelItemBean = (item as ItemData<BaseItemAttribute>).data as ChannelItemBean
            requestList(channelItemBean.favoid)
        }
        return super.onLoadPage(page, state)
    }

    /**
     * This override always restarts from the first page, unlike the listener on loadingView, which
     * continues after the last item.
     */
    override fun onRetry(view: View?) {
        requestList("")
    }

    private fun initStatistics() {
        // All four fields are set before start() so the page statistic carries them.
        builtPageBean.id = StatisticUtil.StatisticPageType.like_list.toString()
        builtPageBean.src = StatisticUtil.StatisticPageType.likelist.toString()
        builtPageBean.ref = StatisticUtil.StatisticPageType.newscard.toString()
        builtPageBean.type = StatisticUtil.StatisticPageType.likelist.toString()
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start()
    }

    /**
     * A missing task or result goes to loadFail after the parent has handled it; loadComplete
     * makes the same check.
     */
    override fun postExecut(task: LoadContext<*, *, CardLikeBean>?) {
        super.postExecut(task)
        if (task == null || task.getResult() == null) {
            loadFail(task)
            return
        }
    }

    override fun loadComplete(task: LoadContext<*, *, CardLikeBean>?) {
        if (task == null || task.getResult() == null) {
            loadFail(task)
            return
        }
        val beans = task.getResult() as CardLikeBean
        // Only code "0" counts as success; any other code shows the retry state, yet
        // super.loadComplete still runs.
        if (TextUtils.equals(beans.code, "0")) {
            loadingView!!.showNormal()
            val data = beans.data
            // Non-empty data is wrapped item by item and appended, never replacing what is loaded.
            // Empty data shows the empty view only when nothing is loaded yet; otherwise the
            // footer state is set to 2.
            if (ListUtils.isNotEmpty(data) && data.size > 0) {
                val itemList: MutableList<ItemData<*>> = arrayListOf()
                val dataSet: Collection<ItemData<BaseItemAttribute>> = data.map { ItemData(it as BaseItemAttribute) }
                itemList.addAll(dataSet)
                adapter?.appendItems(itemList)
            } else {
                if (adapter != null && adapter!!.itemCount == 0) {
                    showEmptyView()
                } else {
                    recyclerView!!.setFooterState(2)
                }
            }
        } else {
            loadingView?.showRetry()
        }
        super.loadComplete(task)
    }

    /**
     * Retry is shown even while finishing, but the rest is skipped then; a running refresh is
     * stopped before the parent's handling.
     */
    override fun loadFail(task: LoadContext<*, *, CardLikeBean>?) {
        loadingView!!.showRetry()
        if (isFinishing) {
            return
        }
        if (recyclerView!!.isRefreshing()) {
            recyclerView!!.stopRefresh()
        }
        super.loadFail(task)

        // Only when the network is available and the pager is on its last page is the footer set
        // to state 2, as in the empty-page case of loadComplete.
        if (NetworkUtil.isNetworkAvailable()) {
            val interfaceType = getPager()
            if (interfaceType.isLastPage()) {
                recyclerView!!.setFooterState(2)
            }
        }
    }

    /**
     * The cursor fills the URL template's format placeholder, and an empty string requests the
     * first page. Caching is off, so each request goes out fresh.
     */
    private fun requestList(item: String) {
        val url = String.format(Config.NEWSCARD_LIST_LIKE_URL, item)
        val finalUrl = UrlBuilder.buildUrl(url)
        val listRequest = LoadContext<Any, Any, CardLikeBean>(finalUrl, this, CardLikeBean::class.java, ResponseParsers.createCardLikeParser(), false, 259)
        listRequest.setCacheable(false)
        getLoader().startLoading(listRequest)
    }

    /**
     * Refresh requests the first page with an empty cursor; loadComplete appends whatever comes
     * back.
     */
    override fun onRefresh() {
        requestList("")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter was built with this activity's lifecycle and is released after the parent's
        // onDestroy.
        adapter?.release()
    }

    /**
     * No LoadableView is supplied; loading and retry states go through loadingView instead.
     */
    override fun getLoadableView(): LoadableView? {
        return null
    }

    /**
     * This and the lifecycle overrides below wrap the parent call in instrumentation calls and add
     * no behavior of their own.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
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
