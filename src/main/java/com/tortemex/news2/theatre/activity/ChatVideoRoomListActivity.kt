/*
 * Shows a list of rooms fetched from a signed URL in a pull-to-refresh RecyclerView, with a
 * wrapper view that switches between the loading, normal and empty states. onCreate settles the
 * day theme, inflates the layout and calls initViews. initViews wires the list, the adapter, the
 * retry listener and the back button. A pull refresh goes through onRefresh and loadPage to
 * requestRoomList, which starts a BeanLoadTask with this activity as its callback, so the result
 * comes back in loadComplete or loadFail. Both callbacks branch on the shared loadMode field, and
 * onRetry forces that field to 1 before requesting again.
 */
package com.tortemex.news2.theatre.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.bean.statistics.PageBean
import com.tortemex.news2.commons.statistic.BackendStatistic
import com.tortemex.news2.theatre.adapter.ChatRoomListAdapter
import com.tortemex.news2.theatre.bean.ChatVideoRoomListItem
import com.tortemex.news2.theatre.bean.ChatVideoRoomListItemBean
import com.tortemex.news2.widget.LoadableViewWrapper
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.loader.ListLoadableActivity
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView

import java.util.ArrayList

import unnamed.DeviceInfoUtils
import unnamed.ApiConfig
import unnamed.BeanLoadTask
import unnamed.ClickGuard
import unnamed.LoadableView
import unnamed.LinkRouter
import unnamed.ToastUtil
import unnamed.NetworkUtil
import unnamed.RetryListener
import unnamed.AppSettings
import unnamed.SignUtil
import unnamed.UrlProvider

