/*
 * Shows followed users as a horizontal strip above a ViewPager2 of per-user news pages and keeps
 * the two in step. onCreate wires the views in onResetRequested, then initViewModel observes
 * FollowViewModel's two values and starts the first load. onFollowUsersChanged fills the strip,
 * and onNewsUnitChanged fills the pager and jumps to the chosen user. Page changes update the
 * strip's highlight and scroll position and record a page statistic. currentPosition is shared by
 * all of these paths.
 */
package com.tortemex.news2.follow

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.ChannelListUnit
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.CenterScrollLayoutManager
import com.tortemex.news2.widget.LoadingOrRetryView
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.app.BaseFragmentActivity

import unnamed.DeviceInfoUtils
import unnamed.EmptyUtils
import unnamed.LayoutCallbackUtil
import unnamed.RetryListener
import unnamed.UrlBuilder

@NBSInstrumented
class FollowedUsersActivity : BaseFragmentActivity() {
    private var adapter: FollowedUsersAdapter? = null
    private var newsAdapter: FollowedUserNewsAdapter? = null
    /**
     * Index of the selected user. It starts from the launch extra, then follows the pager and is
     * corrected by findSelectedPosition.
     */
    private var currentPosition = 0
    private var selectedUserId: String? = null
    /**
     * Referrer for the next page statistic. After each record it becomes the page id just
     * recorded.
     */
    private var refPage: String? = null
    /**
     * Last non-empty user list; the news adapter and recordPageStatistic index into it.
     */
    private var followUsers = arrayListOf<ChannelItemBean>()
    private var url: String? = ""
    private var viewModel: FollowViewModel? = null

    /**
     * setContentView must come before onResetRequested, which looks up views. initViewModel runs
     * after it so the adapters exist before any observer fires.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.in_from_bottom_alpha, R.anim.out_to_left)
        setContentView(R.layout.activity_followed)
        onResetRequested()
        initViewModel()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Reads the launch extras that initViewModel and findSelectedPosition depend on; the position
     * defaults to 0 when absent.
     */
    override fun initPageStatistic() {
        super.initPageStatistic()
        url = getExtra("extra.com.ifeng.news2.url") as String?
        selectedUserId = getExtra("follow_users_selected_id") as String?
        currentPosition = getExtraOrDefault("follow_users_selected_position", 0) as Int
        refPage = pageBean.ref
    }

