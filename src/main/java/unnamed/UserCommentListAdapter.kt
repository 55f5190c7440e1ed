/*
 * Shows a user's own comment replies as list rows and lets each one be liked, reported, opened or
 * deleted in batches. bindView reuses a CommentReplyViewHolder stored in the row's tag, then
 * bindItem wires the click handlers and calls bindContent and bindUserInfo, which fill in the
 * text, pictures, linked article and author header. The shared editMode flag changes what every
 * click handler set here does: in edit mode each one toggles the row checkbox, whose listener
 * keeps selectedItems in step and reports the count to the CommentListListener. deleteSelected
 * sends the selected ids to the server and, on success, removes those rows, clears the selection
 * and leaves edit mode. Like state is not kept on the items; it is read from and written to the
 * VoteUtils cache through throwaway CommentNewItemBean copies.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentManager
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.activity.UserMainActivity
import com.tortemex.news2.bean.BaseBean
import com.tortemex.news2.bean.CommentParamBean
import com.tortemex.news2.bean.UserCommentMsgBeanItem
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.channel.util.ChannelItemRenderUtil as ChannelListRenderUtil
import com.tortemex.news2.comment.new_comment.CommentDetailFragment
import com.tortemex.news2.comment.new_comment.CommentNewItemBean
import com.tortemex.news2.comment.new_comment.ExtraBean
import com.tortemex.news2.comment.new_comment.Ifengnews
import com.tortemex.news2.comment.new_comment.User_role
import com.tortemex.news2.util.StatisticUtil
import com.calrebex.news.R
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

/**
 * The fragment manager may be null; then tapping a comment still builds a detail fragment but
 * never shows it.
 */
