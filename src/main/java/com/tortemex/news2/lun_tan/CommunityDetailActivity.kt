/*
 * Shows one community page: a collapsing header loaded from the intent's URL, a row of nav tabs,
 * and a paged list of posts for the selected tab. The flow starts in loadPage. loadHeadData
 * fetches the header, and its success callback calls bindHead, which sets navUrl from the first
 * tab, then starts loadListPage and sends the page statistic. List responses come back through the
 * loadComplete and loadFail overrides, which update the footer and empty view before handing off
 * to ListLoadableActivity. The tab clicks, the refresh icon and the footer tap share pageIndex,
 * navUrl, navGroupId, refreshing and dataLoaded. The list can only load once the header has set
 * navUrl.
 */
package com.tortemex.news2.lun_tan

import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewAnimator

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.lun_tan.bean.CommunityDetailListBean
import com.tortemex.news2.lun_tan.bean.CommunityHeadBean
import com.tortemex.news2.util.AppBarStateChangeListener
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.tortemex.news2.widget.LoadableViewWrapper
import com.jaltavia.loader.ListLoadableActivity
import com.jaltavia.loader.Request
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView

import unnamed.AppStateUtil
import unnamed.ChannelJumpUtil
import unnamed.ConnectionUtils
import unnamed.CustomListRequest
import unnamed.DensityUtil
import unnamed.LoadCallback
import unnamed.LoadableView
import unnamed.BeanLoadTask
import unnamed.ResponseParsers
import unnamed.ListUtils
import unnamed.PadUtil
import unnamed.ToastUtil
import unnamed.UrlBuilder

class CommunityDetailActivity : ListLoadableActivity<CommunityDetailListBean?>(), View.OnClickListener, PullRefreshRecyclerView.ListViewListener {
    /**
     * List endpoint of the selected nav tab, without the page parameter; loadListPage appends
     * "&page=N". While null or empty, no list request is made.
     */
    var navUrl: String? = null
    /**
     * Group of the selected tab; onNavTabClick compares against it so that tapping the current tab
     * does not reload.
     */
    var navGroupId: String? = null
    /**
     * Footer views taken from the recycler's footLoadStateView in initFootView; they stay null
     * until that runs.
     */
    var footView: View? = null
    var footProgress: View? = null
    var footText: TextView? = null
    var footLoadingWrapper: View? = null
    /**
     * Copied from the header response and forwarded in the bundle when img_note opens the post
     * writer.
     */
    var communityId: String? = null
    var communityTitle: String? = null
    /**
     * Used as the id of the page statistic record in sendPageStatistic.
     */
    var staticId: String? = null
    var communityStaticId: String? = null
    /**
     * Header endpoint from the intent; if URLUtil rejects it, loadHeadData shows the error view.
     */
    var headUrl: String? = null
    var extraCommunityId: String? = null
    /**
     * Fresh Channel handed to the adapter; bindHead later replaces the adapter's channel id with
     * the header's staticId.
     */
    val channel = Channel()
    var ref: String? = null
    var tag: String? = null
    /**
     * 1-based list page. The footer tap increments it, refreshes and type-1 loads reset it to 1,
     * and loadFail steps it back when the current page fails.
     */
    var pageIndex = 1
    var headDesc: CommunityHeadBean.DataBean.DescBean? = null
    var headData: CommunityHeadBean.DataBean? = null
    var adapter: ChannelRecyclerAdapter? = null
    /**
     * False while a list request is in flight; onNavTabClick ignores taps until a response or
     * failure sets it back to true.
     */
    var dataLoaded = false
    /**
     * Set by refreshFirstPage so that the next successful list response clears the old adapter
     * items before the base class handles the result.
     */
    var refreshing = false

