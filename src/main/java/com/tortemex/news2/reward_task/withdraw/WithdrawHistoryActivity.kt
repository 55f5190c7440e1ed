/*
 * Shows the user's withdrawal history as three swipeable tabs (All, Credited and In progress),
 * each backed by a WithdrawHistoryFragment. onCreate sizes the status-bar spacer, wires the back
 * button, builds the pager while the lists are still empty, and then requests the history. When
 * the request succeeds, distributeItems splits the records by status into the activity's lists.
 * refreshPage then rebuilds the pager on the UI thread. The nested pager adapter keeps its own
 * status split of the same records and hands each tab's list to a newly created fragment.
 */
package com.tortemex.news2.reward_task.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.reward_task.bean.WithdrawHistoryBean
import com.tortemex.news2.reward_task.bean.WithdrawHistoryItem
import com.tortemex.news2.widget.UniversalViewPager
import com.tortemex.news2.widget.tablayout.ChannelTabLayout
import com.jaltavia.app.BaseFragmentActivity
import unnamed.AppStateUtil
import unnamed.LogUtil
import unnamed.PadUtil
import unnamed.ActivityUtil
import unnamed.ItemInfo
import unnamed.WithdrawRequestManager
import unnamed.WithdrawHistoryCallback

/**
 * 提现记录
 */
class WithdrawHistoryActivity : BaseFragmentActivity() {
    companion object {
        const val TAG = "WithdrawHistoryActivity"
        /**
         * These indices serve as ViewPager positions and as indices into tabTitles, so their order
         * must match the titles array.
         */
        const val TAB_ALL = 0
        const val TAB_CREDITED = 1      // 已入账
        const val TAB_IN_PROGRESS = 2   // 进行中
        private val tabTitles = arrayOf("全部", "已入账", "进行中")

        /**
         * 跳转到提现记录
         */
        fun start(context: Context?) {
            context?.startActivity(
                    Intent(context, WithdrawHistoryActivity::class.java)
            )
        }
    }

    /**
     * This is only assigned here, so both the pager and the tab strip always open on the All tab.
     */
    private var currentTab = TAB_ALL
    /**
     * Holds every record from the last successful request, in the order received; the other three
     * lists are status subsets of it, refilled by distributeItems.
     */
    private var allItems = arrayListOf<WithdrawHistoryItem>()
    private var failItems = arrayListOf<WithdrawHistoryItem>()
    private var goingItems = arrayListOf<WithdrawHistoryItem>()
    private var successItems = arrayListOf<WithdrawHistoryItem>()
    private var pagerAdapter: WithdrawHistoryPagerAdapter? = null

    /**
     * Maps the three tab positions to fragments. Its lists are separate from the activity's, are
     * refilled by setItems, and are read only when the pager asks getItem for a page; manager!!
     * throws if no fragment manager is passed.
     */
    class WithdrawHistoryPagerAdapter(manager: FragmentManager?) :
            FragmentStatePagerAdapter(manager!!) {
        var allItems = arrayListOf<WithdrawHistoryItem>()
        var failItems = arrayListOf<WithdrawHistoryItem>()
        var goingItems = arrayListOf<WithdrawHistoryItem>()
        var successItems = arrayListOf<WithdrawHistoryItem>()

        /**
         * 设置数据
         */
        fun setItems(totalList: ArrayList<WithdrawHistoryItem>) {
            // allItems takes the caller's list itself, while the three subsets are cleared and
            // refilled. Example: statuses [1, 3, 2, 3] give fail=1, success=2, going=1. A status
            // other than 1, 2 or 3 stays only in allItems.
            allItems = totalList
            failItems.clear()
            goingItems.clear()
            successItems.clear()
            // 状态：1 失败，2 进行中，3 成功
            for (i in totalList) {
                when (i.status) {
                    1 -> {
                        failItems.add(i)
                    }
                    3 -> {
                        successItems.add(i)
                    }
                    2 -> {
                        goingItems.add(i)
                    }
                }
            }
            LogUtil.e(TAG, "adapter setData total=${totalList.size}, " +
                    "fail=${failItems.size}, going=${goingItems.size}, success=${successItems.size}")
        }

        override fun getCount(): Int = tabTitles.size

        override fun getPageTitle(position: Int): String = tabTitles[position]

        override fun getItem(position: Int): Fragment {
            LogUtil.e(TAG, "adapter getItem position=$position, ${getPageTitle(position)}, " +
                    "total=${allItems.size}, fail=${failItems.size}, " +
                    "going=${goingItems.size}, success=${successItems.size}")
            // Position 1 (Credited) shows status 3 records and position 2 shows status 2. No tab
            // reads failItems, so failed records appear only under All. The else branch covers
            // positions outside 0..2.
            val list = when (position) {
                TAB_ALL -> {
                    allItems
                }
                TAB_IN_PROGRESS -> {
                    goingItems
                }
                TAB_CREDITED -> {
                    successItems
                }
                else -> {
                    arrayListOf()
                }
            }
            // A new fragment is built on every call with the list placed in its arguments, so it
            // shows the data current at that moment until setDataAndUpdate replaces it.
            return WithdrawHistoryFragment.newInstance(
                    pageTitle = getPageTitle(position),
                    data = list
            )
        }
    }

