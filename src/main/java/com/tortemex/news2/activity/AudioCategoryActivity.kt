/*
 * Shows a two-level browser of audio content: a vertical list of categories, a horizontal strip of
 * tags for the chosen category, and a paged list of albums for that category and tag. onCreate
 * wires the three lists, records a page statistic and requests the categories; when they arrive,
 * applyCategories picks one, and selectCategory rebuilds its tags, selects the first and calls
 * reloadAlbums. Album pages are requested by loadAlbums and come back to loadComplete or loadFail.
 * categoryId, tagName and pageNumber are shared state: each album request reads the first two, and
 * the callbacks read pageNumber to tell a first page from a later one.
 */
package com.tortemex.news2.activity

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.adapter.AudioTagListAdapter
import com.tortemex.news2.bean.AudioCategoryBean
import com.tortemex.news2.bean.AudioCategoryData
import com.tortemex.news2.bean.AudioCategoryTagBean
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.entity.ChannelItemBean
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
import unnamed.AudioCategoryAdapter
import unnamed.BeanLoadListener
import unnamed.BeanLoadTask
import unnamed.AppConfig
import unnamed.Config
import unnamed.DensityUtil
import unnamed.DeviceInfoUtils
import unnamed.EmptyUtils
import unnamed.LoadableView
import unnamed.NetworkUtil
import unnamed.ResponseParsers
import unnamed.RetryListener
import unnamed.ToastUtil
import unnamed.UrlBuilder

/**
 * The activity is its own listener for back clicks, category clicks and tag selection; the generic
 * argument is the result type of one album page.
 */
