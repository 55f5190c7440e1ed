/*
 * Shows a hot-list page. It loads a header bean from the intent's URL, or from a default URL. On
 * success it builds one tab and one NewHotListFragment page per nav entry, fills the banner and
 * reveals the share buttons. On failure it shows the wrapper's error state, whose retry repeats
 * the load. An app bar offset listener fades the top bar and title as the header collapses and
 * swaps the tab and pager backgrounds. Page statistics are sent for the starting tab and each
 * later selection, each one taking the previous tab's id as its ref. Sharing opens a dialog that
 * can also offer a screen-card share built from the current tab's hot items.
 */
package com.tortemex.news2.activity

import android.graphics.Bitmap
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
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.HotHeaderNavBean
import com.tortemex.news2.bean.ShareScreenCardBean
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.fragment.NewHotListFragment
import com.tortemex.news2.share.BaseShareUtil
import com.tortemex.news2.util.AppBarStateChangeListener
import com.tortemex.news2.util.AppBarStateChangeListener.State
import com.tortemex.news2.util.StatisticUtil
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.app.BaseFragmentActivity
import kotlinx.android.synthetic.main.activity_new_hot_list.*
import unnamed.AppConfig
import unnamed.BeanLoadListener
import unnamed.BeanLoadTask
import unnamed.DensityUtil
import unnamed.DeviceInfoUtils
import unnamed.EmptyUtils
import unnamed.ImageLoader
import unnamed.ItemInfo
import unnamed.LinkRouter
import unnamed.NetworkUtil
import unnamed.ResponseParsers
import unnamed.RetryListener
import unnamed.ShareDialog2
import unnamed.ShareHandler
import unnamed.StatusBarUtil
import unnamed.ToastUtil
import unnamed.UrlBuilder
import kotlin.math.abs

@NBSInstrumented
class NewHotListActivity : BaseFragmentActivity(), View.OnClickListener, ShareDialog2.ScreenShareListener {

    /**
     * Read from the intent in initPageStatistic. When it is null or empty, loadHeaderNav uses
     * AppConfig.defaultHotListUrl instead.
     */
    private var url: String? = null

    /**
     * Set only when a load returns a non-empty nav list. The pager adapter and the share code
     * index it by the pager's current position, so it must be set before an adapter is attached,
     * and setupTabs runs only after it is.
     */
    private var navList: List<HotHeaderNavBean.DataBean.NavBean>? = null
    private var shareInfo: HotHeaderNavBean.DataBean.ShareInfoBean? = null
    private var chConfig: HotHeaderNavBean.DataBean.ChConfigBean? = null
    /**
     * The ref for the next page statistic. recordPage replaces it with the id it just sent, so
     * each record points back to the previous tab.
     */
    private var pageRef: String? = null
    /**
     * Sent only with the first page record, because setupTabs clears it right after.
     */
    private var pageTag: String? = null

    /**
     * Maps a nav id to its tab icon. Ids that are not listed get hot_comment_icon in setupTabs.
     */
    private val iconMap = HashMap<String, Int>()

    init {
        iconMap["hotspotlist"] = R.drawable.hot_icon
        iconMap["localhotspotlist"] = R.drawable.hot_local_icon
        iconMap["mustseelist"] = R.drawable.hot_refresh_icon
        iconMap["themelist"] = R.drawable.hot_theme_icon
        iconMap["commentlist"] = R.drawable.hot_comment_icon
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_hot_list)
        StatusBarUtil.setStatusBarType(this, 1, false)