    /**
     * Wires the loading view's back and retry actions, the user strip, the news pager and the
     * close button.
     */
    fun onResetRequested() {
        adjustTopMargin()
        findViewById<LoadingOrRetryView>(R.id.load_state_view)?.setBackVisibleAndListener(true, object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                finish()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        // Retry sends the same request again; the results come back through the observers set in
        // initViewModel.
        findViewById<LoadingOrRetryView>(R.id.load_state_view)?.setOnRetryListener(object: RetryListener {
            override fun onRetry(view: View?) {
                val requestUrl = buildEncodedUrl()
                if (requestUrl != null) {
                    viewModel?.loadFollowUsers(requestUrl)
                }
            }

        })
        adapter = FollowedUsersAdapter()
        findViewById<RecyclerView>(R.id.rv_followed_users).adapter = adapter
        // With no item animator, the notifyItemChanged calls on selection rebind rows without
        // change animations.
        findViewById<RecyclerView>(R.id.rv_followed_users).itemAnimator = null
        findViewById<RecyclerView>(R.id.rv_followed_users).layoutManager = CenterScrollLayoutManager(this, LinearLayoutManager.HORIZONTAL)
        adapter?.setOnItemClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // Tapping a user jumps the pager to that row's adapter position without smooth
                // scrolling; onPageSelected then updates the strip.
                findViewById<ViewPager2>(R.id.vp_followed_content).setCurrentItem(findViewById<RecyclerView>(R.id.rv_followed_users).getChildAdapterPosition(view), false)
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        newsAdapter = FollowedUserNewsAdapter(this)
        findViewById<ViewPager2>(R.id.vp_followed_content).adapter = newsAdapter
        findViewById<ViewPager2>(R.id.vp_followed_content).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                // The strip scroll is handed to runOnFirstLayout so that it can follow a page
                // selected before the strip has been laid out.
                LayoutCallbackUtil.runOnFirstLayout(findViewById<RecyclerView>(R.id.rv_followed_users), Runnable {
                    if (findViewById<RecyclerView>(R.id.rv_followed_users) != null) {
                        findViewById<RecyclerView>(R.id.rv_followed_users).smoothScrollToPosition(position)
                    }
                })
                adapter?.setSelectedPosition(position)
                // Only the old and new rows are rebound. Moving from page 2 to page 5 refreshes
                // rows 2 and 5, then currentPosition becomes 5.
                if (currentPosition != position) {
                    adapter?.notifyItemChanged(currentPosition)
                    adapter?.notifyItemChanged(position)
                    currentPosition = position
                }
                // Runs on every selection, including the first jump made by onNewsUnitChanged.
                recordPageStatistic(position)
                NBSActionInstrumentation.onPageSelectedExit()
            }
        })
        findViewById<ImageView>(R.id.img_followed_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                finish()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    /**
     * Places the title bar below the status bar. With a 60 px status bar and 14 dp equal to 42 px,
     * the top margin is 102 px; with no reported height it falls back to 40 dp.
     */
    fun adjustTopMargin() {
        val statusBarHeight = DeviceInfoUtils.getStatusBarResHeight(this)
        val defaultPadding = DeviceInfoUtils.dpToPx(this, 14f)
        val defaultMargin = DeviceInfoUtils.dpToPx(this, 40f)
        val layout = findViewById<RelativeLayout>(R.id.layout_top_title)
        // The cast requires the title layout's parent to be a LinearLayout.
        val params = layout.layoutParams as LinearLayout.LayoutParams
        if (statusBarHeight > 0) {
            params.topMargin = statusBarHeight + defaultPadding
        } else {
            params.topMargin = defaultMargin
        }
        layout.layoutParams = params
    }

    fun initViewModel() {
        // factory.create builds a new FollowViewModel on each call.
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(IfengNewsApp.getInstance() as Application)
        viewModel = factory.create(FollowViewModel::class.java)
        viewModel?.let { model ->
            model.getFollowUsers().observe(this, Observer {
                onFollowUsersChanged(it)
            })
        }
        viewModel?.let { model ->
            model.getFollowUsersNews().observe(this, Observer {
                onNewsUnitChanged(it)
            })
        }
        // The loading state shows until onFollowUsersChanged hides it or switches to retry.
        findViewById<LoadingOrRetryView>(R.id.load_state_view)?.showLoading()
        val requestUrl: String? = buildEncodedUrl()
        if (requestUrl != null) {
            viewModel?.loadFollowUsers(requestUrl)
        }
    }

    private fun onFollowUsersChanged(list : ArrayList<ChannelItemBean>?) {
        // Sizing the strip's view cache and the pager's offscreen limit to the list keeps every
        // row and page built. The non-empty check keeps the limit at 1 or more, which ViewPager2
        // requires. An empty or null list shows the retry state.
        if (EmptyUtils.isNotEmpty(list)) {
            followUsers = list as ArrayList<ChannelItemBean>
            findViewById<LoadingOrRetryView>(R.id.load_state_view)?.hideAll()
            findViewById<RecyclerView>(R.id.rv_followed_users).setItemViewCacheSize(list.size)
            findViewById<ViewPager2>(R.id.vp_followed_content).offscreenPageLimit = list.size
            adapter?.setFollowUsers(list)
            adapter?.notifyDataSetChanged()
        } else {
            findViewById<LoadingOrRetryView>(R.id.load_state_view)?.showRetry()
        }
    }

    private fun onNewsUnitChanged(unit : ChannelListUnit?) {
        // News is attached only when the unit is non-empty and the selected user is found, and
        // then the pager jumps to that user without animation. Otherwise the pages are rebuilt
        // with -1, so none of them gets the unit.
        if (EmptyUtils.isNotEmpty(unit) && findSelectedPosition()) {
            newsAdapter?.setData(followUsers, unit, currentPosition)
            newsAdapter?.notifyDataSetChanged()
            findViewById<ViewPager2>(R.id.vp_followed_content).setCurrentItem(currentPosition, false)
        } else {
            newsAdapter?.setData(followUsers, null, -1)
            newsAdapter?.notifyDataSetChanged()
        }
    }

    private fun findSelectedPosition() : Boolean {
        // Fast path: the stored index already points at the selected id. TextUtils.equals treats
        // two nulls as equal, so a null selectedUserId matches a user whose id is null.
        if (currentPosition < followUsers.size && TextUtils.equals(selectedUserId, followUsers[currentPosition].id)) {
            return true
        }
        // Linear search by id. A match at index 3 sets currentPosition to 3; no match resets it to
        // 0 and returns false.
        for ((index, user) in followUsers.withIndex()) {
            if (TextUtils.equals(selectedUserId, user.id)) {
                currentPosition = index
                return true
            }
        }
        currentPosition = 0
        return false
    }

    private fun buildEncodedUrl(): String? {
        // A null or empty url yields the empty string; any other url is passed through
        // UrlBuilder.buildUrl.
        if (!TextUtils.isEmpty(url)) {
            return UrlBuilder.buildUrl(StringBuilder(url!!).toString())
        }
        return ""
    }

    override fun finish() {
        super.finish()
        // The exit animation is set after super.finish so that it applies to this close.
        overridePendingTransition(0, R.anim.out_to_bottom)
    }

    override fun onBackPressed() {
        // Back goes through finish, so it uses the same exit animation as the close button.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the retry listener, which refers back to this activity.
        findViewById<LoadingOrRetryView>(R.id.load_state_view)?.setOnRetryListener(null)
    }

    private fun recordPageStatistic(position: Int) {
        if (EmptyUtils.isNotEmpty(followUsers)) {
            val pageStatistic = builtPageBean
            // position indexes followUsers, so it must be within the current list.
            val followUser = followUsers[position]
            pageStatistic.id = StatisticUtil.getFollowListPageId(followUser.id)
            pageStatistic.ref = refPage
            pageStatistic.type = StatisticUtil.StatisticPageType.followlist.toString()
            PageStatistic.newPageStatistic().addPageStatisticBean(pageStatistic).start()
            // Chains referrers: after user A's page is recorded, selecting user B records B with
            // A's page id as ref.
            refPage = StatisticUtil.getFollowListPageId(followUsers[position].id)
        }
    }

    fun isAutoPageStatisticEnabled(): Boolean {
        return false
    }

    /**
     * These lifecycle and key overrides only wrap the superclass calls with tracing hooks.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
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