    /**
     * 设置顶栏的高度
     */
    private fun applyStatusBarHeight() {
        // The spacer keeps its layout height unless the status bar is immersive; in that case it
        // is stretched to the status bar height so the top bar sits below it.
        if (PadUtil.isImmersiveStatusBar(this)) {
            findViewById<View>(R.id.withdraw_history_top_status_bar_placeholder)?.apply {
                this.layoutParams = this.layoutParams.apply {
                    height = AppStateUtil.getStatusBarHeight(this@WithdrawHistoryActivity)
                }
            }
        }
    }

    /**
     * 设置ViewPager和Tab
     */
    private fun setupViewPager() {
        // 设置ViewPager
        pagerAdapter = WithdrawHistoryPagerAdapter(supportFragmentManager)
        // On the first call from onCreate, allItems is still empty, so all three tabs start empty
        // and show their empty state until the request returns.
        pagerAdapter?.setItems(allItems)
        val viewPager = findViewById<UniversalViewPager>(R.id.withdraw_history_viewpager)
        viewPager?.apply {
            this.adapter = pagerAdapter
            // A limit of 2 keeps both neighbours of any page alive, so all three tab fragments
            // stay created while the user swipes.
            this.offscreenPageLimit = tabTitles.size - 1
            this.currentItem = currentTab
        }

        // 设置Tab
        findViewById<ChannelTabLayout>(R.id.withdraw_history_tabs)?.also {
            val tabs = arrayListOf<ItemInfo>()
            tabTitles.forEach {
                val tab = ItemInfo.builder().setTitle(it).build()
                tabs.add(tab)
            }
            it.setTabs(tabs)
            it.setCurrentItem(currentTab)
            // Puts 23dp of space between tabs, converted to pixels with the application context.
            it.setTabBetweenMarginWidthPx(AppStateUtil.dip2px(IfengNewsApp.getInstance(), 23f))
            it.setupWithViewPagerAndTabs(findViewById<UniversalViewPager>(R.id.withdraw_history_viewpager), tabs)
        }
    }

    // 刷新页面
    private fun refreshPage() {
        // Creates a new pager adapter and attaches it again, so the pages are built anew from the
        // lists that distributeItems just filled.
        setupViewPager()

        pagerAdapter?.let { adapter ->
            adapter.setItems(totalList = allItems)
            adapter.notifyDataSetChanged()

            val viewPager = findViewById<UniversalViewPager>(R.id.withdraw_history_viewpager)
            // Falls back to 0, the All tab, when the pager view is not found.
            val curPos = viewPager?.currentItem ?: 0
            val list = when (curPos) {
                TAB_ALL -> {
                    allItems
                }
                TAB_IN_PROGRESS -> {
                    goingItems
                }
                TAB_CREDITED -> {
                    successItems
                }
                else -> {
                    arrayListOf()
                }
            }
            // getItem returns a new fragment from newInstance, not the page held by the pager;
            // setDataAndUpdate then pushes the current tab's list and title into that instance.
            val fragment = adapter.getItem(curPos) as WithdrawHistoryFragment?
            fragment?.setDataAndUpdate(data = list, pageTitle = adapter.getPageTitle(curPos))
        }
    }

    // 请求历史数据
    private fun requestHistory() {
        WithdrawRequestManager.requestHistory(object : WithdrawHistoryCallback {
            override fun onSuccess(bean: WithdrawHistoryBean) {
                // data!! throws when the response carries no list, so nothing is logged or
                // refreshed. distributeItems runs before the destroyed check, so the lists change
                // even when the page is gone.
                distributeItems(bean.data!!)
                LogUtil.e(
                    TAG,
                    "onRequestHistorySuccess total=${allItems.size}, " +
                            "fail=${failItems.size}, " +
                            "going=${goingItems.size}, " +
                            "success=${successItems.size}"
                )
                if (ActivityUtil.isDestroyed(this@WithdrawHistoryActivity)) {
                    return
                }
                // refreshPage touches views, so it is posted to the main thread; runOnUiThread
                // runs it at once when already on that thread.
                runOnUiThread {
                    refreshPage()
                }
            }

            override fun onFail() {
                LogUtil.i(TAG, "onRequestHistoryFail")
                if (ActivityUtil.isDestroyed(this@WithdrawHistoryActivity)) return
                runOnUiThread {

                }
            }
        })
    }

    /**
     * 分发数据
     */
    fun distributeItems(totalList: ArrayList<WithdrawHistoryItem>) {
        // Uses the same split as the pager adapter's setItems, but fills the activity's own lists,
        // which refreshPage reads to pick the visible tab's data. allItems becomes the response
        // list itself.
        allItems = totalList
        failItems.clear()
        goingItems.clear()
        successItems.clear()
        // 状态：1 失败，2 进行中，3 成功
        for (i in totalList) {
            when (i.status) {
                1 -> {
                    failItems.add(i)
                }
                2 -> {
                    goingItems.add(i)
                }
                3 -> {
                    successItems.add(i)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before applyStatusBarHeight and setupViewPager look up their
        // views.
        setContentView(R.layout.reward_withdraw_history_activity)
        applyStatusBarHeight()

        // 点击返回
        findViewById<ImageView>(R.id.withdraw_history_top_back_iv)?.setOnClickListener {
            finish()
        }

        // 设置viewpager
        setupViewPager()

        // 请求历史数据
        requestHistory()
    }
}