@NBSInstrumented
class AudioCategoryActivity : ListLoadableActivity<AudioCategoryData>(), View.OnClickListener,
    AdapterView.OnItemClickListener, AudioTagListAdapter.OnTagSelectedListener {
    /**
     * Wraps categoryList itself, so changes to that list appear only after notifyDataSetChanged.
     */
    private var categoryAdapter: AudioCategoryAdapter? = null
    private var statisticId: String? = null
    /**
     * Created once in initCategoryList and handed to categoryAdapter, so later updates clear and
     * refill this same instance rather than replacing it.
     */
    private var categoryList: ArrayList<AudioCategoryBean.DataBean.DataItem>? = null
    /**
     * Shared with tagAdapter in the same way as categoryList, and rebuilt in place by
     * selectCategory.
     */
    private var tagList: ArrayList<AudioCategoryTagBean>? = null
    /**
     * Category URL from the intent; when it is empty, loadCategories falls back to the configured
     * default URL.
     */
    private var url: String? = null
    /**
     * Seeded from the intent so applyCategories can preselect that category, then overwritten on
     * each selection; loadAlbums does nothing while it is empty.
     */
    private var categoryId: String? = null
    /**
     * Tag formatted into each album URL; selectCategory changes it only when the chosen category
     * has tags.
     */
    private var tagName: String? = null
    private var tagAdapter: AudioTagListAdapter? = null
    private var albumAdapter: ChannelRecyclerAdapter? = null
    /**
     * Page most recently requested; loadComplete and loadFail compare it with 1 to choose between
     * the full-area retry view and a footer state.
     */
    private var pageNumber: Int = 0

    /**
     * Puts 4 dp on the left and right of every tag, so neighbouring tags end up 8 dp apart.
     */
    class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.left = DensityUtil.dip2px(4F)
            outRect.right = DensityUtil.dip2px(4F)
        }
    }

    /**
     * The non-null cast requires the statistic bean extra to be present; a missing extra makes the
     * cast throw.
     */
    public override fun initIntentData() {
        super.initIntentData()
        categoryId = getExtra("extra.com.ifeng.news2.audio.category.cate.id") as String?
        url = getExtra("extra.com.ifeng.news2.url") as String?
        pageBean =
            intent.getSerializableExtra("action.com.ifeng.new2.page.statistic.bean") as PageStatisticBean
    }

    /**
     * The layout must be set before any findViewById, and the lists and their adapters must exist
     * before loadCategories, whose callbacks fill categoryList and notify the adapters.
     */
    public override fun onCreate(bundle: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(bundle)
        setContentView(R.layout.audio_category_activity)
        findViewById<ImageView>(R.id.audio_category_iv_back)?.setOnClickListener(this)
        findViewById<LoadableViewWrapper>(R.id.load_wrapper_audio_category)
            ?.setOnRetryListener(object : RetryListener {
                override fun onRetry(view: View?) {
                    this@AudioCategoryActivity.loadCategories()
                }
            })
        adjustTopBarMargin()
        initCategoryList()
        initTagList()
        initAlbumList()
        recordPageStatistic()
        loadCategories()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Marks only the clicked row as selected, stores its id and rebuilds the tags; clicking
     * position 2 of four rows leaves the flags false, false, true, false.
     */
    public override fun onItemClick(
        adapterView: AdapterView<*>?,
        view: View?,
        position: Int,
        j: Long
    ) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this)
        for (i in 0 until categoryList!!.size) {
            categoryList!![i].isSelected = i == position
        }
        categoryAdapter?.notifyDataSetChanged()
        categoryId = categoryList?.get(position)?.id
        // If the clicked category has no tags, selectCategory hides the strip and no album reload
        // happens from this click.
        selectCategory(position)
        NBSActionInstrumentation.onItemClickExit()
    }

    private fun recordPageStatistic() {
        val pageStatisticBean = pageBean
        pageStatisticBean.id = pageBean.id
        pageStatisticBean.type = StatisticUtil.StatisticPageType.other.toString()
        // Prefixes rnum with the tag. For example, tag "a" and rnum "3" give "a_3".
        // pageStatisticBean is the same object as pageBean, so the incoming bean
        // itself is changed.
        pageStatisticBean.rnum = pageStatisticBean.tag + "_" + pageStatisticBean.rnum
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start()
        statisticId = pageStatisticBean.id
    }

    private fun adjustTopBarMargin() {
        // The cast requires the top bar's parent to be a LinearLayout; any other parent type makes
        // it throw.
        val layoutParams = findViewById<RelativeLayout>(R.id.audio_category_top_bar_layout)
            ?.layoutParams as LinearLayout.LayoutParams
        // Push the top bar below the status bar
        layoutParams.topMargin = DeviceInfoUtils.getStatusBarResHeight(this)
        findViewById<RelativeLayout>(R.id.audio_category_top_bar_layout)?.setLayoutParams(layoutParams)
    }

    /**
     * The adapter is given the same list object kept in categoryList, so applyCategories can
     * refill it without rebinding.
     */
    private fun initCategoryList() {
        this.categoryList = ArrayList()
        findViewById<ListView>(R.id.listview_audio_category)?.setOnItemClickListener(this)
        this.categoryAdapter = AudioCategoryAdapter(this, this.categoryList)
        findViewById<ListView>(R.id.listview_audio_category)?.setAdapter(this.categoryAdapter)
        findViewById<ListView>(R.id.listview_audio_category)?.setOnItemClickListener(this)
        this.tagList = ArrayList()
    }

    private fun initTagList() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        findViewById<RecyclerView>(R.id.recyclerView_audio_category_taglist)
            ?.setLayoutManager(linearLayoutManager)
        this.tagAdapter = AudioTagListAdapter(this.tagList, this)
        findViewById<RecyclerView>(R.id.recyclerView_audio_category_taglist)?.setAdapter(this.tagAdapter)
        findViewById<RecyclerView>(R.id.recyclerView_audio_category_taglist)
            ?.addItemDecoration(SpaceItemDecoration())
    }

    private fun initAlbumList() {
        // Retrying the album wrapper goes to onRetry, which restarts albums from page 1.
        findViewById<LoadableViewWrapper>(R.id.audio_category_album_load_wrapper).setOnRetryListener(this)
        findViewById<LoadableViewWrapper>(R.id.audio_category_album_load_wrapper).showLoading()
        findViewById<PullRefreshRecyclerView>(R.id.audio_category_album_recyclerview)
            .setLayoutManager(LinearLayoutManager(this))
        findViewById<PullRefreshRecyclerView>(R.id.audio_category_album_recyclerview).setTriggerMode(0)
        // Keeps up to 58 off-screen item views cached for reuse.
        findViewById<PullRefreshRecyclerView>(R.id.audio_category_album_recyclerview).setItemViewCacheSize(58)
        findViewById<PullRefreshRecyclerView>(R.id.audio_category_album_recyclerview).setItemAnimator(null)
        findViewById<PullRefreshRecyclerView>(R.id.audio_category_album_recyclerview).initFooter()
        // Pull-to-refresh is off, so albums reload only on category or tag changes and retry.
        findViewById<PullRefreshRecyclerView>(R.id.audio_category_album_recyclerview).setPullRefreshEnable(false)
        // The page manager comes from the base class; loadPage below turns its page requests into
        // album loads.
        val pageListener = getPageManager()
        findViewById<PullRefreshRecyclerView>(R.id.audio_category_album_recyclerview).setPageManager(pageListener)
        initAlbumAdapter()
    }

    /**
     * Starts with an empty item list, which reloadAlbums clears again on each new category or tag.
     */
    fun initAlbumAdapter() {
        this.albumAdapter = ChannelRecyclerAdapter(this, getLifecycle())
        this.albumAdapter?.setItems(ArrayList<ChannelItemBean>())
        findViewById<PullRefreshRecyclerView>(R.id.audio_category_album_recyclerview)
            .setAdapter(this.albumAdapter)
    }

    /**
     * pageNumber is set before the request starts, so the callbacks can tell which page they
     * answer; the base class then does its own page bookkeeping.
     */
    public override fun loadPage(pageNo: Int, pageSize: Int): Boolean {
        this.pageNumber = pageNo
        loadAlbums(pageNo)
        return super.loadPage(pageNo, pageSize)
    }

    /**
     * The isFinishing check keeps a late result from touching the views of a closing activity.
     */
    public override fun loadComplete(context: BeanLoadTask<*, *, AudioCategoryData>) {
        if (isFinishing) {
            return
        }
        val data = context.getResult() as AudioCategoryData
        // Compares the base class's page number with the page count from the server; for example
        // page 3 of 3 sets footer state 2.
        if (this.pageNo >= data.pageSum) {
            findViewById<PullRefreshRecyclerView>(R.id.audio_category_album_recyclerview).setLoadMoreState(2)
        }
        if (context.getResult() != null) {
            // A non-empty page shows the album area and hands the result to the base class,
            // skipping the empty-page handling below.
            if (!context.getResult()?.data.isNullOrEmpty()) {
                findViewById<LoadableViewWrapper>(R.id.audio_category_album_load_wrapper)!!.showNormal()
                super.loadComplete(context)
                return
            }
        }
        // An empty first page shows the full retry view; an empty later page sets the same footer
        // state 2 used for the last page.
        if (this.pageNumber == 1) {
            findViewById<LoadableViewWrapper>(R.id.audio_category_album_load_wrapper)?.showRetry()
        } else {
            findViewById<PullRefreshRecyclerView>(R.id.audio_category_album_recyclerview)?.setLoadMoreState(2)
        }
        super.loadComplete(context)
    }

    /**
     * super runs first, so the base class sees the failure even when the activity is finishing.
     */
    public override fun loadFail(bVar: BeanLoadTask<*, *, AudioCategoryData>?) {
        super.loadFail(bVar)
        if (isFinishing) {
            return
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.getInstance(this).showNoNetworkToast()
        }
        // A failed first page swaps in the failure image and the retry view; a failed later page
        // only sets footer state 1 and leaves loaded albums visible.
        if (this.pageNumber == 1) {
            findViewById<LoadableViewWrapper>(R.id.audio_category_album_load_wrapper)?.setOnRetryListener(this)
            findViewById<LoadableViewWrapper>(R.id.audio_category_album_load_wrapper)
                ?.setEmptyImg(getResources().getDrawable(R.drawable.loading_failure_err))
            findViewById<LoadableViewWrapper>(R.id.audio_category_album_load_wrapper)?.showRetry()
        } else {
            findViewById<PullRefreshRecyclerView>(R.id.audio_category_album_recyclerview)?.setLoadMoreState(1)
        }
    }

    fun loadAlbums(i: Int) {
        if (TextUtils.isEmpty(this.categoryId)) {
            return
        }
        // Substitutes category id, tag name and page number into the template in that order; a
        // null tagName is formatted as the text null.
        val url = UrlBuilder.build(String.format(AppConfig.audioCategoryDataUrl, this.categoryId, this.tagName, i))
        val beanLoadTask = BeanLoadTask<String, Void, AudioCategoryData>(
            url, this, AudioCategoryData::class.java, ResponseParsers.createAudioCategoryDataParser(), false, 259, false
        ).setForceRefresh(true)
        // Album pages use the activity's own loader, while categories go through the
        // application-wide loader.
        getLoader().startLoading(beanLoadTask)
    }

    /**
     * Retry always restarts the album list from the first page.
     */
    public override fun onRetry(view: View?) {
        super.onRetry(view)
        this.pageNumber = 1
        loadAlbums(1)
    }

    /**
     * Shows loading on the category wrapper; a non-empty item list goes to applyCategories, while
     * an empty result or a failure goes to hideAlbumList, which shows that wrapper's retry view.
     */
    private fun loadCategories() {
        findViewById<LoadableViewWrapper>(R.id.load_wrapper_audio_category)?.showLoading()
        val url: String? = if (TextUtils.isEmpty(this.url)) {
            UrlBuilder.build(AppConfig.audioCategoryUrl)
        } else {
            UrlBuilder.build(this.url)
        }
        val beanLoadTask = BeanLoadTask<String?, Void, AudioCategoryBean>(
            url,
            object : BeanLoadListener<AudioCategoryBean> {
                override fun loadComplete(
                    bVar: BeanLoadTask<*, *, AudioCategoryBean>?
                ) {
                    val audioCategoryBean: AudioCategoryBean? = bVar?.getResult()
                    if (audioCategoryBean?.data != null && audioCategoryBean.data?.item != null) {
                        if (EmptyUtils.isNotEmpty(audioCategoryBean.data?.item)) {
                            this@AudioCategoryActivity.applyCategories(audioCategoryBean)
                            return
                        }
                    }
                    this@AudioCategoryActivity.hideAlbumList()
                }

                override fun loadFail(
                    bVar: BeanLoadTask<*, *, AudioCategoryBean>?
                ) {
                    this@AudioCategoryActivity.hideAlbumList()
                }

                override fun postExecut(
                    bVar: BeanLoadTask<*, *, AudioCategoryBean>?
                ) {
                }
            },
            AudioCategoryBean::class.java,
            ResponseParsers.createAudioCategoryParser(),
            false,
            257
        )
        IfengNewsApp.getBeanLoader().startLoading(beanLoadTask)
    }

    /**
     * Selects the category whose id matches categoryId, else index 0. With id "b" in [a, b, c] the
     * flags become false, true, false and i is 1; an id that matches nothing clears every flag,
     * and index 0 is then marked.
     */
    private fun applyCategories(audioCategoryBean: AudioCategoryBean) {
        this.categoryList?.clear()
        // The caller has already checked that item is non-null and non-empty.
        this.categoryList?.addAll(audioCategoryBean.data?.item!!)
        var i = 0
        if (!TextUtils.isEmpty(this.categoryId)) {
            for (index in 0 until this.categoryList!!.size) {
                if (TextUtils.equals(this.categoryId, this.categoryList?.get(index)?.id)) {
                    this.categoryList?.get(index)?.isSelected = true
                    i = index
                } else {
                    this.categoryList?.get(index)?.isSelected = false
                }
            }
        }
        // Overwrites categoryId with the chosen entry's id, so album requests use an id that
        // exists in the new list.
        this.categoryId = this.categoryList?.get(i)?.id
        selectCategory(i)
        this.categoryList?.get(i)?.isSelected = true
        this.categoryAdapter?.notifyDataSetChanged()
        findViewById<ListView>(R.id.listview_audio_category)?.smoothScrollToPosition(i)
        // Shows the normal state of the category wrapper and reveals the album area.
        showAlbumList()
    }

    /**
     * Rebuilds the tags with the first one selected and reloads albums for it; a null or empty tag
     * list hides the strip and returns without reloading, keeping the previous tagName and albums.
     */
    private fun selectCategory(i: Int) {
        val list = this.categoryList?.get(i)?.taglist as ArrayList<String>?
        if (list != null) {
            if (list.isEmpty().not()) {
                findViewById<RecyclerView>(R.id.recyclerView_audio_category_taglist)?.setVisibility(View.VISIBLE)
                this.tagList?.clear()
                for (index in 0 until list.size) {
                    val audioCategoryTagBean = AudioCategoryTagBean()
                    audioCategoryTagBean.tagName = list[index]
                    audioCategoryTagBean.isSelected = index == 0
                    this.tagList?.add(audioCategoryTagBean)
                }
                this.tagAdapter?.notifyDataSetChanged()
                // The first tag is selected by default
                this.tagName = this.tagList?.get(0)?.tagName
                reloadAlbums()
                return
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView_audio_category_taglist)?.setVisibility(View.GONE)
    }

    private fun reloadAlbums() {
        // Resets the base class's paging before the page check below, so that check reads the
        // reset value.
        resetPageState()
        this.isRefresh = true
        findViewById<PullRefreshRecyclerView>(R.id.audio_category_album_recyclerview)?.setLoadMoreState(3)
        if (this.pageNo <= 1) {
            // Clearing here stops albums of the previous category or tag from mixing with the new
            // first page.
            this.albumAdapter?.clearItems()
        }
        this.pageNumber = 1
        loadAlbums(1)
    }

    private fun showAlbumList() {
        // Like hideAlbumList, does nothing once the activity is finishing, since a category
        // response can arrive late.
        if (isFinishing) {
            return
        }
        if (findViewById<LoadableViewWrapper>(R.id.load_wrapper_audio_category) != null) {
            findViewById<LoadableViewWrapper>(R.id.load_wrapper_audio_category).showNormal()
        }
        findViewById<LinearLayout>(R.id.audio_category_album_ll).setVisibility(View.VISIBLE)
    }

    private fun hideAlbumList() {
        if (isFinishing) {
            return
        }
        if (findViewById<LoadableViewWrapper>(R.id.load_wrapper_audio_category) != null) {
            findViewById<LoadableViewWrapper>(R.id.load_wrapper_audio_category).showRetry()
        }
        findViewById<LinearLayout>(R.id.audio_category_album_ll).setVisibility(View.GONE)
    }

    public override fun onClick(view: View?) {
        NBSActionInstrumentation.onClickEventEnter(view, this)
        val id: Int? = view?.id
        // Only the back button finishes the activity; clicks on other views are ignored.
        if (id != null && id == com.calrebex.news.R.id.audio_category_iv_back) {
            finish()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    public override fun onTagSelected(i: Int) {
        // An index at or past the tag count, such as 3 when there are three tags, is ignored.
        if (i < this.tagList?.size!!) {
            this.tagName = this.tagList?.get(i)?.tagName
            reloadAlbums()
        }
    }

    /**
     * Supplies the album wrapper, not the category wrapper, as this screen's loadable view.
     */
    public override fun getLoadableView(): LoadableView? {
        return findViewById<LoadableViewWrapper>(R.id.audio_category_album_load_wrapper)
    }

    public override fun onKeyDown(i: Int, keyEvent: KeyEvent?): Boolean {
        // Reports the key press to instrumentation and leaves key handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(i, javaClass.getName())
        return super.onKeyDown(i, keyEvent)
    }

    /**
     * Begin calls come before super and end calls after it, so each instrumented span covers the
     * superclass lifecycle work.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.getName())
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.getName())
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.getName())
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.getName())
        super.onStop()
    }
}
