/*
 * Shows the user's subscribed audio items as a paged list, or a tappable login view when no one is
 * logged in. refreshData checks the login state. If the user is logged in, it resets paging and
 * calls loadPage, which queues a BeanLoadTask on beanLoader. postExecut then blanks empty results,
 * and loadComplete and loadFail update the loading wrapper and the list footer. loadPending acts
 * as a gate: loadPage does nothing until refreshData or onRetry has set it. Returning from the
 * login screen with request code 101 runs refreshData again.
 */
package com.tortemex.news2.fragment

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.tortemex.news2.IfengListLoadableFragment
import com.tortemex.news2.R
import com.tortemex.news2.bean.AudioHotRankBean
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.ChannelRecyclerAdapter
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.LoadableViewWrapper
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.form.PageEntity
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView

import unnamed.AppConfig
import unnamed.BeanLoadTask
import unnamed.DeviceInfoUtils
import unnamed.LinkRouter
import unnamed.LoadableView
import unnamed.PageCallback
import unnamed.ResponseParser
import unnamed.ResponseParsers
import unnamed.UrlBuilder
import unnamed.UserAccountPrefs

/**
 * 我的音频订阅列表；未登录时显示登录入口
 */
@NBSInstrumented
class AudioSubFragment : IfengListLoadableFragment<PageEntity>(),
        View.OnClickListener,PageCallback<PageEntity>, PullRefreshRecyclerView.ListViewListener {

    //列表控件
    private var listView: PullRefreshRecyclerView? = null
    private var loadableWrapper: LoadableViewWrapper? = null
    private var adapter: ChannelRecyclerAdapter? = null
    /**
     * Set by refreshData and onRetry; while false, loadPage returns false without queuing a
     * request.
     */
    private var loadPending: Boolean = false
    /**
     * Maps view ids to views found under the fragment's root; created on first use by
     * getCachedView and emptied in onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private val channelItems = ArrayList<ChannelItemBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_audio_sublayout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    /**
     * The wrapper starts in its empty state, showing the no_audio_sub image until refreshData
     * decides between loading and the login view. Retries from the wrapper are routed to onRetry.
     * The list gets a page manager with load-more enabled and pull-to-refresh turned off, and its
     * item animator is removed.
     */
    protected fun initView(rootView: View) {
        loadableWrapper = rootView.findViewById(R.id.wrapper)
        loadableWrapper?.setOnRetryListener(this)
        loadableWrapper?.setEmptyImg(ContextCompat.getDrawable(context!!, R.drawable.no_audio_sub))
        loadableWrapper?.showEmpty()

        listView = rootView.findViewById(R.id.mList)
        val pageManager = getPageManager()
        pageManager.setLoadMoreEnabled(true)
        adapter = ChannelRecyclerAdapter(activity, lifecycle)
        adapter?.setItems(ArrayList<ChannelItemBean>())
        listView?.setFooterState(3)
        listView?.adapter = adapter
        listView?.layoutManager = LinearLayoutManager(context)
        listView?.setListViewListener(this)
        listView?.setPageManager(pageManager)
        listView?.itemAnimator = null
        listView?.initFooter()
        listView?.setPullRefreshEnable(false)
    }

    override fun onRetry(view: View) {
        // Once currentPage has passed totalPage there is nothing left to fetch, so the retry is ignored.
        if (currentPage > totalPage) return
        loadPending = true
        super<IfengListLoadableFragment>.onRetry(view)
    }

    fun refreshData()
    {
        val accountPrefs = UserAccountPrefs.getInstance()
        if (accountPrefs.isLoggedIn) {
            if (loadableWrapper != null) {
                loadableWrapper?.showLoading()
            }
            (getCachedView(R.id.login_view) as RelativeLayout).visibility = View.GONE
            // Paging restarts from scratch. currentPage goes back to 0 while page 1 is requested, and
            // the list and adapter are emptied before the new request goes out.
            currentPage = 0
            firstLoad = true
            channelItems.clear()
            adapter?.clearItems()
            loadPending = true
            loadPage(1, pageSize)
        } else {
            (getCachedView(R.id.login_view) as RelativeLayout).visibility = View.VISIBLE
            (getCachedView(R.id.login_view) as RelativeLayout).setOnClickListener(this)
            loadableWrapper?.showEmpty()
        }
    }

    /**
     * Returns false without a request when the list view has not been created yet or no load is
     * pending. Otherwise it queues a task that parses the response as AudioHotRankBean, then
     * defers to the base class for the return value.
     */
    override fun loadPage(page: Int, pageSize: Int): Boolean {
        if (listView == null) {
            return false
        }
        if (!loadPending) {
            return false
        }
        val task = BeanLoadTask<String, Void, PageEntity>(buildUrl(page), this, AudioHotRankBean::class.java,
                ResponseParsers.createAudioHotRankParser() as ResponseParser<PageEntity>, false, 259, false)
        beanLoader.addTask(task)
        return super.loadPage(page, pageSize)
    }

    /**
     * Appends the page number to the built subscription URL; for example, page 2 ends in
     * "&page=2".
     */
    private fun buildUrl(page: Int): String {
        var URL = UrlBuilder.build(AppConfig.audioSubListUrl)
        URL += "&page=$page"
        return URL
    }

    /**
     * After the base step, keeps the result only if it is an AudioHotRankBean with a non-empty
     * data list. Any other result, including an empty page, is replaced by null on the task.
     */
    override fun postExecut(context: BeanLoadTask<*, *, PageEntity>) {
        super.postExecut(context)
        val entity = context.getResult()
        if (entity is AudioHotRankBean && entity.data != null && !entity.data.isEmpty()) {
            return
        }
        context.setResult(null)
    }

    override fun loadComplete(context: BeanLoadTask<*, *, PageEntity>) {
        // Stops before touching any views if the activity is gone or finishing, or the fragment
        // has no context.
        if (activity == null || activity!!.isFinishing) {
            return
        }
        if (getContext() == null) {
            return
        }
        if (loadableWrapper != null) {
            loadableWrapper?.showNormal()
        }
        super.loadComplete(context)
        // When the current page equals the total, the footer is switched to state 2, the same
        // state loadFail uses.
        if (currentPage == totalPage) {
            listView!!.setFooterState(2)
        }
    }

    override fun loadFail(context: BeanLoadTask<*, *, PageEntity>) {
        super.loadFail(context)
        // The footer changes on any failure after the first load, or when no pages remain beyond
        // the current one.
        if (!firstLoad || currentPage >= totalPage) {
            listView!!.setFooterState(2)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (loadableWrapper != null) {
            loadableWrapper?.setOnRetryListener(null)
        }

        // Drops cached views so that lookups after the view is recreated search the new hierarchy
        // instead of returning views from the old one.
        clearViewCache()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The adapter is redrawn on a configuration change only when DeviceInfoUtils reports a
        // special screen.
        if (DeviceInfoUtils.hasSpecialScreen()) {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onRefresh() {

    }

    /**
     * 上报“我的音频订阅”页面统计
     * @param psid 来源 ref
     */
    fun reportStatistic(psid: String?) {
        val pageStatisticBean = PageStatisticBean()
        pageStatisticBean.id = StatisticUtil.StatisticPageType.audiomysub.toString()
        pageStatisticBean.type = StatisticUtil.StatisticPageType.other.toString()
        pageStatisticBean.ref = psid
        val pageStatistic = PageStatistic.newPageStatistic()
        pageStatistic.addPageStatisticBean(pageStatisticBean).start()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (loadableWrapper != null) {
            loadableWrapper?.setOnRetryListener(null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 登录页返回后刷新
        if (101 == requestCode) {
            refreshData()
        }
    }
    /**
     * Tapping the login view opens a login extension whose statistic ref is audiomysub. The
     * request code 101 is what onActivityResult checks before refreshing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.calrebex.news.R.id.login_view -> {
                var extension: Extension = Extension()
                extension.type = "login"
                val pageStatisticBean = extension.pageStatisticBean
                pageStatisticBean.ref = StatisticUtil.StatisticPageType.audiomysub.toString()
                LinkRouter.openExtensionInChannelForResult(context, extension, 1, null, 101)
            }
        }
    }

    override fun getLoadableView(): LoadableView? {
        return loadableWrapper
    }

    /**
     * 获取缓存视图
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var v: View? = viewCache!![id]
        if (v == null) {
            val root = view ?: return null
            v = root.findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

    /**
     * 清理视图缓存
     */
    fun clearViewCache() {
        if (viewCache != null) viewCache!!.clear()
    }
}
