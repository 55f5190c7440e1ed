/*
 * Loads a paged list of entries from AppConfig.USER_MSG_LIKE_URL for the uid kept in
 * UserAccountPrefs, and shows it in a PageListViewWithHeader wrapped by a LoadableViewWrapper.
 * onCreate reads the prefs and builds the whole view tree, which onCreateView then hands back. No
 * request goes out until refresh or onRetry sets shouldLoad; after that, loadPage queues a
 * BeanLoadTask for buildUrl(page). postExecut drops any result whose code is not 200. loadComplete
 * binds the adapter and switches the wrapper to normal, no-more or empty state, and loadFail
 * notifies the pager.
 */
package com.tortemex.news2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.tortemex.news2.IfengListLoadableFragment
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.bean.UserMsgLikeBean
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.LoadableViewWrapper
import com.tortemex.news2.widget.PageListViewWithHeader
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import unnamed.AppConfig
import unnamed.BeanLoadTask
import unnamed.CommentLikeListAdapter
import unnamed.LoadableView
import unnamed.ResponseParsers
import unnamed.UrlBuilder
import unnamed.UserAccountPrefs

@NBSInstrumented
class UserMsgLikeFragment : IfengListLoadableFragment<UserMsgLikeBean>(), PageListViewWithHeader.HeaderListener {
    private var listView: PageListViewWithHeader? = null
    private var loadableWrapper: LoadableViewWrapper? = null
    private var adapter: CommentLikeListAdapter? = null
    private var token: String? = null
    private var guid: String? = null
    private var pageType: String? = null
    /**
     * Gate for loadPage: while false, any loadPage call issues no request; only refresh and
     * onRetry set it to true.
     */
    private var shouldLoad = false
    /**
     * Passed to the adapter when a refresh completes; refresh clears it first, so a refresh starts
     * from an empty list.
     */
    private val items = ArrayList<UserMsgLikeBean.UserMsgLikeData.ListBean>()
    /**
     * Compared with the result's code in postExecut.
     */
    private val successCode = 200
    /**
     * loadParams runs before initViews. The views are built here with the fragment's context, once
     * per fragment instance, not once per onCreateView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        loadParams()
        initViews()
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.tortemex.news2.fragment.UserMsgLikeFragment", container)
        // The same wrapper is returned each time the view is recreated. A View can have only one
        // parent, so it is first detached from any earlier container, or adding it again would
        // throw.
        if (loadableWrapper != null) {
            if (loadableWrapper!!.parent != null) {
                val parentView = loadableWrapper!!.parent as ViewGroup
                parentView.removeView(loadableWrapper)
            }
        }
        val viewStub: View? = loadableWrapper
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.tortemex.news2.fragment.UserMsgLikeFragment")
        return viewStub
    }

    /**
     * The wrapper starts in the loading state. The empty image, message and padding are set now,
     * for when loadComplete finds no entries.
     */
    override fun initViews() {
        listView = PageListViewWithHeader(context)
        loadableWrapper = LoadableViewWrapper(context, listView)
        loadableWrapper?.setOnRetryListener(this)
        loadableWrapper?.showLoading()
        // context!! throws if the fragment is not attached; this runs from onCreate, after attach.
        loadableWrapper?.setEmptyImg(ContextCompat.getDrawable(context!!, R.drawable.user_empty_msg))
        loadableWrapper?.setEmptyMsg(context?.getString(R.string.msg_no_msg))
        loadableWrapper?.setEmptyMsgViewPadding(20)
        setupList()
    }

    /**
     * Sets shouldLoad so the loadPage call below sends a request, and reloads from page 1.
     */
    override fun onRetry(view: View) {
        super.onRetry(view)
        loadableWrapper?.showLoading()
        shouldLoad = true
        loadPage(1, pageSize)
    }

    /**
     * Resets paging to 0 and empties both the local list and the adapter. It marks the load as a
     * refresh, so loadComplete rebinds the adapter, then requests page 1.
     */
    override fun refresh() {
        loadableWrapper?.showLoading()
        items.clear()
        currentPage = 0
        adapter?.clearItems()
        isRefresh = true
        shouldLoad = true
        loadPage(1, pageSize)
    }

    /**
     * The adapter is created here but set on the list view only in loadComplete during a refresh.
     */
    private fun setupList() {
        listView?.setDivider(null)
        listView?.setFooterDividersEnabled(false)
        val context = context!!
        val fragmentManager = activity?.supportFragmentManager
        adapter = CommentLikeListAdapter(context, fragmentManager)
        listView?.setPageManager(getPageManager())
    }

