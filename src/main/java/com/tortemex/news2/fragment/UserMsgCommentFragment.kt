/*
 * Shows the signed-in user's comment messages as a paged list, with a bottom delete bar for edit
 * mode, a reply writer dialog and a report action. All views are built once in onCreate rather
 * than in onCreateView, and onCreateView only detaches and returns that cached root. Pages come
 * from the app's bean loader via a URL carrying the user id and page number. postExecut discards
 * responses whose code is not 200, and loadComplete or loadFail then toggle the empty view and
 * tell a hosting ConversationListActivity whether editing is allowed. Adapter callbacks for
 * selection and item count keep the delete label and the activity's edit state in step.
 */
package com.tortemex.news2.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.tortemex.news2.IfengListLoadableFragment
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.activity.ConversationListActivity
import com.tortemex.news2.advertise.AdDetailActivity
import com.tortemex.news2.bean.CommentParamBean
import com.tortemex.news2.bean.UserCommentMsgBeanItem
import com.tortemex.news2.bean.UserCommentsMsgBean
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.comment.NormalCommentWriteFragment
import com.tortemex.news2.comment.new_comment.CommentNewItemBean
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.LoadableViewWrapper
import com.tortemex.news2.widget.PageListViewWithHeader
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine

import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap

import unnamed.AppConfig
import unnamed.ApiPaths
import unnamed.ResponseParsers
import unnamed.BeanLoadTask
import unnamed.CommentPopupHelper
import unnamed.LoadableView
import unnamed.UrlBuilder
import unnamed.UserAccountPrefs
import unnamed.UserCommentListAdapter
import unnamed.ViewUtils
import unnamed.ToastUtil
import unnamed.NetworkUtil

/**
 * Implements the adapter, popup menu, comment writer and header listener interfaces so those
 * components call straight back into this fragment.
 */
