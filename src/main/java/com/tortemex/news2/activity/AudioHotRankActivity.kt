/*
 * Shows a tabbed, collapsing-header page of audio rank lists. The tabs are built from a navigation
 * list fetched from a passed-in URL or a configured default. The navigation items are stored in
 * navBeans, which both setupViewPager and the pager adapter read, so the pager can only be created
 * after a successful load. Scrolling the app bar fades an overlay and the title in proportion to
 * the collapse, and the fully collapsed or expanded state switches the back icon and status-bar
 * style. Page statistics are reported once on entry and again on every tab change, each report
 * carrying the previous page id as its referrer.
 */
package com.tortemex.news2.activity

import unnamed.ResponseParsers

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.bean.AudioHotRankNavBean
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.fragment.AudioHotRankFragment
import com.tortemex.news2.util.AppBarStateChangeListener
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.LoadableViewWrapper
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.app.BaseFragmentActivity
import kotlinx.android.synthetic.main.activity_audio_hot_rank.*
import unnamed.AppConfig
import unnamed.BeanLoadListener
import unnamed.BeanLoadTask
import unnamed.CollectionUtils
import unnamed.DimenUtil
import unnamed.ItemInfo
import unnamed.DeviceInfoUtils
import unnamed.StatusBarUtil
import unnamed.UrlBuilder

/**
 * 收录了 热播、新晋、最赞 的界面
 *
 */
@NBSInstrumented
class AudioHotRankActivity : BaseFragmentActivity(), View.OnClickListener {


    /**
     * Navigation items from the last successful load; stays null until then, and the pager adapter
     * dereferences it with !!.
     */
    private var navBeans: ArrayList<AudioHotRankNavBean.DataBean.NavItemBean>? = null

    //跳转过来的音频ID
    private var audioRankId: String? = null

    //数据url
    private var dataUrl: String? = null

    //跳转过来的 refPageId
    private var refPageId: String? = null

    //ID和图标的映射
    private val iconResMap: HashMap<String, Int> = HashMap()

    /**
     * Maps a navigation item id to its tab icon; ids missing from this map fall back to the
     * hot-play icon in setupViewPager.
     */
    init {
        iconResMap["hotplay"] = R.drawable.iv_audio_rank_hot_play
        iconResMap["newest"] = R.drawable.iv_audio_rank_newest
        iconResMap["praise"] = R.drawable.iv_audio_rank_praise
    }

    /**
     * The request is started before the views are adjusted, so the layout setup below must not
     * depend on its result. The retry listener reruns the same load after a failure.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_hot_rank)
        StatusBarUtil.setStatusBarType(this, 1, false)
        findViewById<LoadableViewWrapper>(R.id.loadableViewWrapper).setOnRetryListener {
            loadNavData()
        }
        loadNavData()
        onResetRequested()
        adjustTopBarLayout()
        // The listener handles two things: continuous offsets drive the fade, and discrete state
        // changes swap icons and the status-bar style.
        appbarlayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                super.onOffsetChanged(appBarLayout, verticalOffset)
                val offsetValue = appBarLayout.totalScrollRange
                // Fraction of the header scrolled away, for example an offset of -150 with a
                // scroll range of 300 gives 0.5; the offset is negative while collapsing, hence
                // abs.
                val percent = Math.abs(verticalOffset).toFloat() / offsetValue
                //标题栏背景按滑动百分比渐变
                updateTitleAlpha(percent)
            }


            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State) {
                updateToolbarForState(state)
            }
        })
        recordInitialStatistic()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * 读取跳转参数及上一页面的统计参数
     */
    override fun initPageStatistic() {
        // Reads the target tab id, an optional data URL and the previous page's statistic bean,
        // whose ref becomes the first referrer.
        super.initPageStatistic()
        audioRankId = getExtra("extra.com.ifeng.news2.audio.hot.rank.id") as String?
        dataUrl = getExtra("extra.com.ifeng.news2.url") as String?
        pageBean = intent.getSerializableExtra("action.com.ifeng.new2.page.statistic.bean") as PageStatisticBean
        refPageId = pageBean.ref
    }

    /**
     * 点击控件
     */
    private fun onResetRequested() {
        // Both back controls share onClick; only one is visible at a time, depending on whether
        // loading failed.
        load_fail_back_iv.setOnClickListener(this)
        image_back.setOnClickListener(this)
    }