        // A retry reruns the whole header load, which shows the loading state again.
        loadableViewWrapper.setOnRetryListener(object : RetryListener {
            override fun onRetry(loadableLayout: View?) {
                loadHeaderNav()
            }

        })
        loadHeaderNav()
        onResetRequested()
        adjustTopBar()
        appbarlayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {

            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                applyBarState(state)
            }

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                super.onOffsetChanged(appBarLayout, verticalOffset)
                // The ratio runs from 0 when the header is expanded to 1 when it is fully
                // collapsed. For example, an offset of -150 with a scroll range of 300 gives 0.5.
                val ratio = abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
                applyTitleAlpha(ratio)
            }
        })
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun initPageStatistic() {
        super.initPageStatistic()
        // The intent must carry the statistic bean under this key, because the non-null cast fails
        // if the extra is absent.
        url = getExtra("extra.com.ifeng.news2.url") as String?
        pageBean = intent.getSerializableExtra("action.com.ifeng.new2.page.statistic.bean") as PageStatisticBean
        pageRef = pageBean?.ref
        pageTag = pageBean?.tag
    }

    /**
     * Both back buttons (loading view and content view) finish the activity, and both share
     * buttons go through onClick to the share flow.
     */
    private fun onResetRequested() {
        load_img_share.setOnClickListener(this)
        img_share.setOnClickListener(this)
        load_back_iv.setOnClickListener(this)
        image_back.setOnClickListener(this)
    }

    /**
     * Lays the bars out under the status bar. top_bar gets 44dp plus the status bar height, and
     * the two bar rows are pushed down by the status bar height.
     */
    private fun adjustTopBar() {
        // The collapsed tab background starts invisible and is faded in later by applyTitleAlpha.
        view_tab_bg.alpha = 0F
        var layoutParams: ViewGroup.MarginLayoutParams = top_bar.layoutParams as ViewGroup.MarginLayoutParams
        val statusBarHeight = DeviceInfoUtils.getStatusBarResHeight(this)
        layoutParams.height = DensityUtil.dpToPx(44f) + statusBarHeight
        top_bar.layoutParams = layoutParams
        var layoutParams2: ViewGroup.MarginLayoutParams = rl_top_bar.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams2.topMargin = statusBarHeight
        rl_top_bar.layoutParams = layoutParams2
        // Cast as FrameLayout params, so rl_load_back must sit inside a FrameLayout.
        layoutParams2 = rl_load_back.layoutParams as FrameLayout.LayoutParams
        layoutParams2.topMargin = statusBarHeight
        rl_load_back.layoutParams = layoutParams2
        layoutParams2 = linear_content.layoutParams as ViewGroup.MarginLayoutParams
        // Pulls the content up under the top bar. For example, at density 2 with a 24px status
        // bar, the margin is -(126 + 24) = -150px.
        layoutParams2.topMargin = -(DensityUtil.dpToPx(63f) + statusBarHeight)
        linear_content.layoutParams = layoutParams2
    }

    /**
     * The expanded and intermediate states look the same: a transparent tab over the pager's
     * drawable background. Only the collapsed state gives the tab color_F54343 and the pager a
     * plain color.
     */
    private fun applyBarState(state: State?) {
        if (state == null) {
            return
        }
        when (state) {
            State.EXPANDED -> {
                tab_layout.setBackgroundColor(resources.getColor(R.color.transparent))
                viewpager.setBackgroundResource(R.drawable.hot_spot_desc_bg)
            }
            State.COLLAPSED -> {
                tab_layout.setBackgroundColor(resources.getColor(R.color.color_F54343))
                viewpager.setBackgroundColor(resources.getColor(R.color.day_ffffff_night_222226))
            }
            else -> {
                tab_layout.setBackgroundColor(resources.getColor(R.color.transparent))
                viewpager.setBackgroundResource(R.drawable.hot_spot_desc_bg)
            }
        }
    }

    /**
     * Snaps ratios within 0.00001 of either end to exactly 0 or 1, then applies one alpha to the
     * title, the top bar and the tab background. For example, 0.999995 becomes 1.
     */
    private fun applyTitleAlpha(ratio: Float) {
        var alpha = ratio
        if (ratio.toDouble() <= 0.00001) {
            alpha = 0F
        } else if (ratio.toDouble() > 0.99999) {
            alpha = 1F
        }
        txt_title.alpha = alpha
        top_bar.alpha = alpha
        view_tab_bg.alpha = alpha
        // Tests the raw ratio, not the snapped alpha, so the tab turns color_F54343 only at
        // exactly 1. A ratio of 0.999995 leaves it transparent.
        if (ratio == 1F) {
            tab_layout.setBackgroundColor(resources.getColor(R.color.color_F54343))
        } else {
            tab_layout.setBackgroundColor(resources.getColor(R.color.transparent))
        }
    }


    /**
     * Shows the loading state and sends the URL through UrlBuilder before queuing the load.
     */
    private fun loadHeaderNav() {
        loadableViewWrapper.showLoading()
        val urlRealInvoke = if (TextUtils.isEmpty(url)) AppConfig.defaultHotListUrl else url
        val url = UrlBuilder.build(urlRealInvoke)
        val task = BeanLoadTask<String, Any, HotHeaderNavBean>(url,
                object : BeanLoadListener<HotHeaderNavBean> {
                    override fun loadComplete(task: BeanLoadTask<*, *, HotHeaderNavBean>?) {
                        val bean = task?.result
                        val data = bean?.data
                        // Success needs both a data block and a non-empty nav list. A missing data
                        // block or an empty list takes the error path.
                        if (data != null && EmptyUtils.isNotEmpty(data.nav)) {
                            // The fields are stored before setupTabs, because the adapter and the
                            // share code read them.
                            navList = data.nav!!
                            shareInfo = data.shareInfo
                            chConfig = data.chConfig
                            setupTabs(navList!!)
                            showBanner(data.banner)
                            updateShareButtons(data.shareInfo)
                            showContent()
                        } else {
                            showError()
                        }
                    }

                    override fun loadFail(task: BeanLoadTask<*, *, HotHeaderNavBean>?) {
                        showError()
                    }

                    // No work is done after execution.
                    override fun postExecut(task: BeanLoadTask<*, *, HotHeaderNavBean>?) {

                    }
                },
                HotHeaderNavBean::class.java,
                ResponseParsers.createHotHeaderNavParser(),
                false,
                257)
        // Hands the task to the app-wide bean loader, and results come back through the listener
        // above.
        IfengNewsApp.getBeanLoader().load(task)
    }

    /**
     * Does nothing once the activity is finishing, so a late load result touches no views.
     * Otherwise it releases the loading wrapper and switches to the white back icon used over the
     * header.
     */
    private fun showContent() {
        if (isFinishing) {
            return
        }
        loadableViewWrapper?.onRecycle()
        load_back_iv.setImageResource(R.drawable.custom_page_back_white)
    }

    /**
     * showState brings up the wrapper's error view, where retry is offered, together with the grey
     * back icon.
     */
    private fun showError() {
        if (isFinishing) {
            return
        }
        loadableViewWrapper?.showState()
        load_back_iv.setImageResource(R.drawable.custom_page_back_grey)
    }

    /**
     * The share buttons appear only when the share info has a non-empty weburl. Otherwise they
     * keep the visibility set in the layout.
     */
    private fun updateShareButtons(bean: HotHeaderNavBean.DataBean.ShareInfoBean?) {

        if (bean?.weburl.isNullOrEmpty()) {
            return
        }
        img_share.visibility = View.VISIBLE
        load_img_share.visibility = View.VISIBLE

    }

    /**
     * A null banner leaves the title and header images as they are.
     */
    private fun showBanner(bean: HotHeaderNavBean.DataBean.BannerBean?) {

        if (bean == null) {
            return
        }
        txt_title.text = bean.title
        img_headbg.setImageUrl(bean.img)
        ImageLoader.loadBitmap(this, bean.titleImg, 0, 0, Int.MIN_VALUE, Int.MIN_VALUE, object : ImageLoader.BitmapCallback {
            override fun onLoaded(bitmap: Bitmap?) {
                // A zero width would make the aspect ratio below divide by zero.
                if (bitmap == null || bitmap.width == 0) {
                    return
                }
                val width = bitmap.width
                val height = bitmap.height
                // Keep the title image's aspect ratio at a fixed width of 184dp
                val imageHeight = (height / width.toFloat() * DeviceInfoUtils.dpToPx(this@NewHotListActivity, 184f)).toInt()
                // For example, a 400x100 bitmap at density 2 gives 100/400 × 368 = 92px.
                val lp = img_center_small_thumbnail.layoutParams as ViewGroup.LayoutParams
                lp.height = imageHeight
                img_center_small_thumbnail.layoutParams = lp
                img_center_small_thumbnail.setImageBitmap(bitmap)
            }
        })
    }

    /**
     * Each nav entry becomes one ItemInfo, and its icon drawable id is passed through setCount.
     * The last entry marked isDefault is selected, or index 0 if none is.
     */
    private fun setupTabs(navs: List<HotHeaderNavBean.DataBean.NavBean>) {

        val infos = ArrayList<ItemInfo>()
        var selectedIndex = 0
        for (i in navs.indices) {
            val nav = navs[i]
            val iconResId = iconMap[nav.id] ?: R.drawable.hot_comment_icon
            val itemInfo = ItemInfo.Builder()
                .setTitle(nav.name)
                .setEnabled(true)
                .setCount(iconResId)
                .build()
            if (nav.isDefault) {
                selectedIndex = i
            }
            infos.add(itemInfo)
        }

        // With no entries the pager gets no adapter.
        if (infos.isEmpty()) {
            return
        }

        // Keeps two pages alive on each side of the current one.
        viewpager.offscreenPageLimit = 2
        val adapter = ViewPagerAdapter(supportFragmentManager)
        viewpager.adapter = adapter
        tab_layout.setupWithViewPagerAndTabs(viewpager, infos)
        tab_layout.setCurrentItem(selectedIndex)
        viewpager.currentItem = selectedIndex
        viewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                recordPage(navs[position].staticId)
                NBSActionInstrumentation.onPageSelectedExit()
            }
        })
        recordPage(navs[selectedIndex].staticId)
        // Clearing the tag means only the first page record carries it.
        pageTag = null
    }


    /**
     * Both back ids finish the activity. Both share ids open the share dialog only when the
     * network is available, and otherwise show a toast.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v?.id) {
            com.calrebex.news.R.id.load_back_iv,
            com.calrebex.news.R.id.image_back -> finish()
            com.calrebex.news.R.id.load_img_share,
            com.calrebex.news.R.id.img_share -> {
                if (NetworkUtil.isNetworkAvailable())
                    shareWeb()
                else
                    ToastUtil.getInstance(this@NewHotListActivity).show()
            }

        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Does nothing until a load has stored shareInfo. The dialog gets the current tab's staticId
     * and a channel built from chConfig.
     */
    private fun shareWeb() {
        val infoBean = shareInfo
        if (infoBean != null) {
            val imageUrls = ArrayList<String>()
            imageUrls.add(infoBean.thumbnail)
            val handler = ShareHandler(this)
            val url = infoBean.weburl
            val title = infoBean.title
            val description = infoBean.desc
            val staticId = if (navList != null) navList!![viewpager.currentItem]?.staticId else null
            var articleType = StatisticUtil.StatisticPageType.newsgroup.toString()
            var mArticleType = BaseShareUtil.ArticleType.other

            var mChannel = Channel(chConfig?.staticId)

            val dialog = ShareDialog2(
                this@NewHotListActivity, handler, url, title, description, imageUrls,
                staticId, articleType, mArticleType, null, mChannel, "", "",
                null, null, false, null, null,
                if (navList != null) navList!![viewpager.currentItem]?.staticId else null,
                true
            )
            // The screen-share option is shown only when the current tab yields at least one hot
            // item.
            val items = collectHotItems()
            if (items.size > 0) {
                dialog.setScreenShareVisible(true)
            }
            dialog.setScreenShareListener(this@NewHotListActivity)
            dialog.showShareDialog(this@NewHotListActivity)
        }

    }

    // Up to 8 non-advert items with a hot label from the current "hotspotlist" tab
    private fun collectHotItems(): ArrayList<ChannelItemBean> {
        // Returns an empty list when the current fragment is not yet known or is not the
        // "hotspotlist" tab.
        val items = ArrayList<ChannelItemBean>()
        val adapter = viewpager.adapter as ViewPagerAdapter
        val fragment = adapter.getCurrentFragment()
        if (fragment?.navId != "hotspotlist" || fragment == null) {
            return items
        }
        val list = fragment.adapter?.items
        if (list != null) {
            for (item in list) {
                // Every adapter item is cast to ChannelItemBean.
                val bean = item as ChannelItemBean
                if (bean.type != "advert" && bean.hotLabel != null) {
                    items.add(bean)
                    if (items.size == 8) {
                        break
                    }
                }
            }
        }
        return items
    }

    /**
     * For example, if tab A is recorded first and then tab B, A goes out with the intent's ref,
     * and B goes out with ref A.
     */
    private fun recordPage(id: String?) {
        val statisticBean = PageStatisticBean()
        statisticBean.id = id
        statisticBean.ref = pageRef
        statisticBean.type = StatisticUtil.StatisticPageType.newsgroup.toString()
        statisticBean.tag = pageTag
        PageStatistic.newPageStatistic().addPageStatisticBean(statisticBean).start()
        pageRef = id
    }


    /**
     * Only the visible page is resumed. The fragment manager passed in must not be null.
     */
    inner class ViewPagerAdapter(fm: FragmentManager?)
        : FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private var currentFragment: NewHotListFragment? = null

        fun getCurrentFragment(): NewHotListFragment? {
            return currentFragment
        }

        /**
         * Builds a page from the nav entry's url, staticId and id. FragmentPagerAdapter reuses
         * fragments it has already added, so this runs only for pages not yet created.
         */
        override fun getItem(position: Int): Fragment {
            val nav = navList!![position]
            return NewHotListFragment.newInstance(nav.url, nav.staticId, nav.id)
        }

        override fun getCount(): Int {
            return navList!!.size
        }

        /**
         * Remembers the primary page so collectHotItems can reach its list. The value is null
         * until the pager first sets a primary item.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            currentFragment = obj as NewHotListFragment
            super.setPrimaryItem(container, position, obj)
        }

    }

    /**
     * Builds a card share from shareInfo and the current tab's staticId, bundles it with the
     * collected hot items, and routes to the screen-share extension with the chConfig channel.
     */
    override fun screenShareClick() {
        val infoBean = shareInfo ?: return
        val cardShareBean = ShareScreenCardBean()
        cardShareBean.shareUrl = infoBean.weburl
        cardShareBean.shareTitle = infoBean.title
        cardShareBean.shareDesc = infoBean.desc
        cardShareBean.documentId = if (navList != null) navList!![viewpager.currentItem]?.staticId else null
        cardShareBean.shareImageUrl = infoBean.thumbnail
        cardShareBean.currentType = 11
        cardShareBean.mChannel = Channel(if (navList != null) navList!![viewpager.currentItem]?.staticId else null)

        val bundle = Bundle()
        bundle.putParcelable("com.tortemex.news2.activity.card_share_info", cardShareBean)
        bundle.putSerializable("com.tortemex.news2.activity.card_share_hotspot_list_info", collectHotItems())
        // These two parameter entries are stored explicitly as null.
        bundle.putSerializable("com.tortemex.news2.activity.sync_share_param_info", null)
        bundle.putSerializable("com.tortemex.news2.activity.share_param_info", null)
        val extension = Extension()
        extension.type = "typeShareScreenNewActivity"
        LinkRouter.openExtensionInChannelWithBundle(this@NewHotListActivity, extension, 0, Channel(chConfig?.staticId), bundle)
    }

    override fun isSwipeDismissEnabled(): Boolean {
        return true
    }

    /**
     * This and the lifecycle overrides below only wrap the superclass call with the networkbench
     * instrumentation calls.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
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
