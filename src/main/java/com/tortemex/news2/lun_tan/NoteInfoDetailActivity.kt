/*
 * Shows one forum note in a single PageRecyclerView backed by a ModuleRecyclerAdapter. The list
 * holds a header with the title and author, the note's text and image blocks, an optional banner,
 * a like row, and then paged comments. onCreate sets up the list and asks NoteDetailViewModel for
 * the detail at the intent url. The detail observer binds the note and starts comment loading, and
 * the comments observer inserts each page after the content. A scroll listener asks for the next
 * page when the list rests at its bottom; the recycler state value and PAGE_SIZE decide when
 * paging stops. The activity also receives row, popup and write-dialog callbacks and routes them
 * to reply, delete, copy, report and share flows, splicing sent comments and replies into the
 * list.
 */
package com.tortemex.news2.lun_tan

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.legacy.widget.Space
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.bean.CommentParamBean
import com.tortemex.news2.bean.module_list.ShareInfoBean
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.comment.NormalCommentWriteFragment
import com.tortemex.news2.comment.new_comment.CommentDetailFragment
import com.tortemex.news2.comment.new_comment.CommentNewItemBean
import com.tortemex.news2.comment.new_comment.CommentsBean
import com.tortemex.news2.comment.new_comment.MoreCommentItemBean
import com.tortemex.news2.lun_tan.bean.NoteDetailBean
import com.tortemex.news2.lun_tan.bean.NoteItemLikeAndReplayData
import com.tortemex.news2.lun_tan.bean.NoteOperateData
import com.tortemex.news2.lun_tan.model.NoteDetailViewModel
import com.tortemex.news2.module_list.ModuleRecyclerAdapter
import com.tortemex.news2.module_list.data.ItemData
import com.tortemex.news2.share.BaseShareUtil
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.tortemex.news2.widget.LoadingOrRetryView
import com.jaltavia.app.BaseFragmentActivity
import com.jaltavia.view.recyclerview.PageRecyclerView
import unnamed.ActivityUtil
import unnamed.AppStateUtil
import unnamed.ChannelJumpUtil
import unnamed.ClickThrottle
import unnamed.CommentActionListener
import unnamed.CommentHelper
import unnamed.CommentUtils
import unnamed.CommentListHelper
import unnamed.CommentOperatePopup
import unnamed.CommentPostData
import unnamed.ConnectionUtils
import unnamed.ItemEventListener
import unnamed.ListUtils
import unnamed.ModuleDataUtils
import unnamed.NetworkTip
import unnamed.PadUtil
import unnamed.PageChangeListener
import unnamed.ShareContent
import unnamed.ShareHelper

/**
 * initAdapter registers the activity as the adapter's refresh, view and holder listener, and
 * initRecyclerView registers it as the popup's operate listener. Most overrides below are
 * therefore callbacks from list rows or the popup, not from the framework.
 */