    /**
     * 按状态栏高度调整顶部栏布局
     */
    private fun adjustTopBarLayout() {
        // The overlay starts fully transparent and hidden; updateTitleAlpha makes it visible once
        // scrolling begins.
        overlay!!.alpha = 0f
        overlay!!.visibility = View.GONE
        //计算返回按钮的topMargin
        val statusHeight = DeviceInfoUtils.getStatusBarResHeight(this)
        val topBarLayoutParams = top_bar.layoutParams as ViewGroup.MarginLayoutParams
        // The top bar is 44dp plus the status bar height, so it draws under a translucent status
        // bar while its content row sits below it through the topMargin.
        topBarLayoutParams.height = DimenUtil.dpToPx(44f) + statusHeight
        top_bar.layoutParams = topBarLayoutParams
        val contentLayoutParams = rl_top_bar.layoutParams as ViewGroup.MarginLayoutParams
        contentLayoutParams.topMargin = statusHeight
        rl_top_bar.layoutParams = contentLayoutParams
        //返回按钮
        val backIvLayoutParams = load_fail_back_iv.layoutParams as FrameLayout.LayoutParams
        backIvLayoutParams.topMargin = statusHeight
        load_fail_back_iv.layoutParams = backIvLayoutParams
        load_fail_back_iv.visibility = View.GONE
        image_back.visibility = View.VISIBLE

        val frameLayoutParams = linear_content.layoutParams as ViewGroup.MarginLayoutParams
        // A negative margin pulls the content up by the status bar height plus 63dp so the header
        // slides under the top bar.
        frameLayoutParams.topMargin = -(statusHeight + DimenUtil.dpToPx(63f))
        linear_content.layoutParams = frameLayoutParams
    }

    /**
     * 页面滑动
     */
    private fun updateToolbarForState(state: AppBarStateChangeListener.State?) {

        if (state == null)
            return


        // Only COLLAPSED uses the grey back icon, the opaque background, a visible title and the
        // alternate status-bar style; EXPANDED and every other state share the transparent look.
        when (state) {
            AppBarStateChangeListener.State.COLLAPSED -> {
                image_back.setImageResource(R.drawable.custom_page_back_grey)
                overlay.setBackgroundColor(resources.getColor(R.color.day_ffffff_night_222226))
                txt_title.visibility = View.VISIBLE
                StatusBarUtil.setStatusBarType(this, 1, true)
            }
            AppBarStateChangeListener.State.EXPANDED -> {
                image_back.setImageResource(R.drawable.custom_page_back_white)
                overlay.setBackgroundColor(resources.getColor(R.color.transparent))
                txt_title.visibility = View.GONE
                StatusBarUtil.setStatusBarType(this, 1, false)
            }
            else -> {
                image_back.setImageResource(R.drawable.custom_page_back_white)
                overlay.setBackgroundColor(resources.getColor(R.color.transparent))
                txt_title.visibility = View.GONE
                StatusBarUtil.setStatusBarType(this, 1, false)
            }

        }
    }


    /**
     * 更新标题栏
     */
    private fun updateTitleAlpha(percent: Float) {
        var alpha: Float
        //渐变计算有精度上的误差，所以当精度接近极限时，alpha值使用极限值
        if (percent <= 0.00001) {
            alpha = 0f
        } else if (percent > (0.99999)) {
            alpha = 1f
        } else {
            alpha = percent
        }
        txt_title.alpha = alpha
        //设置渐变背景色
        if (percent <= 1) {
            overlay.visibility = View.VISIBLE
            overlay!!.setBackgroundColor(resources.getColor(R.color.day_ffffff_night_222226))
        }
        overlay.alpha = alpha
    }


    private fun loadNavData() {
        findViewById<LoadableViewWrapper>(R.id.loadableViewWrapper).showLoading()
        // An empty or null passed URL falls back to the configured navigation URL.
        val dataUrl2 = if (TextUtils.isEmpty(this.dataUrl)) AppConfig.audioHotRankNavUrl else this.dataUrl
        val url = UrlBuilder.build(dataUrl2)
        val task = BeanLoadTask<String, Void, AudioHotRankNavBean?>(url,
                object : BeanLoadListener<AudioHotRankNavBean?> {
                    override fun loadComplete(task: BeanLoadTask<*, *, AudioHotRankNavBean?>?) {

                        val rankNavData: AudioHotRankNavBean? = task?.result
                        // Treats a missing data block or an empty item list the same as a network
                        // failure, which shows the retry state.
                        if (rankNavData?.data == null || !CollectionUtils.isNotEmpty(rankNavData.data!!.item)) {
                            showLoadFail()
                        } else {
                            navBeans = rankNavData.data!!.item
                            // Stores the items before building the pager, because the adapter
                            // reads navBeans rather than the argument.
                            setupViewPager(navBeans!!)
                            showContent()
                        }

                    }

                    override fun loadFail(task: BeanLoadTask<*, *, AudioHotRankNavBean?>?) {
                        showLoadFail()
                    }

                    override fun postExecut(task: BeanLoadTask<*, *, AudioHotRankNavBean?>?) {
                    }
                },
                AudioHotRankNavBean::class.java,
                ResponseParsers.createAudioHotRankNavParser(),
                false,
                257)

        IfengNewsApp.getBeanLoader().load(task)

    }