    private fun loadParams() {
        pageType = StatisticUtil.StatisticPageType.notice.toString()
        guid = UserAccountPrefs.getInstance().getString("uid")
        token = UserAccountPrefs.getInstance().getString("token")
    }

    /**
     * The pending statistic page id and status are assigned before the base onResume runs.
     */
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.tortemex.news2.fragment.UserMsgLikeFragment")
        StatisticUtil.pendingSid = pageType
        StatisticUtil.pendingStatus = StatisticUtil.StatisticPageType.ph.toString()
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.tortemex.news2.fragment.UserMsgLikeFragment")
    }

    /**
     * Queues a load only when shouldLoad is set, with request id 0x101 and the current isRefresh
     * flag. The return value is always false.
     */
    override fun loadPage(page: Int, pageSize: Int): Boolean {
        if (shouldLoad) {
            IfengNewsApp.getBeanLoader().startLoading(BeanLoadTask<String, Any, UserMsgLikeBean>(
                    buildUrl(page),
                    this,
                    UserMsgLikeBean::class.java,
                    ResponseParsers.createUserMsgLikeParser(),
                    isRefresh, 0x101))
        }
        return false
    }

    /**
     * For page 2, this gives UrlBuilder.appendParams(url) followed by "&guid=<uid>&page=2".
     */
    private fun buildUrl(page: Int): String {
        val url: String = AppConfig.USER_MSG_LIKE_URL
        return UrlBuilder.appendParams(url) + "&guid=" + guid + "&page=" + page
    }

    override fun postExecut(context: BeanLoadTask<*, *, UserMsgLikeBean>) {
        // Any response code other than success is treated as no result
        if (context.getResult().code != successCode) {
            context.setResult(null)
        }

    }

    /**
     * On a refresh, the adapter is bound to the list first. The wrapper then leaves the loading
     * state, and super.loadComplete runs before currentPage is compared with pageSum.
     */
    override fun loadComplete(context: BeanLoadTask<*, *, UserMsgLikeBean>) {
        if (isRefresh) {
            adapter?.setItems(items as List<UserMsgLikeBean.UserMsgLikeData.ListBean?>)
            listView?.setAdapter(adapter)
        }
        loadableWrapper?.showNormal()
        val bean = context.getResult()
        super.loadComplete(context)
        // For example, with pageSum 3, once currentPage is 3 or more, the footer shows that there
        // is no more.
        if (currentPage >= bean!!.pageSum) {
            listView?.showNoMore()
        }
        if (listView != null) {
            // The empty state appears only when this page's data is non-null and has 0 entries,
            // and the adapter also holds 0 items. A short but non-empty last page keeps the list
            // visible.
            if (bean.data != null && bean.data!!.size < pageSize) {
                if (bean.data != null && bean.data!!.size == 0) {
                    if (adapter != null && adapter?.count == 0) {
                        if (getLoadableView() != null) {
                            loadableWrapper?.showState()
                            loadableWrapper?.setEmptyMsgView(0)
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing once the activity is gone or finishing, so no view state is touched then.
     */
    override fun loadFail(context: BeanLoadTask<*, *, UserMsgLikeBean>) {
        if (activity == null) {
            return
        }
        if (activity?.isFinishing!!) {
            return
        }
        super.loadFail(context)
        // Only a failed refresh switches the wrapper to its empty-message view. A failed later
        // page leaves the loaded list in place.
        if (isRefresh) {
            loadableWrapper?.setEmptyMsgView(0)
        }
        // Passes the current and total page counts to the pager, together with state code 4096.
        getPager().notifyState(4096, currentPage, totalPage, null)
    }

    /**
     * Sends one page statistic with id my_upvote, type other and the given ref.
     */
    fun reportPageStatistic(ref: String) {
        val statisticBean = PageStatisticBean()
        statisticBean.setId(StatisticUtil.SpecialPageId.my_upvote.toString())
        statisticBean.setType(StatisticUtil.StatisticPageType.other.toString())
        statisticBean.setRef(ref)
        PageStatistic.newPageStatistic().addPageStatisticBean(statisticBean).start()
    }

    /**
     * Clears the retry listener so the wrapper, which outlives view recreation, no longer calls
     * back into this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadableWrapper?.setOnRetryListener(null)
    }

    override fun getLoadableView(): LoadableView? {
        return loadableWrapper
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.tortemex.news2.fragment.UserMsgLikeFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.tortemex.news2.fragment.UserMsgLikeFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Only forwards the position to the adapter's setPosition.
     */
    fun removeAdapterItem(position: Int) {
        adapter?.setPosition(position)
    }

    override fun onHeaderChanged() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