class UserCommentListAdapter(ctx: Context, supportFragmentManager: FragmentManager?) :
    BaseListAdapter<UserCommentMsgBeanItem>(ctx) {
    /**
     * Receives selection counts, row taps and the remaining row count after a delete; every call
     * is skipped while it is null.
     */
    private var listener: CommentListListener? = null
    /**
     * When true, row taps select instead of navigate, the checkboxes and edit placeholder are
     * shown, and text widths shrink to leave room for the checkbox.
     */
    private var editMode = false
    /**
     * Rows chosen for deletion, matched by equality; entering edit mode and a successful delete
     * both empty it.
     */
    private val selectedItems: MutableList<UserCommentMsgBeanItem> = ArrayList()
    private var fragmentManager: FragmentManager? = null
    /**
     * Last detail fragment opened by openComment, kept so that later scroll positions can be
     * forwarded to it.
     */
    private var detailFragment: CommentDetailFragment? = null
    /**
     * Stores the list position and passes it on to the detail fragment, if one was created;
     * openComment also applies the stored value before showing a new fragment.
     */
    fun setPosition(currentPosition: Int) {
        this.currentPosition = currentPosition
        if (detailFragment != null) {
            detailFragment!!.updateScrollOffset(currentPosition)
        }
    }

    private var currentPosition = 0
    override fun getLayoutId(position: Int): Int {
        return R.layout.user_msg_comment_list_item
    }

    override fun getCount(): Int {
        return super.getCount()
    }

    /**
     * Rows are recycled, so the holder is created once per view and cached in its tag; later binds
     * cast the tag back instead of looking the views up again.
     */
    override fun bindView(position: Int, convertView: View) {
        val holder: CommentReplyViewHolder
        val tag = convertView.tag
        if (tag == null) {
            holder = CommentReplyViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = tag as CommentReplyViewHolder
        }
        bindItem(holder, position, convertView)
    }

    /**
     * Binds one row. The item is captured by each listener, so every listener must be replaced on
     * each bind, or a recycled view would act on the previous row's item.
     */
    private fun bindItem(holder: CommentReplyViewHolder, position: Int, convertView: View) {
        val item = getItem(position) as UserCommentMsgBeanItem
        // This listener is installed before the checked state is set below, so the change fired by
        // that assignment goes to this row's item. The contains check keeps duplicates out when
        // the box is re-checked during a rebind.
        holder.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if (!selectedItems.contains(item)) {
                    selectedItems.add(item)
                    notifyCountChanged()
                }
            } else {
                selectedItems.remove(item)
                notifyCountChanged()
            }
        }
        holder.checkBox.visibility = if (editMode) View.VISIBLE else View.GONE
        // Restores the box from selectedItems; setting it can fire the listener above, which then
        // only re-reports the count.
        holder.checkBox.isChecked = selectedItems.contains(item)
        holder.replyTab.setOnClickListener {
            if (editMode) {
                holder.checkBox.isChecked = !holder.checkBox.isChecked
            } else {
                // The bean passed out is built fresh from the item, so changes the listener makes
                // to it do not reach the item.
                listener?.onItemClicked(convertView, buildCommentBean(item))
            }
        }
        holder.likeView.setLikeClickListener {
            if (editMode) {
                holder.checkBox.isChecked = !holder.checkBox.isChecked
            } else {
                // true means the tap flips the like and records or removes it, unlike the
                // refresh-only call at the end of bindContent.
                updateLikeState(true, holder, item)
            }
        }
        // Grows the report icon's touch area by 30 px on every side.
        ChannelItemRenderUtil.expandTouchAreaAll(holder.reportIcon, 30)
        holder.reportIcon.setOnClickListener {
            if (editMode) {
                holder.checkBox.isChecked = !holder.checkBox.isChecked
            } else {
                openReport(item)
            }
        }
        holder.replyContent.setmSelfClick(true)
        holder.replyContent.setOnClickListener {
            if (editMode) {
                holder.checkBox.isChecked = !holder.checkBox.isChecked
            } else {
                // 点击打开评论详情
                openComment(context, item, position, true)
            }
        }
        holder.parentContent.setOnClickListener {
            if (editMode) {
                holder.checkBox.isChecked = !holder.checkBox.isChecked
            } else {
                // 点击打开评论详情
                openComment(context, item, position, true)
            }
        }
        holder.userHeadImg.setOnClickListener {
            if (editMode) {
                holder.checkBox.isChecked = !holder.checkBox.isChecked() // 切换checkbox选中状态
            } else {
                // Opens the commenter's page with a source tag built from the my_reply page id,
                // while the header click in bindUserInfo uses the document id instead.
                UserMainActivity.openUserMain(context, item.guid, "reply_" + StatisticUtil.SpecialPageId.my_reply)
            }
        }

        // bindContent also refreshes the like display for the row.
        bindContent(holder, item, position)
        bindUserInfo(holder, item)
        if (editMode) {
            holder.editPlaceholder.visibility = View.VISIBLE
        } else {
            holder.editPlaceholder.visibility = View.GONE
        }
        // The placeholder is visible only in edit mode, where its click just toggles the checkbox.
        holder.editPlaceholder.setOnClickListener(ReplyLikeClickListener(holder))
    }

    /**
     * Sends a "ding" vote for the comment, logs an upvote action and caches the vote, so later
     * binds show the comment as liked.
     */
    private fun recordLike(bean: CommentNewItemBean) {
        VoteUtils.voteOnDoc("ding", bean.article_id, bean.comment_id)
        // Falls back to doc_url when no statistic id is set on the bean.
        val currentLocationId =
            if (!TextUtils.isEmpty(bean.statisticId)) bean.statisticId else bean.doc_url
        ActionStatistic.Builder()
            .addId(currentLocationId)
            .addSw(bean.comment_id)
            .addType(StatisticUtil.StatisticRecordAction.upvote)
            .addPty(bean.pageType)
            .builder().runStatistics()
        // Without a comment id there is nothing to key the cache on, so the vote is not saved
        // locally.
        if (!TextUtils.isEmpty(bean.comment_id)) {
            VoteUtils.saveDing(bean.comment_id)
        }
    }

    /**
     * Builds a copy of the item, reads the cached like state into it and, when isRecord is true,
     * flips it. For example, a cached "1" gives isLike true; a tap flips it to false, removes the
     * cache entry and paints the count grey. The copy is then used only to pick the count color
     * and the button image.
     */
    private fun updateLikeState(
        isRecord: Boolean,
        holder: CommentReplyViewHolder,
        item: UserCommentMsgBeanItem
    ) {
        val clone = buildCommentBean(item)
        refreshLikeState(clone)
        if (isRecord) {
            clone.isLike = !clone.isLike
            if (clone.isLike) {
                recordLike(clone)
            } else {
                // Un-liking only drops the local cache entry; no vote call is made for it here.
                if (!TextUtils.isEmpty(item.comment_id)) {
                    VoteUtils.removeDingCache(item.comment_id)
                }

            }
        }
        if (clone.isLike) {
            holder.likeCount.setTextColor(
                context.resources.getColor(R.color.day_F54343_night_D33939)
            )
        } else {
            holder.likeCount.setTextColor(
                context.resources.getColor(R.color.day_4D4D4D_night_A6A6AD)
            )
        }
        holder.likeView.setLikeButtonImageSource(clone.isLike)
    }

    /**
     * Opens the report page for a comment as a web extension. It returns without logging or
     * opening anything when the item is null or any of the title, content, comment id or document
     * id is empty.
     */
    private fun openReport(
        item: UserCommentMsgBeanItem?
    ) {
        val artTitle = item?.doc_name ?: ""
        val content = item?.content ?: ""
        val cid = item?.comment_id ?: ""
        val docid = item?.doc_id ?: ""
        if (artTitle.isNullOrEmpty()) return
        if (content.isNullOrEmpty()) return
        if (cid.isNullOrEmpty()) return
        if (docid.isNullOrEmpty()) return
        ActionStatistic.newActionStatistic()
            .addType(StatisticUtil.StatisticRecordAction.rdislike)
            .addSw(item?.comment_id)
            .addId(docid).start()
        // These stay empty if encoding throws, so the URL is still built, with blank title and
        // content values.
        var artTitleEncode = ""
        var contentEncode: String = ""
        try {
            // The title and content go into the URL as query values, so they are URL-encoded as
            // UTF-8; the ids are inserted as they are.
            artTitleEncode = URLEncoder.encode(artTitle, "utf-8")
            contentEncode = URLEncoder.encode(content, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // The format arguments are in the order document id, encoded title, comment id, encoded
        // content.
        val url = java.lang.String.format(
            AppConfig.REPLY_WEB_URL!!, docid, artTitleEncode, cid, contentEncode
        )
        val extension = Extension()
        extension.type = "web"
        val bundle = Bundle()
        bundle.putString("URL", url)
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", false)
        LinkRouter.openExtensionInChannelWithBundle(context, extension, 1, null, bundle)
    }

    /**
     * Fills in the reply text, its pictures, the quoted parent comment, the time and the linked
     * article, then refreshes the like display without recording anything.
     */
    private fun bindContent(
        holder: CommentReplyViewHolder,
        item: UserCommentMsgBeanItem,
        position: Int
    ) {
        // Text width for the reply is the screen width minus 70 dp, or in edit mode minus 80 dp
        // and the checkbox's measured width. On a 1080 px wide screen at 3 px per dp with a 60 px
        // checkbox, that gives 870 px or 780 px.
        val width = DensityUtil.screenWidth(context) - DensityUtil
            .dpToPx(70f)
        val widthEdit = DensityUtil.screenWidth(context) -
            DensityUtil.dpToPx(80f) - holder.checkBox.measuredWidth

        // The view is reset before its width and text are set because it is reused across rows.
        holder.replyContent.initialize()
        holder.replyContent.setFutureTextViewWidth(if (editMode) widthEdit else width)
        ChannelListRenderUtil.setCollapsibleText(
            context,
            item.content,
            "",
            holder.replyContent,
            17,
            false
        )
        // 渲染评论图片Gif
        CommentListHelper.bindCommentImage(
            context, holder.commentImage,
            buildCommentBean(item), editMode, holder.checkBox
        )

        // Hidden by default; only bindGif below makes it visible, so after recycling, a row with
        // no parent GIF or parent picture keeps it hidden.
        holder.parentPicLayout.visibility = View.GONE
        if (!item.parent_contents.isNullOrEmpty()) {
            // The quoted parent text is narrower: 90 dp off the screen width, or 100 dp plus the
            // checkbox in edit mode. With the numbers above, that is 810 px or 720 px.
            val widthClose =
                DensityUtil.screenWidth(context) - DensityUtil.dpToPx(90f)
            val widthCloseEdit = DensityUtil.screenWidth(context) - DensityUtil.dpToPx(100f) -
                holder.checkBox.measuredWidth
            val code = GifManager.findGifCodeInText(item.parent_contents)
            // When the parent text holds a GIF code, that part is trimmed off before display and
            // the GIF is shown as a tappable picture instead.
            if (!code.isNullOrEmpty()) {
                val parentText = ChannelItemRenderUtil.trimCommentSuffix(item.parent_contents)
                val parentSpan = if (parentText.isNullOrEmpty()) {
                    SpannableString("")
                } else SpannableString(parentText.toString())
                holder.parentContent.initialize()
                holder.parentContent.setFutureTextViewWidth(if (editMode) widthCloseEdit else widthClose)
                holder.parentContent.text = ChannelItemRenderUtil.buildEmojiText(context, parentSpan, 14, false)

                // 展示Gif Icon，点击展示大图
                val url = GifManager.getGifPathByCode(code)
                bindGif(holder, url)
            } else {
                val parentSpan = SpannableString(item.parent_contents)
                holder.parentContent.initialize()
                holder.parentContent.setFutureTextViewWidth(if (editMode) widthCloseEdit else widthClose)
                holder.parentContent.text = ChannelItemRenderUtil.buildEmojiText(context, parentSpan, 14, false)
                holder.parentPicLayout.visibility = View.GONE
            }
        } else {
            // Cleared so a recycled view does not show another row's parent text.
            holder.parentContent.text = SpannableString("")
        }
        // Only the first parent picture is used. It is bound after the GIF code, so when both
        // exist its URL replaces the GIF as the preview target.
        if (!item.parent_comment_pics.isNullOrEmpty()) {
            val bean = item.parent_comment_pics[0]
            val url = bean.url
            bindGif(holder, url)
        }
        // ctime is in seconds and Date takes milliseconds, so a value of 90 becomes 90000 ms.
        holder.replyTime.text = DateUtil.dateFormat.format(Date(item.ctime * 1000L))
        // 渲染评论关联的文档信息
        bindDocInfo(holder, item, position)
        // 刷新点赞状态
        updateLikeState(false, holder, item)
    }

    /**
     * Shows the article the comment belongs to, or hides that block when the article name or id is
     * empty.
     */
    private fun bindDocInfo(
        holder: CommentReplyViewHolder,
        item: UserCommentMsgBeanItem,
        position: Int
    ) {
        if (item.doc_name.isNullOrEmpty() || item.doc_id.isNullOrEmpty()) {
            holder.parentDocTopLine.visibility = View.GONE
            holder.parentDocLayout.visibility = View.GONE
            return
        }
        holder.parentDocTopLine.visibility = View.VISIBLE
        holder.parentDocLayout.visibility = View.VISIBLE
        // Without a link, a blank Extension is used so the click binding still gets one.
        val extension = item.link ?: Extension()
        val statisticBean = extension.pageStatisticBean
        // The statistic bean is changed in place, so the row position and the my_reply ref travel
        // with the link when it is opened.
        statisticBean.rnum = position.toString()
        statisticBean.ref = StatisticUtil.SpecialPageId.my_reply.toString()
        ChannelListRenderUtil.bindLinkClick(
            context,
            holder.parentDocLayout,
            holder.parentDocImage,
            holder.parentDocTitle,
            item.doc_name, item.artical_thumbnail, extension, editMode, holder.checkBox
        )
    }

    /**
     * Makes the parent picture area visible and points its tap at a preview of url; in edit mode
     * the tap toggles the checkbox instead.
     */
    private fun bindGif(
        holder: CommentReplyViewHolder,
        url: String
    ) {
        holder.parentPicLayout.visibility = View.VISIBLE
        holder.parentPicLayout.setOnClickListener {
            if (editMode) {
                holder.checkBox.isChecked = !holder.checkBox.isChecked
            } else {
                CommentListHelper.openImagePreview(context, url, false)
            }
        }
    }

    /**
     * Feeds the author header view a CommentNewItemBean built from the item, then loads the
     * avatar.
     */
    private fun bindUserInfo(
        holder: CommentReplyViewHolder,
        item: UserCommentMsgBeanItem
    ) {

        val bean = CommentNewItemBean().apply {
            comment_id = item.comment_id
            uname = item.nickname
            user_id = item.guid
            doc_url = item.doc_id

            // Only the first medal is shown.
            if (!item.medals.isNullOrEmpty()) {
                val medal = item.medals[0]
                user_role = User_role().apply {
                    ifengnews = Ifengnews().apply {
                        this.medal = medal
                    }
                }
            }
            // fhtId is the guid for author replies and the fixed value "notIsAuthor" otherwise;
            // user_id is the guid in both cases.
            if (item.author_replay == 1) {
                fhtId = item.guid
                user_id = item.guid
            } else {
                fhtId = "notIsAuthor"
                user_id = item.guid
            }
            statisticId = item.doc_id
        }
        // Header taps are turned off in edit mode, while medal taps stay on.
        holder.headView.setCanClick(!editMode)
        holder.headView.setMedalCanClick(true)
        holder.headView.setShouldShowLike(false)
        val extraBean = ExtraBean()
        extraBean.setVip_level(item.vip_level)
        bean.ext2 = extraBean // 将vip标识存入ext2字段
        holder.headView.setData(bean)

        // Uses the document id as the source suffix, since statisticId was set to item.doc_id
        // above.
        holder.headerLayout.setOnClickListener {
            if (editMode) {
                holder.checkBox.isChecked = !holder.checkBox.isChecked
            } else {
                UserMainActivity.openUserMain(
                    context, bean?.user_id,
                    "reply_" + bean?.statisticId
                )
            }
        }
        // Grows the nickname's touch area by 30 px on each side, as for the report icon.
        ChannelItemRenderUtil.expandTouchAreaAll(
            holder.headView.findViewById(R.id.commenter_nickname), 30
        )
        ImageTintUtil.applyTint(holder.userHeadImg)
        // An empty avatar URL shows the default photo directly; otherwise the same drawable serves
        // as the placeholder and the load-error image.
        if (TextUtils.isEmpty(item.imgurl)) {
            holder.userHeadImg.setImageResource(R.drawable.comment_default_photo)
        } else {
            ImageLoader.loadWithDefaults(
                GlideImageOptions.Builder(
                    holder.userHeadImg.context, item.imgurl
                )
                    .setPlaceholder(R.drawable.comment_default_photo)
                    .setErrorImage(R.drawable.comment_default_photo)
                    .setDiskCacheStrategy(ImageOptions.DEFAULT_STRATEGY)
                    .into(holder.userHeadImg).build()
            )
        }
    }

    /**
     * A comment counts as liked only when the cache's first state for its id is "1" and
     * isNeedCoverClick is false; any other cached value, or none, gives not liked.
     */
    private fun refreshLikeState(
        bean: CommentNewItemBean
    ) {
        bean.setLike(
            "1" == VoteUtils.getFirstState(bean.comment_id) && !bean.isNeedCoverClick()
        )
    }

    /**
     * Returns a new bean on each call, so like flags set on it are lost after use and the cached
     * vote is the only lasting like state.
     */
    private fun buildCommentBean(
        item: UserCommentMsgBeanItem
    ) =
        CommentNewItemBean().apply {
            comment_contents = item.content
            comment_id = item.comment_id
            uname = item.getNickname()
            user_id = item.getGuid()
            doc_name = item.doc_name
            // doc_url is filled from the share URL here, while bindUserInfo puts the document id
            // in the same field.
            doc_url = item.doc_shareurl
            article_id = item.getDoc_id()
            pageType = item.link?.getType()
            pics = item.comment_pics
        }

    /**
     * Entering edit mode clears any earlier selection; leaving it keeps selectedItems but hides
     * the checkboxes. Every row is then rebound to show or hide the edit controls.
     */
    fun setEditMode(mode: Boolean) {
        editMode = mode
        if (editMode) {
            selectedItems.clear()
        }
        notifyDataSetChanged()
    }

    private fun notifyCountChanged() {
        listener?.onSelectionChanged(selectedItems.size)
    }

    /**
     * Joins the selected ids with commas, so ids 11, 12 and 13 become "11,12,13". The selection
     * list itself is handed on, so a successful delete empties it. The delete action is logged as
     * soon as the request is sent, whatever its outcome.
     */
    fun deleteSelected() {
        if (selectedItems.isNullOrEmpty()) return
        var stringBuilder = StringBuilder()
        for (i in 0 until selectedItems.size) {
            stringBuilder.append(selectedItems[i].id)
            if (i != selectedItems.size - 1) {
                stringBuilder.append(",")
            }
        }
        deleteComments(selectedItems, stringBuilder.toString())
        recordAction(
            StatisticUtil.StatisticRecordAction.message_del.toString(),
            StatisticUtil.SpecialPageId.my_reply.toString()
        )
    }

    private fun recordAction(type: String, id: String) {
        ActionStatistic.newActionStatistic()
            .addType(type)
            .addId(id)
            .start()
    }

    /**
     * Posts the ids to the delete endpoint for the current user and updates the list when the
     * server answers.
     */
    private fun deleteComments(
        items: MutableList<UserCommentMsgBeanItem>,
        idStr: String
    ) {
        if (idStr.isEmpty()) {
            return
        }
        val params: MutableMap<String, String> = HashMap()
        params["ids"] = idStr
        // A logged-out user gets an empty uid in the URL.
        val uid: String
        if (UserAccountPrefs.checkLoggedIn(IfengNewsApp.getInstance())) {
            uid = UserAccountPrefs.getInstance().getString("uid")
        } else {
            uid = ""
        }
        val url = String.format(AppConfig.DELETE_MESSAGE, uid)
        val requestUrl = UrlBuilder.buildUrl(url)
        val loadCallback: BeanLoadListener<BaseBean> = object : BeanLoadListener<BaseBean> {
            override fun loadComplete(
                task: BeanLoadTask<*, *, BaseBean>
            ) {
                val bean = task.result
                // Only code 200 counts as success. Any other code, or a failed load, shows a
                // failure toast and leaves the rows, the selection and edit mode unchanged.
                if (bean.code == 200) {
                    getItems().removeAll(items)
                    // items is selectedItems when called from deleteSelected, so this clears the
                    // selection after the rows are removed.
                    items.clear()
                    // Set directly rather than through setEditMode; notifyDataSetChanged below
                    // then hides the edit controls on every row.
                    editMode = false
                    listener?.onDataCountChanged(getItems().size)
                    notifyDataSetChanged()
                    ToastUtil.show(context, "删除成功")
                } else {
                    ToastUtil.show(context, "删除失败")
                }
            }

            override fun loadFail(
                task: BeanLoadTask<*, *, BaseBean>
            ) {
                ToastUtil.show(context, "删除失败")
            }

            override fun postExecut(
                task: BeanLoadTask<*, *, BaseBean>
            ) {
            }
        }
        val task: BeanLoadTask<String, Void, BaseBean> = BeanLoadTask(
            requestUrl,
            loadCallback,
            BaseBean::class.java,
            ResponseParsers.createBaseBeanParser(),
            true,
            257
        )
        task.setCacheable(true)
        task.setParams(params)
        IfengNewsApp.getBeanLoader().load(task)
    }

    /**
     * Attached to the edit placeholder; toggles the row checkbox, which then updates the selection
     * through its change listener.
     */
    internal class ReplyLikeClickListener(private val holder: CommentReplyViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            holder.checkBox.isChecked = !holder.checkBox.isChecked
        }
    }

    /**
     * Callbacks to the screen hosting the list: the selection size after each checkbox change, a
     * row tap with a freshly built bean, and the row count after a successful delete.
     */
    interface CommentListListener {
        fun onSelectionChanged(count: Int)
        fun onItemClicked(view: View, item: CommentNewItemBean)
        fun onDataCountChanged(count: Int)
    }

    /**
     * Opens the comment detail for the item, or the linked content when shouldOpenOrigin is false.
     * Quick repeated taps are dropped, and nothing happens when the item or its link is null.
     */
    private fun openComment(
        context: Context, item: UserCommentMsgBeanItem?, rnum: Int?, shouldOpenOrigin: Boolean
    ) {
        if (ClickThrottle.isThrottled()) {
            return
        }
        if (item != null) {
            val extension = item.link
            if (extension != null) {
                // The row position and the my_reply source are written into the link's statistic
                // bean before opening.
                val statisticBean = extension.pageStatisticBean
                statisticBean.rnum = rnum.toString()
                statisticBean.src = StatisticUtil.SpecialPageId.my_reply.toString()
                statisticBean.setRef(StatisticUtil.SpecialPageId.my_reply.toString())
                if (shouldOpenOrigin) {
                    val bean = CommentParamBean.newCommentParamBean()
                        .articleId(item.doc_id) // 评论对应的文章id
                        .staID(StatisticUtil.SpecialPageId.my_reply.toString()) // 统计基础页面入口ID
                        .articleType(extension.getType()) // 文章类型
                        .addShareUrl(item.doc_shareurl)
                        .title(item.doc_name)
                        .commentURL(item.doc_id)
                        .channelId("") // 频道id
                        .commentVerify("")
                        .src("")
                        .addCommentId(item.comment_id)
                        .setIsFromMessage() // 是否从消息入口
                        .channelId(StatisticUtil.StatisticPageType.yz.toString())
                        .addPageType(InfoFlowManager.getPageTypeName(extension.getType()))
                        .build()
                    // Kept in detailFragment so that setPosition can forward later scroll offsets
                    // to it.
                    detailFragment = CommentDetailFragment.newInstance(
                        null, bean, 1.0f, CommentNewItemBean(), ""
                    )
                    // Without a fragment manager, the new fragment is never shown.
                    if (fragmentManager != null) {
                        if (detailFragment != null) {
                            // Applies the current position before the dialog is shown.
                            detailFragment!!.updateScrollOffset(currentPosition)
                        }
                        detailFragment?.show(fragmentManager!!, "comment")
                    }
                } else if (!extension.getType().isNullOrEmpty()) {
                    // The linked content opens only when its type is non-empty.
                    LinkRouter.openExtensionInChannelWithBundle(
                        context, extension, 1, null, null
                    )
                }
            }
        }
    }


    fun setListener(mUserCommentListener: CommentListListener) {
        this.listener = mUserCommentListener
    }

    /**
     * Runs after the property initializers, so fragmentManager ends up holding the constructor
     * value rather than the null it was declared with.
     */
    init {
        fragmentManager = supportFragmentManager
    }
}
