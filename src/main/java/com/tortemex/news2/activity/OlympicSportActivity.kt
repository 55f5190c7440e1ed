/*
 * Shows a paged Olympic sport feed. Pages of SportListBean are requested from a formatted URL
 * through the base loader. On the first page it builds a banner header, a secondary navigation
 * header and a rolling strip of hot comments above the channel list. postExecut clears results
 * whose data_2 is empty before the base class sees them. loadComplete then fills the headers, the
 * floating comment button and the comment doc id that the comment writer later sends. Scrolling
 * recolours the status bar from the nav header's position, and the lifecycle callbacks pause and
 * resume the comment strip.
 */
package com.tortemex.news2.activity

import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.tortemex.news2.R
import com.tortemex.news2.adapter.OlympicAutoScrollAdapter
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.CommentParamBean
import com.tortemex.news2.bean.SportListBean
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.ChannelListUnit
import com.tortemex.news2.channel.header.NormalHeadView
import com.tortemex.news2.channel.header.OlympicHeaderView
import com.tortemex.news2.comment.NormalCommentWriteFragment
import com.tortemex.news2.comment.new_comment.CommentNewItemBean
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.LoadableViewWrapper
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.loader.ListLoadableActivity
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView
import kotlinx.android.synthetic.main.activity_sport_layout.*
import unnamed.BeanLoadTask
import unnamed.ChannelItemRenderUtil
import unnamed.CollectionUtils
import unnamed.AppConfig
import unnamed.Config
import unnamed.DrawableUtil
import unnamed.ImageLoader
import unnamed.ExtendedImageRequest
import unnamed.ImageRequest
import unnamed.LoadableView
import unnamed.NetworkUtils
import unnamed.ResponseParser
import unnamed.ResponseParsers
import unnamed.DeviceInfoUtils
import unnamed.StatusBarUtil
import unnamed.ThemeUtil
import unnamed.ToastUtil
import unnamed.UrlBuilder
import java.io.Serializable
import java.util.ArrayList

/**
 * 奥运赛事
 */
@NBSInstrumented
class OlympicSportActivity : ListLoadableActivity<SportListBean>(), View.OnClickListener, PullRefreshRecyclerView.ListViewListener {
    /**
     * Holds the banner header. It is added once as the first list header in initRecyclerView and
     * filled by showHeader.
     */
    private var headerFrame: FrameLayout? = null
    private var olympicHeader: OlympicHeaderView? = null
    private var dataUrl: String? = null
    private var adapter: ChannelRecyclerAdapter? = null
    /**
     * Second list header, sitting below headerFrame, that holds the nav header. Its top edge
     * drives updateStatusBar.
     */
    private var normalHeadFrame: FrameLayout? = null
    private var normalHead: NormalHeadView? = null
    private var commentFragment: NormalCommentWriteFragment? = null
    /**
     * Set once a loaded page has more than one list unit. onResume reads it to decide whether to
     * restart the comment strip.
     */
    private var hasSportData: Boolean = false
    private var showRank: Boolean = false
    private val channel = Channel(StatisticUtil.StatisticPageType.aoyun.toString())
    /**
     * Stays empty until a page brings a non-empty comment doc id. buildCommentParam sends it as
     * both the article id and the comment URL.
     */
    private var commentDocId: String = ""
    /**
     * Read only when showHeader first builds the banner, so a value that arrives after that never
     * reaches the header.
     */
    private var bannerUrl: String = ""
    private var page: Int = 1
    private var ref: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, which reaches views of activity_sport_layout
        // through synthetic accessors.
        setContentView(R.layout.activity_sport_layout)
        initViews()
        initStatistic()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    fun initViews() {
        findViewById<LoadableViewWrapper>(R.id.load_state_view).setOnRetryListener(this)
        initRecyclerView()
        val params = iv_close.layoutParams as RelativeLayout.LayoutParams
        // Keeps the close button clear of the status bar: its top margin is the status bar height
        // plus 15dp converted to pixels.
        params.topMargin = DeviceInfoUtils.getStatusBarResHeight(this) + DeviceInfoUtils.dpToPx(this, 15f)
        iv_close.layoutParams = params
        float_iv.setOnClickListener(this)
        iv_close.setOnClickListener(this)
        // Loading stays on until loadComplete calls showNormal, or until loadFail shows retry on
        // the first load.
        findViewById<LoadableViewWrapper>(R.id.load_state_view).showLoading()
    }