    /**
     * Two footer looks: the loading look (grey text, no icon, no background) and the idle,
     * tappable look (padding, right-hand icon, background drawable). The progress view is hidden
     * in both, and the loading look keeps whatever padding an earlier idle call set.
     */
    private fun setFootLoadState(isLoading: Boolean) {
        footProgress?.visibility = View.GONE
        var color = resources.getColor(R.color.color_212223)
        var res: Drawable? = null
        var showStr: String
        if (isLoading) {
            color = resources.getColor(R.color.color_9E9E9E)
            footText?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            showStr = "内容加载中..."
        } else {
            val paddingHor = AppStateUtil.dip2px(this, 20f)
            val paddingVer = AppStateUtil.dip2px(this, 8f)
            val drawablePadding = AppStateUtil.dip2px(this, 4f)
            footText?.setPadding(paddingHor, paddingVer, paddingHor, paddingVer)
            footText?.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.load_more_icon), null)
            footText?.compoundDrawablePadding = drawablePadding
            showStr = "加载下一页"
            res = resources.getDrawable(R.drawable.community_load_next_bg)
        }
        footText?.text = showStr
        footText?.background = res
        footText?.setTextColor(color)
    }

    // Fades the top bar in while the header collapses
    private fun applyHeaderAlpha(offset: Float) {
        // offset is the collapsed fraction from 0 to 1. Values within 0.00001 of either end are
        // clamped, and the floating back button rl_load_back is shown only when fully expanded.
        // For example, 0.5 hides that button and sets all three top views to half opacity.
        var offset = offset
        if (offset <= 0.00001) {
            findViewById<RelativeLayout?>(R.id.rl_load_back)?.visibility = View.VISIBLE
            offset = 0f
        } else if (offset > 0.99999) {
            findViewById<RelativeLayout?>(R.id.rl_load_back)?.visibility = View.GONE
            offset = 1f
        } else {
            findViewById<RelativeLayout?>(R.id.rl_load_back)?.visibility = View.GONE
        }
        findViewById<TextView?>(R.id.txt_top_title)!!.alpha = offset
        findViewById<Toolbar>(R.id.top_bar).alpha = offset
        findViewById<ImageView>(R.id.image_back).alpha = offset
    }

    /**
     * Needs recycle_view to exist; gives the footer wrapper a fixed 54dp height and starts it in
     * the idle look.
     */
    private fun initFootView() {
        footView = (findViewById<View?>(R.id.recycle_view) as PullRefreshRecyclerView).footLoadStateView
        footProgress = footView?.findViewById(R.id.progress)
        footText = footView?.findViewById<TextView>(R.id.txt_foot_state)
        footLoadingWrapper = footView?.findViewById(com.calrebex.news.R.id.ll_loading_normal_wrapper)
        val params = footLoadingWrapper?.layoutParams as LinearLayout.LayoutParams
        params.height = AppStateUtil.dip2px(this, 54f)
        footLoadingWrapper?.layoutParams = params
        setFootLoadState(false)
    }

    /**
     * onCreate calls this twice. footLoadingWrapper is only set by initFootView, so only the
     * second call attaches the footer click.
     */
    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.load_back_iv).setOnClickListener(this)
        findViewById<ImageView?>(R.id.image_back)!!.setOnClickListener(this)
        findViewById<ImageView?>(R.id.img_note)!!.setOnClickListener(this)
        findViewById<LinearLayout?>(R.id.rl_declare)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.img_refresh_icon).setOnClickListener(this)
        footLoadingWrapper?.setOnClickListener(this)
    }

    /**
     * Shared by the refresh icon and tab switches: it marks a refresh, resets paging through the
     * base class, and requests page 1 of the current navUrl.
     */
    private fun refreshFirstPage() {
        refreshing = true
        firstLoad = true
        resetPageState()
        (findViewById<PullRefreshRecyclerView?>(R.id.recycle_view))!!.setLoadState(3)
        pageIndex = 1
        loadListPage(pageIndex)
    }

    /**
     * Pull-to-refresh is disabled, and paging is driven by the base class's pager. The adapter
     * starts empty with the placeholder channel's id.
     */
    private fun initRecyclerView() {
        (findViewById<PullRefreshRecyclerView?>(R.id.recycle_view))!!.setHasFixedSize(true)
        (findViewById<PullRefreshRecyclerView?>(R.id.recycle_view))!!.setPullRefreshEnable(false)
        (findViewById<PullRefreshRecyclerView?>(R.id.recycle_view))!!.setListViewListener(this)
        (findViewById<PullRefreshRecyclerView?>(R.id.recycle_view))!!.setItemViewCacheSize(64)
        (findViewById<PullRefreshRecyclerView?>(R.id.recycle_view))!!.setLayoutManager(LinearLayoutManager(this))
        adapter = ChannelRecyclerAdapter(this, channel, lifecycle)
        adapter?.setChannelId(channel.id)
        adapter?.setItems(ArrayList())
        (findViewById<PullRefreshRecyclerView?>(R.id.recycle_view))!!.setAdapter(adapter)
        // getPager comes from ListLoadableActivity; the recycler uses it as its load-more
        // listener.
        val loadMoreListener = getPager()
        (findViewById<PullRefreshRecyclerView?>(R.id.recycle_view))!!.setPageManager(loadMoreListener)
        (findViewById<PullRefreshRecyclerView?>(R.id.recycle_view))!!.setTriggerMode(0)
    }

    /**
     * The intent must carry the PageStatisticBean; if that extra is missing, the cast to a
     * non-null type throws. Its ref and tag are kept, and it becomes pageBean for
     * sendPageStatistic.
     */
    override fun initIntentData() {
        super.initIntentData()
        headUrl = getExtra("extra.com.ifeng.news2.url") as String?
        extraCommunityId = getExtra("extra.com.ifeng.news2.community_id") as String?
        val statisticBean = intent.getSerializableExtra("action.com.ifeng.new2.page.statistic.bean") as PageStatisticBean
        pageBean = statisticBean
        ref = statisticBean.ref
        tag = statisticBean.tag
    }

    /**
     * For type 1 the header is reloaded, and it chains the first list page; any other type only
     * returns the footer to its idle look. Both then delegate to the base class.
     */
    override fun loadPage(type: Int, extra: Int): Boolean {
        if (type == 1) {
            pageIndex = 1
            loadHeadData(pageIndex)
        } else {
            setFootLoadState(false)
        }
        return super.loadPage(type, extra)
    }

    /**
     * Exact string match on the page query parameter: "...&page=1" gives true, while "page=10" or
     * a missing parameter (null) gives false.
     */
    private fun isFirstPage(url: String?): Boolean {
        val builder = Uri.parse(url)
        val page = builder.getQueryParameter("page")
        return "1" == page
    }

    /**
     * Shows the loading view first. With an invalid headUrl, the error view is shown and the
     * refresh button hidden, yet a request with an empty URL is still started, and its result goes
     * through the same callback.
     */
    private fun loadHeadData(page: Int) {
        val requestUrl: String
        (findViewById<LoadableViewWrapper>(R.id.loadableViewWrapper)).showLoading()
        if (URLUtil.isValidUrl(headUrl)) {
            requestUrl = UrlBuilder.appendUserParams(headUrl)
            findViewById<RelativeLayout>(R.id.rl_refresh).visibility = View.VISIBLE
        } else {
            showError()
            findViewById<RelativeLayout?>(R.id.rl_refresh)!!.visibility = View.GONE
            requestUrl = ""
        }
        // On success, the ids are stored and bindHead runs before loadPostPage, because bindHead
        // sets the navUrl that loadListPage needs. A missing body or data shows the error view.
        val request = CustomListRequest<String, Any, CommunityHeadBean>(requestUrl, object : LoadCallback<CommunityHeadBean> {
            override fun loadComplete(request: BeanLoadTask<*, *, CommunityHeadBean>?) {
                val headBean = request?.result
                if (headBean != null && headBean.data != null) {
                    headData = headBean.data
                    staticId = headBean.data?.staticId
                    communityId = headBean.data?.communityId
                    communityStaticId = headBean.data?.staticId
                    bindHeadData(this@CommunityDetailActivity, headBean.data)
                    loadPostPage(this@CommunityDetailActivity, page)
                    sendStatistic(this@CommunityDetailActivity)
                } else {
                    showErrorState(this@CommunityDetailActivity)
                }
            }

            override fun loadFail(request: BeanLoadTask<*, *, CommunityHeadBean>?) {
                showErrorState(this@CommunityDetailActivity)
            }

            override fun postExecut(request: BeanLoadTask<*, *, CommunityHeadBean>?) {}
        }, CommunityHeadBean::class.java, ResponseParsers.createCommunityHeadParser(), false, 257)

        // Uses the app-wide bean loader, while list pages use the activity's own getLoader.
        IfengNewsApp.getBeanLoader().startLoading(request)
    }

    /**
     * Without a navUrl, it sets the recycler's load state to 2 and sends no request.
     */
    private fun loadListPage(page: Int) {
        if (TextUtils.isEmpty(navUrl)) {
            (findViewById<PullRefreshRecyclerView?>(R.id.recycle_view))!!.setLoadState(2)
            return
        }
        dataLoaded = false
        // Assumes navUrl already has a query string; for example "…?gid=5" with page 2 becomes
        // "…?gid=5&page=2" before the user parameters are appended.
        val url = UrlBuilder.appendUserParams(navUrl + "&page=" + page)
        // This activity is the callback, so the result arrives in its loadComplete or loadFail.
        // The request is high priority and never cached.
        val request = CustomListRequest<String, Any, CommunityDetailListBean?>(url, this, CommunityDetailListBean::class.java, ResponseParsers.createCommunityDetailListParser(), false, 257)
            .setPriority(Request.Priority.HIGH)
        request.setCacheable(false)
        getLoader().startLoading(request)
    }

    /**
     * Null data is ignored. Otherwise it fills the header views and the collapsed title, switches
     * the adapter to the header's staticId, builds the tabs (setting navUrl), and shows the write
     * button only when submit is "1".
     */
    private fun bindHead(data: CommunityHeadBean.DataBean?) {
        if (data == null) {
            return
        }
        adapter?.setChannelId(data.staticId)
        (findViewById<GalleryListRecyclingImageView>(R.id.img_headbg))?.setImageUrl(data.backgroundImg)
        (findViewById<GalleryListRecyclingImageView>(R.id.img_head))?.setImageUrl(data.icon)

        findViewById<TextView>(R.id.txt_name)?.text = data.title
        findViewById<TextView>(R.id.txt_sub_title)?.text = data.subTitle
        headDesc = data.desp
        headDesc?.let {
            findViewById<TextView>(R.id.txt_declare).text = it.text
        }
        findViewById<TextView>(R.id.txt_top_title)?.text = data.title
        communityTitle = data.title
        bindNavTabs(data.nav)
        findViewById<ImageView>(R.id.img_note)?.visibility =
            if ("1" == data.submit) View.VISIBLE else View.GONE
    }

    /**
     * A null or empty list returns early and leaves navUrl unchanged. Otherwise the tab row is
     * rebuilt: the first tab is preselected and becomes the current navUrl and navGroupId, and it
     * gets a 15dp left margin while later tabs get 10dp.
     */
    private fun bindNavTabs(dataList: List<CommunityHeadBean.DataBean.NavBean?>?) {
        if (!ListUtils.isNotEmpty(dataList) || dataList == null) {
            return
        }
        navUrl = dataList[0]?.url
        navGroupId = dataList[0]?.groupId
        if (findViewById<ViewGroup>(R.id.ll_nav_type) != null) {
            findViewById<LinearLayout>(R.id.ll_nav_type).removeAllViews()
        }
        val navViewSize = dataList.size
        for (i in 0 until navViewSize) {
            val navView = LayoutInflater.from(this).inflate(R.layout.item_community_nav_view, findViewById<ViewGroup>(R.id.ll_nav_type), false) as TextView

            navView.text = dataList[i]?.groupName
            setNavTabSelected(navView, i == 0)
            val params = navView.layoutParams as LinearLayout.LayoutParams
            if (i == 0) {
                params.leftMargin = AppStateUtil.dip2px(this, 15f)
            } else {
                params.leftMargin = AppStateUtil.dip2px(this, 10f)
            }
            navView.layoutParams = params
            // The lambda captures this tab's index i, which onNavTabClick uses to pick the URL and
            // group from the same list.
            navView.setOnClickListener { v -> onNavTabClick(this@CommunityDetailActivity, i, dataList, v) }
            findViewById<LinearLayout>(R.id.ll_nav_type).addView(navView)
        }
    }

    /**
     * Sends one community page-view record whose id is the header's staticId, with ref and rnum
     * copied from the intent's bean.
     */
    private fun sendPageStatistic() {
        val pageStatisticBean = PageStatisticBean()
        pageStatisticBean.id = staticId
        // Relies on pageBean having been set in initIntentData.
        pageStatisticBean.ref = pageBean!!.ref
        pageStatisticBean.type = StatisticUtil.StatisticPageType.community.toString()
        pageStatisticBean.rnum = pageBean!!.rnum
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start()
    }

    /**
     * A selected tab gets white bold text on the selected background; an unselected tab gets
     * normal text in the other color and no background.
     */
    private fun setNavTabSelected(tv: TextView, selected: Boolean) {
        val textColor = resources.getColor(if (selected) R.color.white else R.color.color_5A361E)
        val background: Drawable? = if (selected) resources.getDrawable(R.drawable.commubity_nav_type_select_bg) else null
        val styleType = if (selected) Typeface.BOLD else Typeface.NORMAL
        tv.setTextColor(textColor)
        tv.typeface = Typeface.defaultFromStyle(styleType)
        tv.setBackgroundDrawable(background)
    }

    private fun initAppBar() {
        (findViewById<AppBarLayout?>(R.id.appbarlayout))!!.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            // Maps the scroll offset to a 0..1 fraction; for example, verticalOffset -150 with
            // totalScrollRange 300 gives 0.5.
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                super.onOffsetChanged(appBarLayout, verticalOffset)
                val maxOffset = appBarLayout.totalScrollRange.toFloat()
                val alphaProgress = Math.abs(verticalOffset) / maxOffset
                dispatchHeaderOffset(this@CommunityDetailActivity, alphaProgress)
            }

            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State) {}
        })
        // The toolbar extends under the status bar
        val params = findViewById<Toolbar>(R.id.top_bar).layoutParams as ViewGroup.MarginLayoutParams
        // Height is the status bar plus 45dp, and the negative bottom margin of the same size
        // pulls the next view up under it. For example, a 72px status bar with 45dp equal to 135px
        // gives a height of 207 and a bottomMargin of -72. The back button is pushed down by the
        // status bar height.
        val statuHeight = AppStateUtil.getStatusBarHeight(this)
        params.height = statuHeight + DensityUtil.dp2px(45f)
        params.bottomMargin = -statuHeight
        findViewById<Toolbar?>(R.id.top_bar)!!.layoutParams = params
        val backBtnParams = findViewById<RelativeLayout?>(R.id.rl_load_back)!!.layoutParams as FrameLayout.LayoutParams
        backBtnParams.topMargin = statuHeight
        findViewById<RelativeLayout?>(R.id.rl_load_back)!!.layoutParams = backBtnParams
    }

    /**
     * Skipped while finishing; shows the content with a white back icon, whereas showError shows
     * the retry view with a grey one.
     */
    private fun showContent() {
        if (isFinishing) {
            return
        }
        (findViewById<LoadableViewWrapper?>(R.id.loadableViewWrapper))?.showNormal()
        findViewById<ImageView?>(R.id.load_back_iv)!!.setImageResource(R.drawable.custom_page_back_white)
    }

    private fun showError() {
        if (isFinishing) {
            return
        }
        (findViewById<LoadableViewWrapper?>(R.id.loadableViewWrapper))?.showRetryView()
        findViewById<ImageView?>(R.id.load_back_iv)!!.setImageResource(R.drawable.custom_page_back_grey)
    }


    /**
     * The wrapper's retry goes to loadHeadData(1) through the companion object, so a retry reloads
     * the header and then the list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PadUtil.adapt(this, resources.configuration, false)
        setContentView(R.layout.activity_community_detail)
        (findViewById<LoadableViewWrapper?>(R.id.loadableViewWrapper))!!.setOnRetryListener { v -> onRetry(this@CommunityDetailActivity, v) }
        bindClickListeners()
        initRecyclerView()
        initFootView()
        initAppBar()
        bindClickListeners()
    }

    /**
     * The wrapper that ListLoadableActivity drives for its loading and retry states.
     */
    override fun getLoadableView(): LoadableView? = findViewById<LoadableViewWrapper>(R.id.loadableViewWrapper)

    fun getCollapseType(): Boolean = true

    /**
     * Pull-to-refresh is disabled in initRecyclerView; reloads come from the refresh icon and tab
     * taps instead.
     */
    override fun onRefresh() {}

    override fun onRetry(view: View?) {
        super<ListLoadableActivity>.onRetry(view)
    }

    /**
     * Ignored while finishing. For page 1, it scrolls to the top, and an empty item list hides the
     * footer and shows ll_empty; later pages never show the empty state. dataLoaded is set true
     * before the base class handles the result, which re-enables tab taps.
     */
    override fun loadComplete(request: BeanLoadTask<*, *, CommunityDetailListBean?>) {
        if (isFinishing) {
            return
        }
        showContent()
        setFootLoadState(false)
        var hasNoData = false
        val requestUrl = request?.url.toString()
        val firstPage = isFirstPage(requestUrl)
        if (firstPage) {
            (findViewById<RecyclerView?>(R.id.recycle_view))?.scrollToPosition(0)
            hasNoData = ListUtils.isEmpty(request?.result?.itemList)
        }
        footView?.visibility = if (hasNoData)  View.GONE else View.VISIBLE
        findViewById<LinearLayout?>(R.id.ll_empty)?.visibility = if (hasNoData)  View.VISIBLE else View.GONE

        val recyclerView: PullRefreshRecyclerView = findViewById(R.id.recycle_view)
        if (recyclerView.isRefreshing()) {
            recyclerView.stopRefresh()
        }
        // Clearing happens only on success, so a failed refresh keeps the old items on screen.
        if (refreshing) {
            refreshing = false
            adapter?.items?.clear()
            adapter?.notifyDataSetChanged()
        }
        dataLoaded = true
        super.loadComplete(request)
    }

    override fun postExecut(request: BeanLoadTask<*, *, CommunityDetailListBean?>) {
        super.postExecut(request)
    }

    /**
     * If the first load has no header, the retry view is shown; once a header exists, the content
     * stays visible. Tab taps are re-enabled and the footer returns to its idle look.
     */
    override fun loadFail(request: BeanLoadTask<*, *, CommunityDetailListBean?>) {

        if (isFinishing) {
            return
        }

        val recyclerView: PullRefreshRecyclerView = findViewById(R.id.recycle_view)
        if (recyclerView.isRefreshing()) {
            recyclerView.stopRefresh()

        }
        if (firstLoad && headData == null) {
            (findViewById<View?>(R.id.loadableViewWrapper))?.visibility = View.VISIBLE
            findViewById<LoadableViewWrapper?>(R.id.loadableViewWrapper)?.showRetryView()
        } else if (headData != null) {
            showContent()
        }
        dataLoaded = true
        setFootLoadState(false)
        // Rolls back only when the failed request is for the current page above 1. For example, if
        // pageIndex is 3 and page=3 fails, pageIndex becomes 2, so the next footer tap asks for
        // page 3 again.
        if (pageIndex > 1 && Uri.parse(request.url.toString()).getQueryParameter("page") == pageIndex.toString()) {
            pageIndex--
        }
        super.loadFail(request)
    }

    /**
     * Back icons close the page. img_note opens the post writer with the header's ids. rl_declare
     * opens the description link only once a header description exists. The refresh icon spins
     * once for 400ms and reloads page 1. The footer moves to the next page and shows the loading
     * look.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            com.calrebex.news.R.id.load_back_iv, com.calrebex.news.R.id.image_back -> finish()
            com.calrebex.news.R.id.img_note -> {
                val extension = Extension()
                extension.type = "writePost"
                val bundle = Bundle()
                bundle.putString("extra.com.ifeng.news2.community_id", communityId)
                bundle.putString("extra.com.ifeng.news2.community_title", communityTitle)
                bundle.putString("extra.com.ifeng.news2.community_staticid", communityStaticId)
                ChannelJumpUtil.openLink(this, extension, 0, null, bundle)

            }
            com.calrebex.news.R.id.rl_declare -> headDesc?.let { desp ->
                val bundle = Bundle()
                bundle.putBoolean("com.tortemex.news2.right_share ", false)
                ChannelJumpUtil.openLink(this, desp.link, 0, null, bundle)
            }
            com.calrebex.news.R.id.img_refresh_icon -> {
                findViewById<ImageView?>(R.id.img_refresh_icon)!!.clearAnimation()
                val animator = ObjectAnimator.ofFloat(findViewById<ImageView?>(R.id.img_refresh_icon), "rotation", 0f, 360f)
                animator.duration = 400
                animator.interpolator = LinearInterpolator()
                animator.start()
                refreshFirstPage()
            }
            com.calrebex.news.R.id.ll_loading_normal_wrapper -> {
                pageIndex++
                setFootLoadState(true)
                loadListPage(pageIndex)
            }
        }
    }

    /**
     * Helpers that forward to the activity's private methods; listeners and callbacks call them
     * with the activity passed explicitly.
     */
    companion object {
        private fun dispatchHeaderOffset(activity: CommunityDetailActivity, offset: Float) {
            activity.applyHeaderAlpha(offset)
        }

        private fun loadPostPage(activity: CommunityDetailActivity, page: Int) {
            activity.loadListPage(page)
        }

        private fun bindHeadData(activity: CommunityDetailActivity, data: CommunityHeadBean.DataBean?) {
            activity.bindHead(data)
        }

        private fun sendStatistic(activity: CommunityDetailActivity) {
            activity.sendPageStatistic()
        }

        private fun showErrorState(activity: CommunityDetailActivity) {
            activity.showError()
        }

        private fun onRetry(activity: CommunityDetailActivity, view: View) {
            activity.loadHeadData(1)
        }


        /**
         * Ignored while a list request is in flight, or when offline, in which case a toast is
         * shown. Tapping the tab whose group is already current returns before anything else
         * changes. For any other tab, that tab is selected, navUrl and navGroupId switch to it,
         * and page 1 is reloaded; the loop then keeps deselecting the tabs after it.
         */
        private fun onNavTabClick(activity: CommunityDetailActivity, index: Int, dataList: List<CommunityHeadBean.DataBean.NavBean?>, view: View?) {
            if (!activity.dataLoaded) {
                return
            }
            if (!ConnectionUtils.isNetworkConnected(activity)) {
                ToastUtil.showToast(activity, activity.resources.getString(R.string.network_not_connected))
                return
            }
            val childCount = activity.findViewById<ViewGroup>(R.id.ll_nav_type).childCount
            for (i in 0 until childCount) {
                val v = activity.findViewById<LinearLayout>(R.id.ll_nav_type).getChildAt(i) as TextView
                if (i != index) {
                    activity.setNavTabSelected(v, false)
                } else {
                    if (activity.navGroupId == dataList[i]!!.groupId) {
                        return
                    }
                    activity.setNavTabSelected(v, true)
                    activity.navUrl = dataList[i]!!.url
                    activity.navGroupId = dataList[i]!!.groupId
                    activity.refreshFirstPage()
                }
            }
        }
    }


}
