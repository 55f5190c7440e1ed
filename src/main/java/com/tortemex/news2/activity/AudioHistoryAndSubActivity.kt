/*
 * Hosts two tabs of audio lists, a history tab and a subscription tab, in a view pager with a
 * sliding tab strip. It reports a page statistic each time a tab becomes current. Intent extras
 * read in initPageStatistic supply the statistic bean, the starting tab and the channel. onCreate
 * builds the shared fragment and title lists before the adapter is made. refreshPage then reports
 * for the chosen tab, passing along the page type of the tab that was current before it.
 */
package com.tortemex.news2.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.flyco.tablayout.SlidingTabLayout
import com.tortemex.news2.R
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.fragment.AudioHistoryFragment
import com.tortemex.news2.fragment.AudioSubFragment
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.IfengTop
import com.tortemex.news2.widget.UniversalViewPager
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.app.BaseFragmentActivity

import unnamed.DeviceInfoUtils

@NBSInstrumented
class AudioHistoryAndSubActivity : BaseFragmentActivity(),SlidingTabLayout.OnPageSelectedListener {

    private var channel : Channel? = null
    private var pagerAdapter: MyPageAdapter? = null
    private val pageTitles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    /**
     * Tab to open first, taken from the "msg_tab" extra and defaulting to 0; 0 is history and 1 is
     * subscriptions.
     */
    private var currentTab = 0
    /**
     * Page id handed to the next report. It starts as the channel id and is then overwritten with
     * the type of the page that was just reported, so each report receives the previous page's
     * type.
     */
    private var pageId: String? = ""
    private var pageType = ""

    companion object {
    }

    override fun initPageStatistic() {
        super.initPageStatistic()
        // Reads the extras that onCreate and refreshPage later rely on: the statistic bean, the
        // starting tab and the channel.
        pageBean = intent.getSerializableExtra("action.com.ifeng.new2.page.statistic.bean") as PageStatisticBean
        currentTab = intent.getIntExtra("msg_tab",0)
        channel = getExtra("extra.com.ifeng.news2.channel") as Channel?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.audio_history_activity)
        // Runs after setContentView, because it looks up views that only exist once the layout is
        // inflated.
        onResetRequested()
        pageId = pageBean?.id.toString()
        // The list order must match the titles below and the position checks in refreshPage: index
        // 0 is history and index 1 is subscriptions.
        fragments.add(AudioHistoryFragment())
        fragments.add(AudioSubFragment())
        pageTitles.add("我的历史")
        pageTitles.add("我的订阅")
        initViewPager()
        NBSAppInstrumentation.activityCreateEndIns()
    }





    // Moves the top bar below the status bar
    private fun onResetRequested() {
        // Takes the top bar's own layout params and changes their top margin. The same params
        // object is then set on the category bar layout, so both views share one set of params.
        val top = findViewById<IfengTop>(R.id.top)?.layoutParams as LinearLayout.LayoutParams
        val topMarginH = DeviceInfoUtils.getStatusBarResHeight(this)
        top.topMargin = topMarginH
        val rl = findViewById<RelativeLayout>(R.id.audio_category_top_bar_layout)
        rl?.layoutParams = top
    }


    private fun initViewPager() {
        findViewById<SlidingTabLayout>(R.id.audio_history_navigator).setTabGravity(Gravity.CENTER_VERTICAL)
        // The adapter keeps the same list objects, so the fragments and titles must already be
        // filled in before this point.
        pagerAdapter = MyPageAdapter(supportFragmentManager, fragments, pageTitles)
        findViewById<UniversalViewPager>(R.id.audio_history_viewpager).adapter = pagerAdapter
        // With only two pages, a limit of 1 keeps both fragments alive, so the instances returned
        // by getItem are the ones on screen.
        findViewById<UniversalViewPager>(R.id.audio_history_viewpager).offscreenPageLimit = 1
        findViewById<SlidingTabLayout>(R.id.audio_history_navigator).setViewPager(findViewById<UniversalViewPager>(R.id.audio_history_viewpager))
        findViewById<SlidingTabLayout>(R.id.audio_history_navigator).currentTab = currentTab
        findViewById<SlidingTabLayout>(R.id.audio_history_navigator).setSlideListener(this)
        findViewById<SlidingTabLayout>(R.id.audio_history_navigator).currentTab = currentTab
        findViewById<SlidingTabLayout>(R.id.audio_history_navigator).setSlideListener(this)
        // Replaces the bean id with the channel id, so the first history report takes the detailed
        // branch in refreshPage.
        pageId = channel?.id
        // After the pager's first layout, when the tab's fragment has its views.
        findViewById<UniversalViewPager>(R.id.audio_history_viewpager).post { refreshPage(currentTab) }
    }





    override fun onPageSelected(position: Int) {
        NBSActionInstrumentation.onPageSelectedEnter(position,this)
        refreshPage(position)
        NBSActionInstrumentation.onPageSelectedExit()
    }

    /**
     * Each branch first checks that the fragment type matches the position before casting. A
     * position other than 0 or 1 reports nothing, but it still sets pageId to the last stored
     * pageType.
     */
    private fun refreshPage(position: Int) {
        if(position == 0 ){
            if (pagerAdapter!!.getItem(position) is AudioHistoryFragment) {
                pageType = StatisticUtil.StatisticPageType.audiomy.toString()
                // This is true only while pageId still equals the channel id, which is normally
                // the first history report. If channel is null, both sides are null and the branch
                // is still taken.
                if (pageId == channel?.id) {
                    var tagPageId = pageBean.tag
                    val rnum = pageBean.rnum
                    // Joins tag and rnum with an underscore. For example, tag "x" with rnum "3"
                    // gives "x_3", while an empty tag gives just "3".
                    tagPageId = if (!TextUtils.isEmpty(tagPageId)) "${tagPageId}_$rnum" else rnum
                    (pagerAdapter!!.getItem(position) as AudioHistoryFragment).reportPageStatisticDetail(pageId, pageBean.tag, pageBean.src, tagPageId,
                            pageBean.showtype)
                } else {
                    (pagerAdapter!!.getItem(position) as AudioHistoryFragment).reportPageStatistic(pageId)
                }
                pageId = pageType
            }
        }
        if(position == 1){
            if (pagerAdapter!!.getItem(position) is AudioSubFragment) {
                pageType = StatisticUtil.StatisticPageType.audiomysub.toString()
                (pagerAdapter!!.getItem(position) as AudioSubFragment).reportStatistic(pageId)
                (pagerAdapter!!.getItem(position) as AudioSubFragment).refreshData()
            }
        }
        pageId = pageType
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * getItem returns the stored instances rather than new ones. A null fm throws at construction,
     * and titles must have at least as many entries as fragments.
     */
    class MyPageAdapter(fm: FragmentManager?,mFragments : ArrayList<Fragment>,mPageTitleList : ArrayList<String> ) : FragmentStatePagerAdapter(fm!!) {
        private val fragments = mFragments
        private val titles = mPageTitleList
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

    }


    /**
     * Each lifecycle override wraps its super call with the NBS agent's start and end hooks.
     */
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