    override fun  initIntentData(){
        super.initIntentData()
        // The extra must be present, because a missing one makes the non-null cast throw. A null
        // ref also throws at the !! below.
        val b = intent.getSerializableExtra("action.com.ifeng.new2.page.statistic.bean") as PageStatisticBean
        pageBean = b
        ref = pageBean?.getRef()!!
    }

    private fun initStatistic() {
        builtPageBean.id = StatisticUtil.StatisticPageType.aoyun.toString()
        builtPageBean.type = StatisticUtil.StatisticPageType.other.toString()
        // Uses whatever ref holds at this point. Before initIntentData assigns it, that is the empty
        // string.
        builtPageBean.ref = ref
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start()
    }

    /**
     * 轮播的热评数据
     */
    private fun showScrollComments(list: List<SportListBean.SportDataBean.CommentsBean>?) {
        // A null or empty list leaves the strip hidden and not scrolling.
        if (CollectionUtils.isEmpty(list)) return

        val params = auto_scroll_recyclerview.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = DeviceInfoUtils.getStatusBarResHeight(this) + DeviceInfoUtils.dpToPx(this, 10f)
        auto_scroll_recyclerview.layoutParams = params
        auto_scroll_recyclerview?.visibility = View.VISIBLE
        // Two horizontal rows, so the comments fill two lanes that scroll sideways.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
        auto_scroll_recyclerview?.layoutManager = layoutManager
        val adapter = OlympicAutoScrollAdapter(list)
        auto_scroll_recyclerview?.adapter = adapter
        auto_scroll_recyclerview?.startAutoScroll()
    }