    private fun showContent() {
        // The result can arrive after the user has left, so view updates are skipped once the
        // activity is finishing.
        if (isFinishing) {
            return
        }

        if (findViewById<LoadableViewWrapper>(R.id.loadableViewWrapper) != null)
            findViewById<LoadableViewWrapper>(R.id.loadableViewWrapper).onRecycle()
        load_fail_back_iv.visibility = View.GONE
        image_back.visibility = View.VISIBLE
    }

    private fun showLoadFail() {
        if (isFinishing) {
            return
        }
        if (findViewById<LoadableViewWrapper>(R.id.loadableViewWrapper) != null)
            // Switches the wrapper to its failure state and swaps in the back button that sits on
            // the failure view.
            findViewById<LoadableViewWrapper>(R.id.loadableViewWrapper).showState()
        load_fail_back_iv.visibility = View.VISIBLE
        image_back.visibility = View.GONE
        txt_title.visibility = View.GONE

    }


    /**
     * 更新页面
     */
    private fun setupViewPager(navBeans: ArrayList<AudioHotRankNavBean.DataBean.NavItemBean>) {
        // Builds one tab descriptor per navigation item and finds which tab to open first.
        val itemInfoList = ArrayList<ItemInfo>()
        var startPosition = 0



        for (i in 0 until navBeans.size) {
            val navBean = navBeans[i]
            val defaultImageId = R.drawable.iv_audio_rank_hot_play
            // The icon resource is passed through setCount; unknown ids use the default icon.
            var imageId = iconResMap[navBean.id]
            val itemInfo = ItemInfo.Builder().setTitle(navBean.name).setEnabled(true)
                    .setCount(imageId ?: defaultImageId).build()
            itemInfoList.add(itemInfo)

            // When several items match, the last one wins; with no requested id or no match, the
            // first tab opens.
            if (!TextUtils.isEmpty(audioRankId) && TextUtils.equals(navBean.id, audioRankId)) {
                startPosition = i
            }
        }
        if (itemInfoList.isEmpty()) {
            return
        }

        // Keeps up to two pages on each side alive, so with three tabs none is destroyed while
        // swiping.
        viewpager.offscreenPageLimit = 2
        val adapter = HotRankPagerAdapter(supportFragmentManager)
        viewpager.adapter = adapter
        tab_layout.setupWithViewPagerAndTabs(viewpager, itemInfoList)
        // Selects the same index on the tab strip and the pager so they start in sync.
        tab_layout.setCurrentItem(startPosition)
        viewpager.currentItem = startPosition
        viewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                // Indexes the list passed in, which is the same list stored in navBeans, so
                // positions match the adapter.
                val nav = navBeans[position]
                logPageStatistic(nav.staticId)
                NBSActionInstrumentation.onPageSelectedExit()
            }
        })
    }


    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        val id = v?.id
        // Both back controls close the page; other clicks are ignored.
        if (id == R.id.load_fail_back_iv || id == R.id.image_back) {
            finish()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * 上报页面统计参数
     */
    private fun logPageStatistic(pageId: String?) {
        // Reports the newly selected tab with the previous page id as its referrer, then makes
        // this tab the referrer for the next report, so a path like entry → newest → praise forms
        // a chain.
        val pageStatistic = PageStatistic.newPageStatistic()
        var statisticBean = PageStatisticBean()
        statisticBean.id = pageId
        statisticBean.ref = refPageId
        statisticBean.type = StatisticUtil.StatisticPageType.other.toString()
        pageStatistic.addPageStatisticBean(statisticBean).start()
        refPageId = pageId
    }

    /**
     * 进入页面，保存初始化页面统计参数
     */
    private fun recordInitialStatistic() {
        // Reports the entry page using the id from the incoming statistic bean and the caller's
        // ref. That id then becomes the referrer for the first tab change.
        var bean = PageStatisticBean()
        bean.id = pageBean.id
        bean.ref = refPageId
        bean.type = StatisticUtil.StatisticPageType.other.toString()
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start()
        refPageId = bean.id
    }


    /**
     * Each page is a fragment built from its navigation item's URL, statistic id and id. Only the
     * visible fragment is moved to resumed.
     */
    inner class HotRankPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private var currentFragment: AudioHotRankFragment? = null
        override fun getItem(position: Int): Fragment {
            var navBean: AudioHotRankNavBean.DataBean.NavItemBean = navBeans!![position]
            return AudioHotRankFragment.createFragment(navBean.url, navBean.staticId, navBean.id)
        }

        /**
         * Called only after a load has succeeded, because the adapter is attached once navBeans is
         * set.
         */
        override fun getCount(): Int {
            return navBeans!!.size
        }

        /**
         * Remembers the visible page; the cast relies on getItem producing only
         * AudioHotRankFragment instances.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            currentFragment = `object` as AudioHotRankFragment
            super.setPrimaryItem(container, position, `object`)
        }


    }


    /**
     * These lifecycle overrides wrap the superclass calls with instrumentation hooks and add no
     * behaviour of their own.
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