@NBSInstrumented
class UserMsgCommentFragment : IfengListLoadableFragment<UserCommentsMsgBean>,
    UserCommentListAdapter.CommentListListener, CommentPopupHelper.CommentMenuListener,
    NormalCommentWriteFragment.CommentWriteListener,
    PageListViewWithHeader.HeaderListener {

    private var userToken: String? = null
    /**
     * Sent as the guid query parameter by buildUrl; it is read once in onCreate, so it keeps that
     * value for the fragment's lifetime.
     */
    private var userId: String? = null
    /**
     * Holds the notice page type, which onResume publishes as the pending statistics sid.
     */
    private var pageType: String? = null
    private var visible = false
    private var selectedCount = 0
    /**
     * Screen Y coordinate of the bottom edge of the view that opened the reply writer, stored by
     * showCommentWriter.
     */
    private var replyBottom = 0


    /**
     * Emptied by clearCache whenever the view is destroyed.
     */
    private var viewCache: HashMap<Any, Any>? = null


    /** 评论删除等窗口处理  */
    private var commentPresenter: CommentPopupHelper? = null
    /**
     * Only the second constructor sets this, so it stays null when the no-argument constructor is
     * used; it is handed to the adapter as is.
     */
    private var fragmentManager: FragmentManager? = null


    /** 列表显示控件  */
    private var listView: PageListViewWithHeader? = null

    /** listView 封装的错误页及loading页面  */
    private var loadableWrapper: LoadableViewWrapper? = null

    /** 删除  */
    private var deleteBar: View? = null
    private var bottomDeleteLayout: LinearLayout? = null
    private var deleteNumView: TextView? = null

    /** 最外层的容器，方便添加 从底部弹出的控件  */
    private var rootLayout: RelativeLayout? = null
    private var msgAdapter: UserCommentListAdapter? = null
    /**
     * Given to the adapter each time a first page completes; this class never adds items to it
     * itself.
     */
    private val msgItems = ArrayList<UserCommentMsgBeanItem>()


    /** 评论对象存储  */
    private var currentComment: CommentNewItemBean? = null


    /**
     * Compared against the response bean's code in postExecut.
     */
    private val successCode = 200

    /**
     * The no-argument constructor lets the framework recreate the fragment without a
     * FragmentManager.
     */
    constructor() : super()

    constructor(supportFragmentManager: FragmentManager) : this() {
        this.fragmentManager = supportFragmentManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)
        super.onCreate(savedInstanceState)
        // Must run before initViews, because initViews requests the first page and buildUrl needs
        // userId to be set already.
        loadUserInfo()
        initViews()
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name, "com.tortemex.news2.fragment.UserMsgCommentFragment", container)
        // The root view is reused each time the view is recreated, and an Android View can have
        // only one parent, so it is removed from the old parent first; otherwise attaching it
        // again would throw.
        rootLayout?.run {
            parent?.run {
                val parent = this as ViewGroup
                parent.removeView(this@UserMsgCommentFragment.rootLayout)
            }
        }
        val onCreateView = rootLayout
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name, "com.tortemex.news2.fragment.UserMsgCommentFragment")
        return onCreateView
    }

    override fun initViews() {
        // Views are built with the fragment's context in onCreate, so the fragment must already be
        // attached; the context!! calls below depend on this.
        rootLayout = RelativeLayout(context)
        listView = PageListViewWithHeader(context)
        loadableWrapper = LoadableViewWrapper(context, listView)
        loadableWrapper?.setOnRetryListener(this)
        loadableWrapper?.showLoading()
        loadableWrapper?.setEmptyImg(ContextCompat.getDrawable(context!!, R.drawable.user_empty_msg))
        loadableWrapper?.setEmptyMsg(context?.getString(R.string.msg_no_msg))
        loadableWrapper?.setEmptyMsgViewPadding(20)
        initDeleteView(rootLayout!!)
        commentPresenter = CommentPopupHelper(context!!)
        commentPresenter?.setListener(this)
        // The first page is requested here, before any view has been created, so loading overlaps
        // with view creation.
        getPageManager().loadNextPage()
    }

    override fun onRetry(view: View) {
        super.onRetry(view)
        loadableWrapper?.showLoading()
        // A retry always reloads page 1 directly instead of asking the page manager for the next
        // page.
        loadPage(1, pageSize)
    }

    /**
     * @param rootLayout 列表最外层容器
     */
    private fun initDeleteView(rootLayout: RelativeLayout) {
        listView?.setDivider(null)
        context?.let {
            msgAdapter = UserCommentListAdapter(it, fragmentManager)
            msgAdapter?.setListener(this)
            listView?.setPageManager(getPageManager())
            // 删除相关
            deleteBar = LayoutInflater.from(it).inflate(R.layout.layout_msg_delete, null)
            bottomDeleteLayout = deleteBar?.findViewById(R.id.ll_bottom_delete)
            deleteNumView = deleteBar?.findViewById(R.id.txt_delete_num)
            // Tapping the count text makes the adapter delete whatever rows are currently
            // selected.
            deleteNumView?.setOnClickListener {
                msgAdapter?.deleteSelected()
            }
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            // The bar is pinned to the bottom, and the list wrapper added below fills the space
            // above the bar's inner layout.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            deleteBar?.layoutParams = layoutParams

            rootLayout.addView(deleteBar)
            val listParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            listParams.addRule(RelativeLayout.ABOVE, R.id.ll_bottom_delete)
            rootLayout.addView(loadableWrapper, listParams)
            // 初始化删除底部栏不显示
            deleteBar?.visibility = View.GONE
        }
    }

    private fun loadUserInfo() {
        pageType = StatisticUtil.StatisticPageType.notice.toString()
        // Reads the uid and token keys from the shared account preferences.
        userId = UserAccountPrefs.getInstance().getString("uid")
        userToken = UserAccountPrefs.getInstance().getString("token")
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name, "com.tortemex.news2.fragment.UserMsgCommentFragment")
        // The statistics sid and status are set before super.onResume runs.
        StatisticUtil.pendingSid = pageType
        StatisticUtil.pendingStatus = StatisticUtil.StatisticPageType.ph.toString()
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name, "com.tortemex.news2.fragment.UserMsgCommentFragment")
    }

    override fun loadPage(page: Int, type: Int): Boolean {
        // The task takes the page URL, this fragment as callback, the bean class, a user-comment
        // parser, whether this is the first page, and the constant 257; the result is delivered
        // later through postExecut and loadComplete or loadFail.
        IfengNewsApp.getBeanLoader().startLoading(BeanLoadTask<String, Any, UserCommentsMsgBean>(buildUrl(page), this,
                UserCommentsMsgBean::class.java, ResponseParsers.createUserCommentsMsgParser(), getPager().isFirstPage(),
                257))
        return false
    }

    override fun postExecut(context: BeanLoadTask<*, *, UserCommentsMsgBean>) {
        // A response with any other code has its result nulled, so later handling sees no bean
        // instead of an error payload.
        if (context.getResult().code != successCode) {
            context.setResult(null)
        }
    }

    override fun loadComplete(context: BeanLoadTask<*, *, UserCommentsMsgBean>) {
        // Results that arrive after the activity is gone are ignored.
        if (ViewUtils.isActivityDestroyed(activity)) {
            return
        }
        // For a first page the adapter is given msgItems and attached again, which replaces any
        // list shown earlier.
        if (getPager().isFirstPage()) {
            msgAdapter?.setData(msgItems)
            listView?.adapter = msgAdapter
        }
        val bean = context.getResult()
        super.loadComplete(context)
        // Edit is enabled when a page has between 1 and pageSize items, or when it is empty but
        // the adapter already holds rows. With a page size of 20, a page of 5 enables it; an empty
        // first page with no rows shows the empty state and disables it; a null bean, null data or
        // 25 items disables it.
        if (listView != null && bean != null && bean.getData() != null && bean.getData()!!.size <= pageSize) {
            if (bean.getData()!!.size == 0) {
                if (msgAdapter != null && msgAdapter!!.getCount() == 0 && getLoadableView() != null) {
                    loadableWrapper?.showState()
                    updateCommentBadge(false)
                    loadableWrapper?.setEmptyMsgView(View.VISIBLE)
                } else {
                    updateCommentBadge(true)
                }
            } else {
                updateCommentBadge(true)
            }
        } else {
            updateCommentBadge(false)
        }
        // 已到最后一页
        if (currentPage >= bean!!.getPageSum()) {
            listView?.showNoMore()
        }
    }

    override fun loadFail(context: BeanLoadTask<*, *, UserCommentsMsgBean>) {
        super.loadFail(context)
        // The empty-message view appears only when the first page fails; a failed later page keeps
        // the rows already shown.
        if (getPager().isFirstPage()) {
            loadableWrapper?.setEmptyMsgView(View.VISIBLE)
        }
        updateCommentBadge(false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        visible = isVisibleToUser
    }

    fun setDeleteBarVisible(isVisible: Boolean) {
        // Only the inner layout's visibility changes here, and the adapter switches its edit mode
        // to match.
        bottomDeleteLayout?.visibility = if (isVisible) View.VISIBLE else View.GONE
        msgAdapter?.setEditMode(isVisible)
    }

    private fun buildUrl(i: Int): String {
        val url = UrlBuilder.build(AppConfig.USER_COMMENT_MSG_URL)
        // The built base URL must already contain a query string, since parameters are appended
        // with '&'. Page 2 gives "...&guid=<uid>&page=2", with the uid not URL-encoded.
        return "$url&guid=$userId&page=$i"
    }

    override fun onItemClicked(view: View, newCommentItemBean: CommentNewItemBean) {
        val rect = Rect()
        // The tapped row's bottom edge in screen coordinates becomes the writer's top position.
        view.getGlobalVisibleRect(rect)
        showCommentWriter(false, newCommentItemBean, rect.bottom)
    }

    fun showCommentWriter(toEmoji: Boolean, commentItemBean: CommentNewItemBean?, writeTop: Int) {
        // With no network, a toast is shown and no dialog is created.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.getInstance(activity).showNoNetworkToast()
            return
        }
        val replyDialog = NormalCommentWriteFragment()
        replyDialog.setCommentListener(CommentWriteCallback())
        // 存储触发回复的view底部的Y坐标
        replyBottom = writeTop
        val args = Bundle()
        val option = buildCommentParam(commentItemBean)
        // The tapped comment is set as the reply target on the parameter bean passed to the
        // dialog.
        option.setNewReplyComment(commentItemBean)
        args.putSerializable("comment_param_bean", option)
        args.putBoolean("to_emoji", toEmoji)
        //设置统计
        val ref = StatisticUtil.SpecialPageId.my_reply.toString()
        val localBean = PageStatisticBean()
        localBean.setRef(ref)
        // The dialog receives a statistics bean whose ref is the my_reply page id.
        args.putSerializable("action.com.ifeng.new2.page.statistic.bean", localBean)
        replyDialog.arguments = args
        replyDialog.setCommentListener(this)
        // The dialog is shown only while the activity is alive, so a dead activity's fragment
        // manager is never used.
        if (!ViewUtils.isActivityDestroyed(activity)) {
            replyDialog.show(activity!!.supportFragmentManager, "comment")
        }
    }



    /**
     * With 3 selected rows the label reads "删除(3)" in the highlight colour; with 0 it falls back
     * to plain "删除" in grey.
     */
    @SuppressLint("SetTextI18n")
    override fun onSelectionChanged(selectedCount: Int) {
        deleteNumView?.let {
            if (selectedCount > 0) {
                deleteNumView!!.text = "删除($selectedCount)"
                deleteNumView!!.setTextColor(resources.getColor(R.color.day_F54343_night_D33939))
            } else {
                deleteNumView!!.text = "删除"
                deleteNumView!!.setTextColor(resources.getColor(R.color.color_757575))
            }
        }
    }

    /**
     * A change in item count hides the delete bar, shows the empty message at zero, resets the
     * host activity's edit state and enables edit only when rows remain.
     */
    override fun onDataCountChanged(dataCount: Int) {
        deleteBar?.visibility = View.GONE
        if (dataCount == 0) {
            loadableWrapper?.setEmptyMsgView(View.VISIBLE)
        }
        activity?.run {
            if (!ViewUtils.isActivityDestroyed(activity)) {
                if (activity is ConversationListActivity) {
                    (activity as ConversationListActivity).resetEditState()
                    (activity as ConversationListActivity).setEditEnabled(dataCount > 0)
                }
            }
        }
    }

    /**
     * Despite its name, this forwards readStatus to the host activity's setEditEnabled, and only
     * when the adapter holds at least one item; with no items it changes nothing.
     */
    fun updateCommentBadge(readStatus: Boolean) {
        activity?.run {
            if (!ViewUtils.isActivityDestroyed(activity)) {
                if (activity is ConversationListActivity) {
                    msgAdapter?.run {
                        getItems()?.run {
                            if (msgAdapter!!.getItems().size > 0) {
                                (activity as ConversationListActivity).setEditEnabled(readStatus)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A nested, non-inner class, so it holds no reference to the fragment; all of its callbacks
     * are empty.
     */
    class CommentWriteCallback : NormalCommentWriteFragment.CommentWriteListener {

        override fun onDismissed() {
        }

        override fun onSubmitFailed(maxVisibilityOffset: Int, message: String) {
        }

        override fun onCommentSent(commentItemBean: CommentNewItemBean) {
        }
    }

    /**
     * The comment's article id is used both as the article id and as the comment URL, and the
     * channel is always the yz page type. A null comment yields a bean built from an empty
     * builder.
     */
    fun buildCommentParam(newCommentItemBean: CommentNewItemBean?): CommentParamBean {
        val builder = if (newCommentItemBean != null) {
            CommentParamBean.newCommentParamBean()
                    .articleId(newCommentItemBean.getArticle_id())
                    .title(newCommentItemBean.getDoc_name())
                    .channelId(StatisticUtil.StatisticPageType.yz.toString())
                    .articleType(newCommentItemBean.getPageType())
                    .commentURL(newCommentItemBean.getArticle_id())
                    .articleUrl(newCommentItemBean.getDoc_url())
                    .addShareUrl(newCommentItemBean.getDoc_url())
        } else {
            CommentParamBean.newCommentParamBean()
        }
        return builder.build()
    }

    /**
     * Closes the popup menu and opens the report page in AdDetailActivity, slid in from the right.
     */
    override fun reportClick(v: View?) {
        commentPresenter?.hide()
        val intent = Intent(context, AdDetailActivity::class.java)
        val url = AppConfig.REPORT_COMMENT_URL
        var encodeUrlMm = ""
        var encodeUrlReason = ""
        try {
            // The document name and comment text are encoded as UTF-8. A null value makes encode
            // throw, and the catch leaves both fields as empty strings.
            encodeUrlMm = URLEncoder.encode(currentComment?.getDoc_name(), "utf-8")
            encodeUrlReason = URLEncoder.encode(currentComment?.getComment_contents(), "utf-8")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The report URL template is filled, in order, with the article id, the encoded name, the
        // comment id and the encoded reason.
        intent.putExtra("URL", String.format(url, currentComment?.getArticle_id(), encodeUrlMm, currentComment?.getComment_id(), encodeUrlReason))
        intent.putExtra("extra.com.ifeng.extra_url_isad", false)
        startActivity(intent)
        val activity = activity as FragmentActivity?
        activity?.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
    }

    /**
     * The share, copy and delete popup actions, header changes and writer callbacks below are left
     * empty.
     */
    override fun shareClick(v: View?) {

    }

    override fun copyClick(v: View?) {

    }

    override fun deleteClick(v: View?) {

    }

    override fun onHeaderChanged() {

    }

    override fun onDismissed() {

    }

    override fun onSubmitFailed(maxVisibilityOffset: Int, message: String?) {

    }

    override fun onCommentSent(commentItemBean: CommentNewItemBean?) {

    }

    /**
     * Lets the base class drive loading, error and empty states through the wrapper; loadComplete
     * also checks this for null.
     */
    override fun getLoadableView(): LoadableView? {
        return loadableWrapper
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the retry listener stops the wrapper from calling back into a destroyed
        // fragment.
        loadableWrapper?.setOnRetryListener(null)
    }

    /**
     * Sends one page statistic with the my_reply id, type other and the caller's ref.
     */
    fun reportReplyPage(from: String?) {
        val builder = PageStatisticBean()
        builder.setId(StatisticUtil.SpecialPageId.my_reply.toString())
        builder.setType(StatisticUtil.StatisticPageType.other.toString())
        builder.setRef(from)
        PageStatistic.newPageStatistic().addPageStatisticBean(builder).start()
    }

    /**
     * Stores the count and refreshes the delete label at once.
     */
    fun setSelectedCount(selectedCount: Int) {
        this.selectedCount = selectedCount
        onSelectionChanged(this.selectedCount)
    }

    override fun onPopupDismissed() {

    }

    fun clearCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onPause() {
        // isVisible here is the Fragment's own visibility property, not the field set by
        // setUserVisibleHint.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name, isVisible)
        super.onPause()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name, "com.tortemex.news2.fragment.UserMsgCommentFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name, "com.tortemex.news2.fragment.UserMsgCommentFragment")
    }
}