    fun initRecyclerView(): Unit {

        sport_recycle_view.setHasFixedSize(true)
        // Pull refresh is off, which is why onRefresh is empty. Data arrives only through paging.
        sport_recycle_view.setPullRefreshEnable(false)
        sport_recycle_view.setListViewListener(this)
        sport_recycle_view.addOnScrollListener(scrollListener)
        sport_recycle_view.setItemViewCacheSize(58)
        sport_recycle_view.layoutManager = LinearLayoutManager(this)
        adapter = ChannelRecyclerAdapter(this, channel, lifecycle)
        adapter?.setChannelId(channel.id)
        adapter?.setItems(ArrayList<ChannelItemBean>())

        // The null checks keep each frame from being added twice. headerFrame is added first, so
        // the banner sits above the nav header.
        if(headerFrame == null){
            headerFrame = FrameLayout(this)
            sport_recycle_view.addHeaderView(headerFrame)
        }

        if(normalHeadFrame == null){
            normalHeadFrame = FrameLayout(this)
            sport_recycle_view.addHeaderView(normalHeadFrame)
        }

        sport_recycle_view.adapter = adapter
        val pager = getPager()
        sport_recycle_view.setPageManager(pager)
        sport_recycle_view.setTriggerMode(0)

    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            updateStatusBar()
        }
    }

    private fun updateStatusBar(){
        // normalHeadFrame is set in initRecyclerView. If it were null here, this throws.
        val top = normalHeadFrame?.top ?: throw NullPointerException()
        // A top of 0 or less means the nav header has reached the top of the list. The bar then
        // turns opaque with the themed colour, and its icon style follows night mode. Otherwise it
        // stays transparent over the banner.
        if(top <= 0){
            StatusBarUtil.setStatusBarType(this, 1, !ThemeUtil.isNightMode())
            // Clearing the translucent flag and setting the bar colour happen only on API 23 and
            // up.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = resources.getColor(R.color.day_FFFFFF_night_212223)
            }
        }else{
            StatusBarUtil.setStatusBarType(this, 1, false)
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.TRANSPARENT
            }
        }
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // Dispatches on the view id: the float button opens the comment writer and the close
        // button finishes the activity.
        when (v?.id) {
            com.calrebex.news.R.id.float_iv -> {
                showCommentWriter()
            }
            com.calrebex.news.R.id.iv_close -> {
                finish()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * 跳转评论界面
     */
    fun showCommentWriter() {
        // When offline, only a toast appears and no fragment is created.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.make(this).show()
            return
        }

        // A new fragment is created on each tap, and the field keeps only the latest one.
        commentFragment = NormalCommentWriteFragment()

        val bundle = Bundle()
        val bean = buildCommentParam()

        bean?.setReplyingComment(null)
        bean?.setNewReplyComment(null)

        bean?.setWriteCommentTag(StatisticUtil.TagId.t56.toString())

        bundle.putSerializable("comment_param_bean", bean as Serializable?)
        bundle.putBoolean("from_olmpic",true)
        bundle.putInt("input_max_length",20)
        bundle.putBoolean("show_write_length_ui",true)
        bundle.putSerializable("action.com.ifeng.new2.page.statistic.bean", PageStatisticBean())

        // Every method of this callback is empty, so a sent or failed comment changes nothing on
        // this screen.
        commentFragment?.setCommentListener(CommentWriteCallback())
        commentFragment?.setArguments(bundle)
        commentFragment?.show(getSupportFragmentManager(), "comment")
    }

    /**
     * build param
     */
    private fun buildCommentParam(): CommentParamBean {
        // articleId and commentURL both take commentDocId, which is empty until loadComplete has
        // seen one. The channel and verify fields both take channel.id.
        return CommentParamBean.newCommentParamBean()
                .articleId(commentDocId)
                .articleType(StatisticUtil.StatisticPageType.aoyun.toString())
                .title("奥运会弹幕")
                .commentURL(commentDocId)
                .channelId(channel.id)
                .commentVerify(channel.id)
                .addPageType(StatisticUtil.StatisticPageType.aoyun.toString())
                .build()
    }

    /**
     * 加载更多回调
     */
    override fun loadPage(page: Int, pagetype: Int): Boolean {
        // Starts this activity's own request, records the page, then lets the base class do its
        // paging and supply the return value.
        loadPage(page)
        this.page = page
        return super.loadPage(page, pagetype)
    }

    fun loadPage(page: Int) {
        // olympicUrl is a format string that takes the page number.
        val olympicsUrl = String.format(AppConfig.olympicUrl, page)
        // The built URL goes into the task. loadComplete later decides first-page handling from
        // the page query value of the task parameter.
        dataUrl = UrlBuilder.build(olympicsUrl)
        val task = BeanLoadTask<String?, Void, SportListBean>(dataUrl, this, SportListBean::class.java, ResponseParsers.createSportListParser(), false, 257)
        getLoader().startLoading(task)
    }

    override fun postExecut(task: BeanLoadTask<*, *, SportListBean>?) {
        val b: SportListBean? = task?.getResult()
        // A result whose data_2 is null or empty is nulled before super runs, so loadComplete sees
        // no result and returns early. A result that is already null passes through unchanged.
        if(b != null){
            val data = b.getData_2()
            if (data == null || data.isEmpty()) {
                if(task != null) task.setResult(null)
            }
        }

        super.postExecut(task)
    }

    override fun loadComplete(task: BeanLoadTask<*, *, SportListBean>?) {
        if(this.isFinishing){
            return
        }
        if(sport_recycle_view.isRefreshing()){
            sport_recycle_view.stopRefresh()
        }
        // A null result, such as one cleared by postExecut, ends here without touching the state
        // view.
        val bean = task?.getResult() ?: return
        if (bean.getData() == null) {  //防止card数据为空
            return
        }
        // A null parameter becomes the string "null", which parses with no page query, so it
        // counts as not first.
        val isFirstPage = isFirstPage(task?.getParam().toString())
        val data = bean.getData()
        if (data != null) {
            // A non-empty doc id is always stored. The float button is shown and its image loaded
            // only on the first page.
            if(CollectionUtils.isNotEmpty(data.getCommentDocId())){
                commentDocId = data.getCommentDocId().toString()
                if(CollectionUtils.isNotEmpty(commentDocId) && isFirstPage){
                    float_iv.visibility = View.VISIBLE
                    ImageLoader.load(ExtendedImageRequest.ExtendedBuilder(this@OlympicSportActivity,DrawableUtil.getDrawable(R.drawable.olympic_float))
                            .setImageView(float_iv).setSizeHint(3).createRequest())
                }
            }

            if (isFirstPage){
                if (CollectionUtils.isNotEmpty(data.getBannerImg())){
                    bannerUrl = data.getBannerImg().toString()
                }
                // Only the exact string "1" turns ranking on. A null, "0" or "true" all give
                // false.
                showRank = "1" == data.getShowRank()
            }

        }

        if(data?.getList() != null){
            val list = data.getList()
            // At least two list units are needed. A page with one unit fills no headers and leaves
            // hasSportData unchanged.
            if(list?.size!! > 1){
                if(isFirstPage){
                    showHeader(showRank)
                    showNavHead(data.getList()!!)
                    // Re-reads the comments from the same task result as data.
                    val lists = (task?.getResult() as SportListBean?)?.getData()?.getComments()
                    showScrollComments(lists)
                }

                hasSportData = true
            }
        }

        // showNormal is called both before and after super.loadComplete, so normal is the last
        // state this method sets whatever the base does.
        load_state_view.showNormal()

        super.loadComplete(task)
        load_state_view.showNormal()
    }

    private fun isFirstPage(url: String): Boolean{
        val uri = Uri.parse(url)
        // An exact string match: page=1 gives true, while page=01 or a missing page gives false.
        return "1" == uri.getQueryParameter("page")
    }

    override fun loadFail(task: BeanLoadTask<*, *, SportListBean>?) {
        if(this.isFinishing){
            return
        }

        if(sport_recycle_view.isRefreshing()){
            sport_recycle_view.stopRefresh()
        }

        // The retry view appears only when the first load fails. Later page failures leave the
        // list as it was.
        if(isFirstLoad){
            load_state_view.visibility = View.VISIBLE
            load_state_view?.showRetry()
        }

        super.loadFail(task)

        if(!NetworkUtils.isNetworkAvailable()){
            ToastUtil.make(this).show()
        }

        // When online and the pager still has pages, the footer is set to state 2. When offline,
        // the footer is left as super set it.
        if(NetworkUtils.isNetworkAvailable()){
            val pager = getPager()
            if(pager.canLoadMore()){
                sport_recycle_view.setFooterState(2)
            }

        }
    }

    private fun showHeader(showRank: Boolean): Unit {
        // showHeaderImage runs only when the header is first built, so later bannerUrl and
        // showRank values are not applied. Clearing the frame before adding keeps it at one child.
        if(olympicHeader == null){
            olympicHeader = OlympicHeaderView(this)
            olympicHeader?.showHeaderImage(bannerUrl, showRank)

        }

        headerFrame?.removeAllViews()
        headerFrame?.addView(olympicHeader)

    }

    private fun showNavHead(list: ArrayList<ChannelListUnit>){

        // Walks the units from the end, so the last unit typed secondnav (any case) is chosen. The
        // loop stops there even when that unit's item list is empty. For example, with types
        // [list, secondnav, secondnav with no items], nothing is shown.
        for(i in list.indices.reversed()){
            val unit = list[i]
            if(!"secondnav".equals(unit.type, true)){
                continue
            }

            if(unit.item != null && !unit.item.isEmpty()){


                // The first use builds the view and attaches it with no bottom line. Later calls
                // only refresh its data in place.
                if(normalHead == null){
                    normalHead = NormalHeadView(this)
                    normalHead?.setData(channel, unit.item, unit.listTypeStyle)
                    if(normalHeadFrame == null){
                        normalHeadFrame = FrameLayout(this)
                        sport_recycle_view.addHeaderView(normalHeadFrame)
                    }
                    normalHeadFrame?.removeAllViews()
                    normalHeadFrame?.addView(normalHead)
                    normalHead?.setBottomLineStyle("none")
                }else{
                    normalHead?.setData(channel, unit.item, unit.listTypeStyle)
                }
            }

            break
        }

    }


    override fun finish() {
        super.finish()
        // The transition is set on every finish, so the close button and any other path that
        // finishes the activity animate alike.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
    }


    override fun onPause() {
        super.onPause()
        // Pairs with the restart in onResume, so the strip does not scroll while the activity is
        // paused.
        auto_scroll_recyclerview?.stopAutoScroll()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        // Restarts only after a loaded page has set hasSportData.
        if(hasSportData){
            auto_scroll_recyclerview.startAutoScroll()
        }
        // On every resume, the adapter refreshes its items' return labels.
        adapter?.notifyItemDataChanged {
            ChannelItemRenderUtil.updateReturnLabel(adapter)
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the adapter after the base teardown.
        adapter?.release()
    }

    /** The list's retry row reloads as the base's retry does. */
    override fun onRetry(view: View?) {
        super<ListLoadableActivity>.onRetry(view)
    }

    override fun onRefresh() {
    }

    override fun isPagingEnabled(): Boolean {
        return true
    }

    /**
     * This screen drives load_state_view itself in loadComplete and loadFail, and returns null
     * here.
     */
    override fun getLoadableView(): LoadableView? {
        return null
    }

    private class CommentWriteCallback : NormalCommentWriteFragment.CommentWriteListener {
        override fun onDismissed() {

        }

        override fun onCommentSent(commentItemBean: CommentNewItemBean) {

        }

        override fun onSubmitFailed(code: Int, message: String) {

        }

        override fun onSpeechStarted() {

        }

        override fun onSpeechPaused() {

        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Reports the key to the instrumentation hook, then leaves handling to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }


    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        // The state monitor is told before super on start and on stop, so the two calls pair up
        // per activity name.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }


}