/*
* 房间列表界面
*/
class ChatVideoRoomListActivity : ListLoadableActivity<ChatVideoRoomListItemBean>(),
        ChatRoomListAdapter.ItemClickListener, PullRefreshRecyclerView.ListViewListener, RetryListener {

    /**
     * Created in initViews, so it is null until then, which is why every use goes through a safe
     * call.
     */
    private var adapter: ChatRoomListAdapter? = null
    /**
     * Last mode given to loadPage or set by onRetry. A value of 1 makes loadComplete clear the
     * adapter and makes empty or failed results fill the whole screen; any other value only
     * changes the list footer.
     */
    private var loadMode = 0

    /**
     * Tracing starts before super.onCreate, and activityCreateEndIns is called on both exits,
     * including the early return during recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        if (!AppSettings.isNightMode()) {
            // Force the day theme before the layout is inflated
            if (delegate.localNightMode != AppCompatDelegate.MODE_NIGHT_NO) {
                // Changing the local night mode makes AppCompat recreate the activity when the
                // screen is in night configuration, so that pass returns before inflating the
                // layout and the recreated instance runs onCreate again with the day theme set.
                // Already in day configuration nothing is recreated and this pass goes on.
                val recreating = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
                if (recreating) {
                    NBSAppInstrumentation.activityCreateEndIns()
                    return
                }
            }
        }
        // Inflation waits until the theme is settled, so the views initViews looks up exist and
        // use the final theme.
        setContentView(R.layout.activity_chat_video_room_list)
        initViews()

        // The loading state stays visible until loadComplete or loadFail switches the wrapper.
        val state = findViewById<LoadableViewWrapper>(R.id.load_state_view)
        state?.showLoading()
        sendPageStatistic()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Copies ref and rnum from the inherited pageBean so this page view keeps its referrer. The
     * same "studio_list" id is written as ref on links opened from onItemClick.
     */
    private fun sendPageStatistic() {
        val pageBean = PageBean()
        pageBean.staid = "studio_list"
        pageBean.ref = this.pageBean.ref
        pageBean.rnum = this.pageBean.rnum
        BackendStatistic.sendStatistic(BackendStatistic.StatisticType.PAGE, pageBean)
    }

    fun initViews() {
        // Posting defers the change until after layout. The cast requires the top bar's parent to
        // be a LinearLayout. Reassigning the params applies the status bar height as a top margin.
        findViewById<RelativeLayout>(R.id.rl_top_bar_layout).post {
            val topBarLayout = findViewById<RelativeLayout>(R.id.rl_top_bar_layout)
            val lp = topBarLayout.layoutParams as LinearLayout.LayoutParams
            lp.topMargin = DeviceInfoUtils.getStatusBarHeight(this)
            findViewById<RelativeLayout>(R.id.rl_top_bar_layout).layoutParams = lp
        }

        // Fixed size is declared and up to 64 off-screen item views are kept cached.
        val roomListView = findViewById<PullRefreshRecyclerView>(R.id.room_list_recycle_view)
        roomListView?.setHasFixedSize(true)
        roomListView?.setPullRefreshEnable(false)
        roomListView?.setItemViewCacheSize(64)
        val layoutManager = LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false)
        // The listener routes pull gestures to onRefresh.
        findViewById<PullRefreshRecyclerView>(R.id.room_list_recycle_view).setLayoutManager(layoutManager)
        findViewById<PullRefreshRecyclerView>(R.id.room_list_recycle_view).setPullRefreshEnable(true)
        findViewById<PullRefreshRecyclerView>(R.id.room_list_recycle_view).setListViewListener(this)

        // The inherited pager is shared with the list as its page manager; auto load is off
        // because isAutoLoadEnabled returns false.
        val recyclerRefreshHeader = pager
        findViewById<PullRefreshRecyclerView>(R.id.room_list_recycle_view).setPageManager(recyclerRefreshHeader)
        recyclerRefreshHeader.setAutoLoad(isAutoLoadEnabled())
        // The adapter starts with an empty list, so nothing is drawn before the first load.
        adapter = ChatRoomListAdapter(this, this)
        adapter?.setItems(ArrayList())

        roomListView?.setTriggerMode(0)
        findViewById<PullRefreshRecyclerView>(R.id.room_list_recycle_view).adapter = adapter

        val wrapper = findViewById<LoadableViewWrapper>(R.id.load_state_view)
        // A retry tap in the wrapper calls onRetry.
        wrapper?.setOnRetryListener(this)

        val backView = findViewById<ImageView>(R.id.iv_back)
        // ClickGuard drops rapid repeated taps before finish is called.
        backView.setOnClickListener(View.OnClickListener {
            if (ClickGuard.isFastClick()) {
                return@OnClickListener
            }
            finish()
        })
    }

    /**
     * Resets the inherited page state and then requests mode 1, which makes the result replace the
     * list.
     */
    override fun onRefresh() {
        resetPageState()
        findViewById<PullRefreshRecyclerView>(R.id.room_list_recycle_view).setFooterState(3)
        loadPage(1, pageSize)
    }

    /**
     * The mode is stored before the request starts, so the callbacks read the value that belongs
     * to this load. The inherited loadPage decides the returned flag.
     */
    override fun loadPage(mode: Int, off: Int): Boolean {
        loadMode = mode
        requestRoomList(mode)
        return super.loadPage(mode, off)
    }

    fun isAutoLoadEnabled(): Boolean {
        return false
    }

    /**
     * The task can finish after the activity is closing, so late results are dropped before any
     * view is touched.
     */
    override fun loadComplete(context: BeanLoadTask<*, *, ChatVideoRoomListItemBean>) {
        if (isFinishing || isDestroyed) {
            return
        }

        if (findViewById<PullRefreshRecyclerView>(R.id.room_list_recycle_view).isRefreshing()) {
            findViewById<PullRefreshRecyclerView>(R.id.room_list_recycle_view).stopRefresh()
        }

        // For a mode 1 load, old rows are cleared before the inherited handler processes the new
        // result.
        if (loadMode == 1) {
            adapter?.clearItems()
        }

        super.loadComplete(context)
        val bean = context.result as ChatVideoRoomListItemBean
        run {
            // A non-empty roomList shows the normal list. After a 10 ms delay, pageNo is compared
            // with pageSum; for example, pageNo 3 with pageSum 3 sets footer state 2.
            if (bean != null && bean.roomList != null && !bean.roomList.isEmpty()) {
                val wrapper = findViewById<LoadableViewWrapper>(R.id.load_state_view)
                wrapper?.showNormal()
                findViewById<PullRefreshRecyclerView>(R.id.room_list_recycle_view)
                        .postDelayed({
                            if (pageNo >= bean.pageSum) {
                                findViewById<PullRefreshRecyclerView>(R.id.room_list_recycle_view)
                                        .setFooterState(2)
                            }
                        }, 10)
                return@run
            }

            // An empty mode 1 result shows the no-room image; an empty later page only changes the
            // footer.
            if (loadMode == 1) {
                val wrapper = findViewById<LoadableViewWrapper>(R.id.load_state_view)
                wrapper?.setEmptyImg(ResourcesCompat.getDrawable(resources,
                        R.drawable.icon_theatre_no_room, null))
                wrapper?.showEmpty()
            } else {
                val roomListView = findViewById<PullRefreshRecyclerView>(R.id.room_list_recycle_view)
                roomListView?.setFooterState(2)
            }
        }

        // This check is separate from the branches above: with a network and a pager at its last
        // page, footer state 2 is set again.
        if (NetworkUtil.isNetworkAvailable() && pager.isLastPage()) {
            findViewById<PullRefreshRecyclerView>(R.id.room_list_recycle_view).setFooterState(2)
        }
    }

    /**
     * The inherited handler runs before the closing check.
     */
    override fun loadFail(bean: BeanLoadTask<*, *, ChatVideoRoomListItemBean>?) {
        super.loadFail(bean)
        if (isFinishing || isDestroyed) return
        if (findViewById<PullRefreshRecyclerView>(R.id.room_list_recycle_view).isRefreshing()) {
            findViewById<PullRefreshRecyclerView>(R.id.room_list_recycle_view).stopRefresh()
        }

        // The network toast appears only when the device is offline; a server failure shows no
        // toast.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.with(this).showNetworkError()
        }

        // A failed mode 1 load shows the failure image with retry re-armed; other modes only set
        // footer state 1.
        if (loadMode == 1) {
            val wrapper = findViewById<LoadableViewWrapper>(R.id.load_state_view)
            wrapper?.setOnRetryListener(this)
            wrapper?.setEmptyImg(ContextCompat.getDrawable(this, R.drawable.loading_failure_err))
            wrapper?.showEmpty()
        } else {
            val roomListView = findViewById<PullRefreshRecyclerView>(R.id.room_list_recycle_view)
            roomListView?.setFooterState(1)
        }
    }

    /**
     * The mode is formatted into the URL template, and the URL is signed before loading.
     * showLoading reads the field, not the parameter; both callers set the field to the same mode
     * first, so loadPage(1, …) requests with mode 1 and loading on.
     */
    private fun requestRoomList(mode: Int) {
        val showLoading = loadMode == 1
        val url = String.format(ApiConfig.GET_THEATRE_ROOM_LIST, mode)
        val updatedUrl = SignUtil.sign(url)
        IfengNewsApp.getBeanLoader().startLoading(BeanLoadTask<String, Any, ChatVideoRoomListItemBean>(updatedUrl,
                this, ChatVideoRoomListItemBean::class.java, UrlProvider.roomListParser(),
                showLoading, 256 + 1, false))
    }

    /**
     * A retry always reloads as mode 1, so the result replaces the list and uses the full-screen
     * states.
     */
    override fun onRetry(v: View?) {
        super<ListLoadableActivity>.onRetry(v)
        loadMode = 1
        requestRoomList(loadMode)
    }

    /**
     * Rows whose link is null are ignored. rnum records the row position as text, so position 4
     * becomes "4".
     */
    override fun onItemClick(item: ChatVideoRoomListItem?, position: Int) {
        if (item?.link != null) {
            val roomListView = findViewById<PullRefreshRecyclerView>(R.id.room_list_recycle_view)
            roomListView?.stopRefresh()
            val bundle = Bundle()
            bundle.putString("room_id", item.roomid)
            bundle.putInt("audio_quality", 2)
            bundle.putBoolean("need_request", true)
            bundle.putString("room_name", item.title)
            item.link?.pageStatisticBean?.ref = "studio_list"
            item.link?.pageStatisticBean?.rnum = position.toString()
            LinkRouter.openExtensionWithBundle(this, item.link, bundle)
        }
    }

    /**
     * Returns the same wrapper that the callbacks switch between states.
     */
    override fun getLoadableView(): LoadableView? {
        return findViewById<LoadableViewWrapper>(R.id.load_state_view)
    }

    /**
     * Each lifecycle override below wraps the super call in monitoring begin and end calls.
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

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