class NoteInfoDetailActivity : BaseFragmentActivity(), CommentActionListener, ItemEventListener,
    CommentOperatePopup.OnOperateListener, PageChangeListener,
    View.OnClickListener {

    private var loadedCount = 0
    /**
     * Pages comments only when the list settles. The list must be idle and near its bottom, at
     * least one response must have carried comments, and the recycler state must be 3.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // load the next comment page once the list stops at its bottom
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                && CommentListHelper.isNearBottom(findViewById(R.id.recycle_view))
                && noComments
                && findViewById<PageRecyclerView>(R.id.recycle_view).state == 3
            ) {
                // State 0 is set before the request, so a second idle event while the request is
                // in flight fails the state check and no duplicate page is requested.
                findViewById<PageRecyclerView>(R.id.recycle_view).setState(0)
                // The page number rises before the request and is not rolled back if that page
                // comes back empty; the empty-page branch in onCommentsLoaded then ends paging
                // instead.
                commentPageNum++
                viewModel?.loadComments(commentsUrl, commentPageNum)
            }
        }
    }

    /**
     * noteTitle, noteData, commentsUrl and staticId are all set in bindNote. Until the detail has
     * loaded, buildCommentParam and the share helpers see nulls.
     */
    private var noteTitle: String? = null
    private var noteData: NoteDetailBean.DataBean? = null
    /**
     * Replies grouped by root comment id. showSentReply creates the map lazily and is its only
     * writer; showReplyDialog hands the entries to the reply dialog.
     */
    private var commentsByRootId: HashMap<String, ArrayList<CommentNewItemBean>>? = null
    private var commentWriteFragment: NormalCommentWriteFragment? = null
    /**
     * Gates showCommentWriter. It is set at the end of onCommentsLoaded, but the closed-comment
     * branch returns before that line, so it stays false there unless an earlier response set it.
     */
    private var commentsLoaded = false
    /**
     * Footer handed in by onCommentVisibility and hidden when the next comment response arrives.
     */
    private var footerView: View? = null

    /**
     * The note's staticId, set in onNoteLoaded. It is the page id in statistics and the ref
     * written into the community link on click.
     */
    private var pageId: String? = null
    private var viewModel: NoteDetailViewModel? = null
    private var shareInfo: ShareInfoBean? = null

    private var adapter: ModuleRecyclerAdapter? = null
    private var url: String? = null

    /**
     * Created once in initRecyclerView. Copy, delete and report read the selected comment back
     * from it through getCommentBean.
     */
    var commentOperator: CommentOperatePopup? = null
    private var refreshPending = false
    private var commentsUrl: String? = null

    //评论分页page num
    private var commentPageNum = 1
    /**
     * Adapter position where the next comment page goes. onCommentsLoaded sets it to the item
     * count on each response; updateCommentPosition then replaces it with the first comment row
     * plus the header count, for scrolling.
     */
    private var insertPosition = -1
    /**
     * Taken from each comment response. It hides the write button on an empty first page and is
     * copied into the comments footer.
     */
    private var lockComment = false
    /**
     * Despite the name, this turns true once a response carries comments and false when comments
     * are closed. The scroll listener requires it to be true before paging.
     */
    private var noComments = false
    private var joinCount = 0

    private var staticId: String? = null
    private var sourceId: String? = null

    /**
     * imgType is matched against content block types in addContentItems. PAGE_SIZE caps each
     * trimmed page, and a first page holding fewer comments than that marks the list as having no
     * more pages.
     */
    companion object {
        const val imgType = "img"
        const val textType = "text"
        const val TAG = "NoteInfoDetailActivity"
        const val PAGE_SIZE = 10
    }

    /**
     * Content blocks of the note. addContentItems appends to this field and passes the whole list
     * to replaceItems, so its contents persist between calls.
     */
    private val itemList = ArrayList<ItemData<Any>>()

    /**
     * docId is the note's staticId, read through noteData, and postId is the note's postId. A
     * missing like count shows as "0".
     */
    private fun addLikeItem(bean: NoteDetailBean.DataBean) {
        val item = NoteItemLikeAndReplayData(191)
        item.docId = getNoteStaticId()
        item.postId = bean.postId
        item.likeNum = bean.like ?: "0"
        adapter?.addItem(ItemData(item))
    }

    /**
     * Inserts a dividing-line row at afterInsert. It carries the comment params tagged with false
     * and the current lockComment value, and is used when the first comment page is empty.
     */
    private fun addCommentsFooter(isMore: Boolean, afterInsert: Int) {
        val footer = CommentListHelper.createDividingLine(18, isMore, false)
        footer.commentParamBean = CommentParamBean.addTagForCommentParamBean(buildCommentParam(), false)
        footer.setLockComment(lockComment)
        footer.setShowTopLine(true)

        footer.lineViewType = "both_have_no_line"

        val listItemData = ItemData(footer)

        // Non-null is assumed here; the only caller, onCommentsLoaded, runs after initAdapter has
        // created the adapter.
        adapter!!.insertItem(listItemData, afterInsert)

    }

    /**
     * The view is inflated without a parent and attached as a PageRecyclerView header, so it sits
     * outside the adapter's items. updateCommentPosition adds headerViewsCount to convert adapter
     * indexes into list positions.
     */
    private fun addHeaderView(bean: NoteDetailBean.DataBean) {
        val headerView: View? = View.inflate(this, R.layout.note_detail_head_view, null)
        val txtTitle: TextView? = headerView?.findViewById(R.id.txt_title)
        txtTitle?.text = bean.title

        //userface
        headerView?.let {
            val faceHead: GalleryListRecyclingImageView? =
                it.findViewById<GalleryListRecyclingImageView>(R.id.user_head_layout)
            faceHead?.setImageUrl(bean.userInfo?.faceImg)
        }

        val userName: TextView? = headerView?.findViewById(R.id.txt_user_name)
        userName?.text = bean.userInfo?.nickName


        val txtTime: TextView? = headerView?.findViewById(R.id.txt_time)
        txtTime?.text = bean.publishTime

        val txtDesc: TextView? = headerView?.findViewById(R.id.txt_desc)
        // The description line shows the author's level name from userInfo.
        txtDesc?.text = bean.userInfo?.levelName

        findViewById<PageRecyclerView>(R.id.recycle_view).addHeaderView(headerView)

    }

    /**
     * Adds nothing when the note has no bannerInfo. Otherwise the row carries the banner's link,
     * image and staticId plus the note's postId.
     */
    private fun addBannerItem(bean: NoteDetailBean.DataBean?) {
        bean?.let {
            val bannerInfo = bean.bannerInfo ?: return
            val item = NoteOperateData(193)
            item.link = bannerInfo.link
            item.img = bannerInfo.img
            item.staticId = bannerInfo.staticId
            item.postId = bean.postId
            adapter?.addItem(ItemData(item))
        }
    }

    private fun getNoteTitle(): String? {
        return noteData?.title
    }

    private fun getNoteStaticId(): String? {
        return noteData?.staticId
    }

    private fun getNotePostId(): String? {
        return noteData?.postId
    }

    /**
     * Null when no reply under that root has been sent from this screen, or when the map does not
     * exist yet.
     */
    private fun getCommentsByRootId(rootId: String): ArrayList<CommentNewItemBean>? {
        return commentsByRootId?.get(rootId)
    }

    private fun getCommunityIcon(): String? {
        return noteData?.communityInfo?.icon
    }

    /**
     * Opens the reply thread for one comment in a CommentDetailFragment. It does nothing before
     * the adapter exists, for a null item, or once the activity is finishing.
     */
    private fun showReplyDialog(item: CommentNewItemBean?) {
        if (adapter == null) {
            return
        }
        item?.let {
            if (!ActivityUtil.isFinished(this)) {
                val bean = buildCommentParam()
                // Hands over the replies sent from this screen under this root comment, or null
                // when there are none.
                bean.setNewComments(getCommentsByRootId(item.comment_id))
                val replyFragment =
                    CommentDetailFragment.newInstance(null, bean, 1.0f, item, "")
                replyFragment.show(supportFragmentManager, "comment")
            }
        }
    }

    /**
     * The adapter is built with the activity lifecycle, and the activity receives its refresh,
     * view and holder callbacks.
     */
    private fun initAdapter() {
        adapter = ModuleRecyclerAdapter(lifecycle)
        adapter?.setRefreshListener(this)
        adapter?.setViewListener(this)
        adapter?.setHolderListener(this)
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_write).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_share).setOnClickListener(this)
    }

    /**
     * Sizes the top spacer to the status bar height. It is posted from initRecyclerView, so it
     * runs on a later message-loop turn after setContentView.
     */
    private fun adjustTopViewHeight() {
        val topLayoutParams: RelativeLayout.LayoutParams =
            findViewById<View>(R.id.view_top).layoutParams as RelativeLayout.LayoutParams
        topLayoutParams.height = AppStateUtil.getStatusBarHeight(this)
        findViewById<View>(R.id.view_top).layoutParams = topLayoutParams
    }

    /**
     * Retry repeats only the detail request. Comments are requested again from onNoteLoaded once
     * the detail arrives.
     */
    private fun onRetryClicked(view: View?) {
        viewModel?.loadDetail(url)
    }

    /**
     * Adds an observer on commentsLiveData and then requests the page. Later pages, from the
     * scroll listener and onCommentVisibility, call the view model directly and rely on this
     * observer.
     */
    private fun loadComments(page: Int) {
        viewModel?.commentsLiveData?.observe(this, Observer {
            onCommentsLoaded(it)
        })
        viewModel?.loadComments(commentsUrl, page)

    }


    /**
     * Handles each comment page response. A null response only marks comments as loaded. Otherwise
     * the page is inserted where the list currently ends: with 6 items, the page goes in at 6.
     * Closed comments hide the write button and stop paging. An empty later page ends paging, and
     * an empty first page may add a footer.
     */
    private fun onCommentsLoaded(data: CommentsBean?) {
        if (data != null) {
            // Setting 3 here re-arms the scroll listener. The later setState(2) calls replace
            // it, and since the listener only pages at 3, that stops further requests.
            findViewById<PageRecyclerView>(R.id.recycle_view).setState(3)
            hideView(footerView)
            // refreshPending is only set by onCommentVisibility, so only the first response after a
            // reload clears the old comments before the new page is inserted.
            CommentListHelper.notifyLastItemsInserted(refreshPending, adapter)
            refreshPending = false
            insertPosition = adapter!!.itemCount//本次loading finish 第一条数据position是上次loading finish之后的最后一个
            // Returns before commentsLoaded is set and before updateCommentPosition, so the writer
            // stays gated and insertPosition keeps the item count.
            if (data.isCloseComment) {
                val img = findViewById<ImageView>(R.id.img_write)
                img?.visibility = View.GONE
                noComments = false
                return
            }
            lockComment = data.isLockComment
            val insertPos = insertPosition
            if (data.comments == null || data.comments!!.isEmpty()) {
                // An empty page after the first means earlier pages held everything, so paging
                // ends without touching the list.
                if (commentPageNum > 1) {
                    findViewById<PageRecyclerView>(R.id.recycle_view).setState(2)
                    return
                }
                // The footer is added only when hasModuleItems reports none.
                if (!CommentListHelper.hasModuleItems(adapter)) {
                    addCommentsFooter(false, insertPos)
                }

                val img = findViewById<ImageView>(R.id.img_write)
                // With no comments the write button still shows, so the first comment can be
                // written, unless comments are locked.
                img?.visibility = if (!lockComment) View.VISIBLE else View.GONE
            } else {
                noComments = true
                joinCount = data.join_count

                val img = findViewById<ImageView>(R.id.img_write)
                img?.visibility = View.VISIBLE

                // The page is cut to PAGE_SIZE. The trimmed count drives the end test below, while
                // buildCommentItems works from the whole response.
                val lists = CommentListHelper.trimCommentList(data.comments, PAGE_SIZE)
                loadedCount = lists?.size ?: 0

                // Rows are tagged with the note's staticId and the video page type, and are told
                // whether this is page 1.
                val recList = CommentUtils.buildCommentItems(
                    data,
                    staticId,
                    StatisticUtil.StatisticPageType.video.toString(),
                    commentPageNum == 1
                )
                adapter?.insertItems(insertPos, recList)

                // Example: page 1 trims to 7 comments; 7 < 10, so state 2 is set and the scroll
                // listener never pages. With 10 comments the state stays 3, and the next stop at
                // the bottom asks for page 2.
                if (commentPageNum == 1 && lists.size < PAGE_SIZE) {
                    findViewById<PageRecyclerView>(R.id.recycle_view).setState(2)
                }
            }
            // Points insertPosition at the first comment row so showSentComment can scroll there.
            updateCommentPosition()
        }
        // Also reached when data is null, so a failed response still enables the comment writer.
        commentsLoaded = true
    }


    private fun hideView(view: View?) {
        ActivityUtil.setVisibility(view, View.GONE)
    }

    /**
     * AndroidViewModelFactory.create builds a new view model on each call instead of reading a
     * ViewModelStore, so the instance lives as long as this activity object. The detail observer
     * is bound to this lifecycle, and the request starts at once with the intent url.
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(IfengNewsApp.getInstance())
            .create(NoteDetailViewModel::class.java)
        viewModel?.detailLiveData?.observe(this, Observer {
            onNoteLoaded(it)
        })
        viewModel?.loadDetail(url)
    }

    /**
     * With a detail, it binds the note, hides the loading view, starts comment page 1, scrolls to
     * the top and sends page statistics. A null detail shows the retry view.
     */
    private fun  onNoteLoaded(bean: NoteDetailBean.DataBean?) {
        bean?.let {
            pageId = bean.staticId
            val sendComment = findViewById<ImageView>(R.id.img_write)
            sendComment?.visibility = View.VISIBLE
            bindNote(bean)
            val load = findViewById<LoadingOrRetryView>(R.id.load_state_view)
            load?.hideAll()
            loadComments(1)
            scrollToPosition(0, 0)
            sendPageStatistic()
        } ?: let {
            val load = findViewById<LoadingOrRetryView>(R.id.load_state_view)
            load?.showRetry()
        }
    }

    /**
     * Runs only when bindNote stored a shareInfo, and the share button is hidden otherwise. A
     * non-empty thumbnail becomes the only picture in the list, and a finishing activity skips the
     * share call.
     */
    private fun shareNote() {
        shareInfo?.also {
            val picUrlList = ArrayList<String>().also { list ->
                val thumbnail = it.thumbnail
                if (ListUtils.isNotEmpty(thumbnail)) {
                    list.add(thumbnail!!)
                }
            }
            val shareContent = ShareContent(this)
            val shareCallback = ShareHelper(
                this,
                shareContent,
                it.weburl,
                it.title,
                it.desc,
                picUrlList,
                getNoteStaticId(),
                StatisticUtil.SpecialPageId.post.toString(),
                BaseShareUtil.ArticleType.other,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                null,
                null
            )
            if (ActivityUtil.isFinished(this)) {
                return
            }
            shareCallback.share(this)
        }
    }



    /**
     * Sets, on the last dividing-line row, whether any comment is in the list; called after a sent
     * comment is inserted.
     */
    private fun updateCommentCounts() {
        val mAdapter = adapter ?: return
        val allData = mAdapter.getItems()
        val countRec = CommentUtils.findLastDividingLineIndex(allData)

        // If the data at that index is not a dividing line, it is left unchanged.
        adapter!!.changeItemData(countRec) { obj ->
            val item = ModuleDataUtils.toDividingLineBean(obj) ?: return@changeItemData
            item.setHasComment(CommentUtils.hasAnyComment(allData))
        }

    }

    /**
     * Only a note with content blocks gets content, banner and like rows. The last block is
     * flagged, image blocks get view type 190 and every other type gets 189, then the list
     * replaces the adapter's items before the banner and like rows are appended.
     */
    private fun addContentItems(data: NoteDetailBean.DataBean) {
        if (ListUtils.isNotEmpty(data.content)) {
            data.content?.last()?.isLastContent = true
            data.content?.forEach {
                if (it.type == imgType) {
                    it.itemAdapterType = 190
                } else {
                    it.itemAdapterType = 189
                }
                itemList.add(ItemData(it))
            }
            adapter?.replaceItems(itemList)
            addBannerItem(data)
            addLikeItem(data)
        }
    }

    private fun bindNote(data: NoteDetailBean.DataBean?) {
        data?.also {
            bindCommunityDispatch(data)

            // noteData must be set before addContentItems below, because addLikeItem reads the
            // staticId through getNoteStaticId.
            noteData = data
            commentsUrl = data.commentsUrl
            staticId = data.staticId
            noteTitle = data.title

            val txtTopName: TextView? = findViewById(R.id.txt_top_name)
            txtTopName?.text = data.communityInfo?.communityName

            val topIcon: GalleryListRecyclingImageView? =
                findViewById<GalleryListRecyclingImageView>(R.id.img_top)
            topIcon?.setImageUrl(data.communityInfo?.icon)
            topIcon?.visibility = View.VISIBLE

            addHeaderView(data)
            addContentItems(data)
            //分享
            if (data.shareInfo == null) {
                val imgShare = findViewById<ImageView>(R.id.img_share)
                imgShare?.visibility = View.GONE
            } else {
                val imgShare = findViewById<ImageView>(R.id.img_share)
                imgShare?.visibility = View.VISIBLE
                shareInfo = data.shareInfo
            }
        }
    }

    /**
     * Hides the community label first. It shows it again only if the page ref is null, equals the
     * community_list id, or does not start with "community_", and only if the dispatch also has a
     * non-empty title and a link. Example: ref "community_abc" keeps the label hidden.
     */
    private fun bindCommunityDispatch(data: NoteDetailBean.DataBean) {

        val space = findViewById<Space>(R.id.top_label_space)
        space?.visibility = View.GONE
        val topLabelContainer = findViewById<View>(R.id.top_label_container)
        topLabelContainer?.visibility = View.GONE

        val ref = pageBean?.ref
        if (ref != null
            && !TextUtils.equals(pageBean?.ref, StatisticUtil.SpecialPageId.community_list.toString())
            && ref.startsWith("community_")
        ) {
            return
        }

        data.communityDispatch?.also {
            if (ListUtils.isNotEmpty(it.title)) {
                it.link?.also { link ->
                    val space = findViewById<Space>(R.id.top_label_space)
                    space?.visibility = View.VISIBLE
                    val topLabelContainer = findViewById<View>(R.id.top_label_container)
                    topLabelContainer?.visibility = View.VISIBLE
                    val refTxt = findViewById<TextView>(R.id.ref_txt)
                    refTxt?.text = it.title

                    // The listener receives the dispatch's own link object, so the ref it writes
                    // on click is on the same link passed to the jump.
                    findViewById<View>(R.id.top_label_container)?.setOnClickListener(
                        CommunityLinkClickListener(link, this, it)
                    )
                }
            }
        }
    }

    /**
     * Writes the activity's pageId into the link's statistics ref before jumping. link and
     * communityDispatch.link refer to the same object when built in bindCommunityDispatch.
     */
    private class CommunityLinkClickListener(
        private val link: Extension,
        private val activity: NoteInfoDetailActivity,
        private val communityDispatch: NoteDetailBean.DataBean.CommunityDispatchBean
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // ClickThrottle drops rapid repeat taps, here and in the comment callbacks below.
            if (ClickThrottle.isThrottled()) {
                return
            }
            link.pageStatisticBean.ref = activity.pageId

            ChannelJumpUtil.jump(activity, communityDispatch.link, null)
        }
    }



    /**
     * Opens the write dialog as a reply to item. It needs an adapter, a non-null item, a live
     * activity and a connection, and shows the no-network tip when offline. A sent reply comes
     * back through ReplyCommentWriteCallback.
     */
    private fun showCommentWriteDialog(replyBtnType: Boolean, item: CommentNewItemBean?) {
        if (adapter == null) {
            return
        }
        item?.let {
            if (!ActivityUtil.isFinished(this)) {
                if (ConnectionUtils.isConnected()) {
                    val builder =
                        CommentPostData(getNoteStaticId(), buildCommentParam())
                    builder.setCommentItem(it)
                    commentWriteFragment = CommentUtils.showCommentWriteDialog(
                        builder,
                        supportFragmentManager,
                        ReplyCommentWriteCallback(this, it)
                    )
                } else {
                    NetworkTip.with(this).showNoNetwork()
                }
            }
        }
    }

    /** A reply sent from the note's comment list goes under its comment's row. */
    private class ReplyCommentWriteCallback(
        private val activity: NoteInfoDetailActivity,
        private val replied: CommentNewItemBean
    ) : NormalCommentWriteFragment.CommentWriteListener {
        override fun onCommentSent(commentItemBean: CommentNewItemBean) {
            activity.showSentReply(replied, commentItemBean)
        }

        override fun onSubmitFailed(code: Int, message: String) {
        }

        override fun onDismissed() {
        }

    }

    /** A comment sent on the note shows first in its comment list. */
    private class CommentWriteCallback(private val activity: NoteInfoDetailActivity) :
        NormalCommentWriteFragment.CommentWriteListener {
        override fun onCommentSent(commentItemBean: CommentNewItemBean) {
            activity.showSentComment(commentItemBean)
        }

        override fun onSubmitFailed(code: Int, message: String) {
        }

        override fun onDismissed() {
        }

    }

    /**
     * Inserts the sent comment before the first comment row, or at the end when there is none,
     * then refreshes the dividing line and insertPosition and scrolls. insertItem takes an adapter
     * index while insertPosition includes headers: a first comment at index 4 with one header
     * scrolls to 5.
     */
    private fun showSentComment(bean: CommentNewItemBean) {
        val mAdapter = adapter ?: return
        val first = CommentHelper.getFirstCommentPosition(mAdapter.getItems())
        mAdapter.insertItem(ItemData(bean), if (first < 0) mAdapter.itemCount else first)
        updateCommentCounts()
        updateCommentPosition()
        scrollToPosition(insertPosition, 0)
    }

    /**
     * findInsertPosition locates the row to refresh, and a negative result drops the reply.
     * Otherwise the reply is grouped under its root and only that row is redrawn, so the list
     * length stays the same.
     */
    private fun showSentReply(replied: CommentNewItemBean, reply: CommentNewItemBean) {
        val mAdapter = adapter ?: return
        val row = CommentUtils.findInsertPosition(replied, reply, false, mAdapter.getItems())
        if (row >= 0) {
            val replies = commentsByRootId ?: HashMap<String, ArrayList<CommentNewItemBean>>().also { commentsByRootId = it }
            CommentUtils.groupChildComment(replies, replied, reply)
            mAdapter.notifyItemChanged(row)
        }
    }

    /**
     * Dismisses the operate popup and opens the comment's web page with the note title and
     * staticId.
     */
    private fun reportComment(item: CommentNewItemBean?) {
        commentOperator?.dismiss()
        CommentUtils.openCommentWebPage(this, item, getNoteTitle(), getNoteStaticId())
    }

    /**
     * ref, rnum and showtype come from the activity's pageBean; the id is the note's staticId set
     * in onNoteLoaded.
     */
    private fun sendPageStatistic() {
        val pageStatisticBean = PageStatisticBean().apply {
            id = pageId
            ref = pageBean.ref
            type = StatisticUtil.SpecialPageId.post.toString()
            rnum = pageBean.rnum
            showtype = pageBean.showtype
        }
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start()
    }

    /**
     * Negative positions clamp to 0, so insertPosition -1 scrolls to the top. Nothing happens when
     * the list is missing or has neither layout manager type.
     */
    private fun scrollToPosition(position: Int, offset: Int) {
        var pos = position

        if (pos < 0) {
            pos = 0
        }
        if (findViewById<PageRecyclerView>(R.id.recycle_view) != null && findViewById<PageRecyclerView>(
                R.id.recycle_view
            ).layoutManager is LinearLayoutManager
        ) {
            (findViewById<PageRecyclerView>(R.id.recycle_view).layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(pos, offset)
        } else if (findViewById<PageRecyclerView>(R.id.recycle_view) != null && findViewById<PageRecyclerView>(
                R.id.recycle_view
            ).layoutManager is GridLayoutManager
        ) {
            (findViewById<PageRecyclerView>(R.id.recycle_view).layoutManager as GridLayoutManager)
                .scrollToPositionWithOffset(pos, offset)
        }
    }


    /**
     * Example: a first comment at adapter index 5 with one header gives 6. With no comment rows,
     * the value becomes the item count without the header offset.
     */
    private fun updateCommentPosition() {
        insertPosition = CommentHelper.getFirstCommentPosition(adapter!!.getItems())
        if (insertPosition == -1) {
            insertPosition = adapter!!.itemCount
        } else {
            insertPosition += findViewById<PageRecyclerView>(R.id.recycle_view).headerViewsCount
        }
    }


    /**
     * Adapter refresh and support changes both open the top-level comment writer, which stays
     * closed until comments have loaded.
     */
    override fun onCommentRefresh() {
        showCommentWriter()
    }

    override fun initIntentData() {
        super.initIntentData()
        // This url feeds both loadDetail and the articleUrl of every comment parameter.
        url = getExtra("extra.com.ifeng.news2.url") as String?
    }

    override fun onItemEvent(info: ItemEventListener.ItemEvent?) {
        if (info != null && !TextUtils.isEmpty(info.label)) {
            if (info.label == "relative_video_item_click") {
            }
        }
    }

    override fun onSupportChanged(position: Int) {
        showCommentWriter()
    }

    /**
     * Shows the operate popup anchored on the row. copyClick, deleteClick and reportClick later
     * read the bean back from the popup.
     */
    override fun onCommentReply(convertView: View?, bean: CommentNewItemBean?, longPress: Boolean, showMenu: Boolean) {
        commentOperator?.show(convertView, bean)
    }

    override fun onCommentAction(view: View?, item: CommentNewItemBean?, replyBtnType: Boolean) {
        if (ClickThrottle.isThrottled()) {
            return
        }
        showCommentWriteDialog(replyBtnType, item)
    }

    /**
     * Finds the root comment row by commentId in the adapter items and opens its reply dialog. A
     * missing id, an out-of-range index or a row that is not a comment does nothing.
     */
    override fun onMoreComments(bean: MoreCommentItemBean?) {
        if (ClickThrottle.isThrottled() || adapter == null) {
            return
        }
        var item: CommentNewItemBean? = null
        val rootId: String? = bean?.commentId
        val index: Int = CommentUtils.indexOfComment(rootId, adapter?.getItems())
        if (index != -1 && index < adapter!!.itemCount) {
            item = ModuleDataUtils.toCommentNewItemBean(adapter!!.getItem(index)) ?: return
            showReplyDialog(item)
        }
    }

    /**
     * Builds the parameters for the comment dialogs and the footer. It uses the note's postId as
     * article id, the intent url, the title, comments url and staticId from bindNote, the
     * community icon as thumbnail, and pageBean's tokens and ref.
     */
    fun buildCommentParam(): CommentParamBean {
        val param = CommentParamBean.newCommentParamBean()
            .articleId(getNotePostId())
            .articleType(StatisticUtil.ArticleType.POSTINFO.abbreviation)
            .articleUrl(url)
            .title(noteTitle)
            .commentURL(commentsUrl)
            .channelId("")
            .wemediaInfo("", "", "")
            .commentVerify("")
            .staID(staticId)
            .recomToken(pageBean.recomToken)
            .simID(pageBean.simid)
            .addRefType(pageBean.reftype)
            .src("")
            .addAdItem(null)
            .addDocThumbnail(getCommunityIcon())
            .addPageRef(pageBean.ref)
            .addRefType(pageBean.reftype)
            .setIsFromLunTan(true)
            .build()

        return param


    }

    /**
     * commentOperator is taken as non-null; initRecyclerView creates it before any row can be
     * tapped.
     */
    override fun copyClick(v: View?) {
        val item = commentOperator!!.getCommentBean()
        commentOperator?.dismiss()
        CommentListHelper.copyCommentText(this, item)
    }

    /**
     * The popup is dismissed before the throttle check, so a throttled tap still closes it.
     */
    override fun deleteClick(v: View?) {
        commentOperator?.dismiss()
        if (ClickThrottle.isThrottled() || adapter == null) {
            return
        }
        val item = commentOperator?.getCommentBean()
        commentOperator?.dismiss()
        CommentUtils.showDeleteConfirmDialog(this, item, adapter)
    }

    override fun reportClick(v: View?) {
        reportComment(commentOperator?.getCommentBean())
    }

    override fun onCommentLiked(item: CommentNewItemBean?, repEditHelpId: Boolean) {
        reportComment(item)
    }

    override fun onPageScrolled(position: Int, count: Int, type: Int) {

    }

    override fun onPageSelected(position: Int) {
    }

    override fun showDislikePopup(x: Int, y: Int, bottomHeight: Int) {
    }

    /**
     * Opens the delete confirmation for the selected comment and passes the adapter to that
     * dialog.
     */
    override fun onCommentSelected(item: CommentNewItemBean?) {
        if (ClickThrottle.isThrottled() || adapter == null) {
            return
        }
        CommentUtils.showDeleteConfirmDialog(this, item, adapter)

    }

    /**
     * Anchors the operate popup on the toggled view; a null view does nothing.
     */
    override fun onCommentToggle(view: View?, isReply: Boolean) {
        if (ClickThrottle.isThrottled()) {
            return
        }
        view?.let {
            commentOperator?.showForView(view)
        }
    }

    /**
     * Restarts paging at page 1 and keeps the footer to hide when the response arrives. The
     * request reuses the observer added in loadComments.
     */
    override fun onCommentVisibility(isLoadHead: Boolean, footerView: View?) {
        refreshPending = true
        commentPageNum = 1
        this.footerView = footerView
        viewModel?.loadComments(commentsUrl, 1)
    }

    override fun shareClick(v: View?) {

    }

    override fun onDismiss() {
    }

    fun isCustomPage(): Boolean {
        return true
    }

    /**
     * Back finishes the activity, and the write button opens the comment writer. Share needs a
     * connection and shows the no-network tip otherwise.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }

            R.id.img_write -> {
                showCommentWriter()
            }

            R.id.img_share -> {
                if (ConnectionUtils.isConnected()) {
                    shareNote()
                } else {
                    NetworkTip.with(this).showNoNetwork()
                }
            }

        }
    }

    /**
     * Does nothing until a comment response has been handled or once the activity is finishing.
     * When offline it shows the no-network tip instead of the dialog.
     */
    fun showCommentWriter() {
        if (!commentsLoaded) {
            return
        }
        if (ActivityUtil.isFinished(this)) {
            return
        }
        if (ConnectionUtils.isConnected()) {
            val builder =
                CommentPostData(getNoteStaticId(), buildCommentParam())
            commentWriteFragment = CommentUtils.showCommentWriteDialog(
                builder,
                supportFragmentManager,
                CommentWriteCallback(this)
            )
        } else {
            NetworkTip.with(this).showNoNetwork()
        }
    }

    /**
     * The list, adapter and listeners must exist before initViewModel, because the detail observer
     * binds straight into them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PadUtil.adapt(this, resources.configuration, false)
        setContentView(R.layout.activity_note_detail)
        initRecyclerView()
        bindClickListeners()
        findViewById<LoadingOrRetryView>(R.id.load_state_view)?.showLoading()
        initViewModel()
    }


    fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        // Child views go back to the recycled pool when the list detaches from the window.
        layoutManager.recycleChildrenOnDetach = true
        findViewById<PageRecyclerView>(R.id.recycle_view).layoutManager = layoutManager
        initAdapter()
        findViewById<PageRecyclerView>(R.id.recycle_view).adapter = adapter
        // With no item animator, inserted comment pages and changed rows appear without animation.
        findViewById<PageRecyclerView>(R.id.recycle_view).itemAnimator = null
        findViewById<PageRecyclerView>(R.id.recycle_view).addOnScrollListener(scrollListener)
        // The popup is created here so the copy, delete and report handlers can read the selected
        // comment from it.
        commentOperator = CommentOperatePopup(this)
        commentOperator!!.setOnOperateListener(this)

        findViewById<View>(R.id.view_top).post{
            adjustTopViewHeight()
        }

        // Retry forwards to onRetryClicked, which repeats only the detail request.
        findViewById<LoadingOrRetryView>(R.id.load_state_view).setOnRetryListener { onRetryClicked(it) }

    }

}
