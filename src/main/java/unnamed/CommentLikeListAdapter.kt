/*
 * Binds each row of a list of likes on the user's comments: the avatars of up to four voters, a
 * like count or single voter name, the like time, the comment text and image, and the article the
 * comment belongs to. bindView reuses a view holder kept in the row's tag, and bindItem fills it
 * in order through bindVoters and then bindDocInfo. Tapping the comment text opens a comment
 * detail dialog through the injected FragmentManager. Tapping the header opens the like detail
 * page for that comment. The adapter keeps the last opened detail fragment so setPosition can
 * forward scroll offsets to it.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.tortemex.news2.activity.PraiseDetailActivity
import com.tortemex.news2.bean.CommentParamBean
import com.tortemex.news2.bean.StringUtil
import com.tortemex.news2.bean.UserMsgLikeBean.UserMsgLikeData.ListBean
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.comment.new_comment.CommentDetailFragment
import com.tortemex.news2.comment.new_comment.CommentNewItemBean
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.calrebex.news.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import java.util.Date

/**
 * 点赞列表 Adapter
 */
class CommentLikeListAdapter(ctx: Context, fragmentManager: FragmentManager?) : BaseListAdapter<ListBean?>(ctx) {
    /**
     * Nullable; when it is null, showCommentDetail still builds the detail fragment but never
     * shows it.
     */
    private var fragmentManager: FragmentManager? = fragmentManager
    /**
     * The most recently built detail dialog, replaced on each comment tap; it stays null until the
     * first tap.
     */
    private var commentFragment: CommentDetailFragment? = null
    private var position = 0
    /**
     * Stores the position and, if a detail dialog has been opened, forwards it to that dialog as a
     * scroll offset.
     */
    fun setPosition(position: Int) {
        this.position = position
        commentFragment?.updateScrollOffset(this.position)
    }

    override fun bindView(position: Int, contentView: View) {
        // The holder is created once per recycled row view and cached in its tag, so later binds
        // skip creating it again.
        val holder: MsgLikeViewHolder = if (contentView.tag == null) {
            MsgLikeViewHolder(contentView).also { contentView.tag = it }
        } else {
            contentView.tag as MsgLikeViewHolder
        }
        bindItem(holder, position)
    }

    fun clearItems() {
        // Only notifies the list when something was actually removed, so clearing an empty list
        // triggers no redraw.
        if (items != null && !items.isEmpty()) {
            items.clear()
            notifyDataSetChanged()
        }
    }

    private fun bindItem(holder: MsgLikeViewHolder, index: Int) {
        val item = getItem(index) as ListBean
        bindVoters(item, holder, index)
        // The text view is given its final width of screen width minus 30dp before the text is
        // set, so the collapsible text can be laid out against that width.
        holder.commentsContent.setFutureTextViewWidth(DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(30f))
        com.tortemex.news2.channel.util.ChannelItemRenderUtil.setCollapsibleText(context, item.content, "", holder.commentsContent, 17, false)
        val commentImageView: GalleryListRecyclingImageView = holder.commentImage
        // The image helper takes a CommentNewItemBean, so the row is converted first with
        // toCommentItem.
        CommentListHelper.showCommentImage(context, commentImageView, item.toCommentItem())
        holder.commentsContent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                showCommentDetail(item)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    /**
     * Copies the fields of a like row onto a comment bean; pageType stays null when the row has no
     * link.
     */
    private fun ListBean.toCommentItem(): CommentNewItemBean {
        val bean = CommentNewItemBean()
        bean.comment_contents = content
        bean.comment_id = comment_id
        bean.uname = nickname
        bean.user_id = guid
        bean.doc_name = doc_name
        bean.doc_url = shareurl
        bean.article_id = doc_id
        bean.pageType = link?.type
        bean.pics = comment_pics
        return bean
    }

    private fun showCommentDetail(bean: ListBean?) {
        // Repeated taps inside the throttle window are dropped, so a double tap cannot stack two
        // detail dialogs.
        if (ClickThrottle.isThrottled()) {
            return
        }
        if (bean != null) {
            commentFragment = CommentDetailFragment.newInstance(
                null,
                CommentParamBean.newCommentParamBean().articleId(bean.doc_id).staID(StatisticUtil.SpecialPageId.my_upvote.toString()).articleType(bean.doc_type).addShareUrl(
                    bean.shareurl
                ).title(bean.doc_name).commentURL(bean.doc_id).channelId("").commentVerify("").src("").addCommentId(bean.comment_id).channelId(
                    StatisticUtil.StatisticPageType.yz.toString()
                ).setIsFromMessage().addPageType(InfoFlowManager.getPageTypeName(bean.doc_type)).build(), 1f, CommentNewItemBean(), ""
            )
            // The dialog is shown with the tag "comment".
            fragmentManager?.let { commentFragment?.show(it, "comment") }
        }
    }

    /**
     * Each voter-count branch sets the visibility of every avatar slot, because a recycled row may
     * still show avatars from an earlier item. With one voter a single standalone avatar is used.
     * With two or three voters, the grouped slots are filled in order. With four or more, only the
     * first four are shown; six voters, for example, fall into the else branch and show voters 0
     * to 3.
     */
    private fun bindVoters(entity: ListBean, holder: MsgLikeViewHolder, index: Int) {
        val voters = entity.voters
        // A name is set only for exactly one voter or for an empty list; with more voters it stays
        // null, but it is only shown when the like count is 1.
        var name: String? = null
        if (voters != null && !voters.isEmpty()) {
            when (voters.size) {
                1 -> {
                    val avatar = voters[0]?.voter_imgs
                    name = voters[0]?.voter_names
                    holder.userHeadRl1.visibility = View.GONE
                    holder.userHead11.visibility = View.VISIBLE
                    ChannelItemRenderUtil.loadAvatar(context, avatar, holder.userHead11)
                    holder.rlUserHead2.visibility = View.GONE
                    holder.rlUserHead3.visibility = View.GONE
                    holder.rlUserHead4.visibility = View.GONE
                }

                2 -> {
                    val avatar = voters[0]?.voter_imgs
                    val avatar2 = voters[1]?.voter_imgs
                    holder.userHead11.visibility = View.GONE
                    holder.userHeadRl1.visibility = View.VISIBLE
                    ChannelItemRenderUtil.loadAvatar(context, avatar, holder.userHead1)
                    holder.rlUserHead2.visibility = View.VISIBLE
                    ChannelItemRenderUtil.loadAvatar(context, avatar2, holder.userHead2)
                    holder.rlUserHead3.visibility = View.GONE
                    holder.rlUserHead4.visibility = View.GONE
                }

                3 -> {
                    val avatar = voters[0]?.voter_imgs
                    val avatar2 = voters[1]?.voter_imgs
                    val avatar3 = voters[2]?.voter_imgs
                    holder.userHead11.visibility = View.GONE
                    holder.userHeadRl1.visibility = View.VISIBLE
                    ChannelItemRenderUtil.loadAvatar(context, avatar, holder.userHead1)
                    holder.rlUserHead2.visibility = View.VISIBLE
                    ChannelItemRenderUtil.loadAvatar(context, avatar2, holder.userHead2)
                    holder.rlUserHead3.visibility = View.VISIBLE
                    ChannelItemRenderUtil.loadAvatar(context, avatar3, holder.userHead3)
                    holder.rlUserHead4.visibility = View.GONE
                }

                else -> {
                    val avatar = voters[0]?.voter_imgs
                    val avatar2 = voters[1]?.voter_imgs
                    val avatar3 = voters[2]?.voter_imgs
                    val avatar4 = voters[3]?.voter_imgs
                    holder.userHead11.visibility = View.GONE
                    holder.userHeadRl1.visibility = View.VISIBLE
                    ChannelItemRenderUtil.loadAvatar(context, avatar, holder.userHead1)
                    holder.rlUserHead2.visibility = View.VISIBLE
                    ChannelItemRenderUtil.loadAvatar(context, avatar2, holder.userHead2)
                    holder.rlUserHead3.visibility = View.VISIBLE
                    ChannelItemRenderUtil.loadAvatar(context, avatar3, holder.userHead3)
                    holder.rlUserHead4.visibility = View.VISIBLE
                    ChannelItemRenderUtil.loadAvatar(context, avatar4, holder.userHead4)
                }
            }
        } else {
            // With no voters, a fixed placeholder name is used. The avatar slots are left as the
            // recycled view had them.
            name = "示例网友"
        }
        // createTime is in seconds. For example, "120" becomes Date(120000) in milliseconds.
        // Multiplying by 1000L makes the product a Long, so large second values do not overflow
        // Int. An unparseable time leaves the label's text untouched.
        val i = StringUtil.safeParseStringToInt(entity.createTime, -1)
        if (i != -1) {
            holder.likeTime.text = DateUtil.timeFormat.format(Date(i * 1000L))
        }
        // A count of "1" shows the single voter's name. A count of "5" shows "5人". A non-numeric
        // count leaves the nickname text untouched.
        if (entity.thumbUp != null && !entity.thumbUp.isNullOrEmpty()) {
            val u = StringUtil.safeParseStringToInt(entity.thumbUp, -1)
            if (u != -1) {
                if (u == 1) {
                    holder.nickname.text = name
                } else {
                    holder.nickname.text = entity.thumbUp + "人"
                }
            }
        }
        holder.headerLayout.setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                // A fresh Extension of type "praise_detail" is built on each tap. The comment id
                // travels in the bundle under the key the detail activity reads.
                Extension().apply {
                    pageStatisticBean.ref = StatisticUtil.SpecialPageId.my_upvote.toString()
                    type = "praise_detail"
                }.also {
                    val bundle = Bundle()
                    bundle.putString(PraiseDetailActivity.commentIdKey, (entity.comment_id))
                    LinkRouter.openExtensionInChannelWithBundle(context, it, 1, null, bundle)
                }
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        bindDocInfo(entity, holder, index)
    }

    private fun bindDocInfo(entity: ListBean, holder: MsgLikeViewHolder, index: Int) {
        // The article block is hidden unless the row has both an article name and an article id.
        if (entity.doc_name.isNullOrEmpty() || entity.doc_id.isNullOrEmpty()) {
            holder.parentDocLayout.visibility = View.GONE
        } else {
            holder.parentDocLayout.visibility = View.VISIBLE
            // When the row has its own link, that same object is modified in place with the row
            // index and source page. Otherwise a blank Extension carries only these statistics.
            val link: Extension = (entity.link ?: Extension()).apply {
                pageStatisticBean.rnum = (index.toString())
                pageStatisticBean.ref = StatisticUtil.SpecialPageId.my_upvote.toString()
            }
            com.tortemex.news2.channel.util.ChannelItemRenderUtil.bindLinkClick(
                context, holder.parentDocLayout, holder.parentDocImage, holder.parentDocTitle, entity.doc_name, entity.artical_thumbnail, link, false, null
            )
        }
    }

    /**
     * Every row uses the same layout, whatever its position.
     */
    override fun getLayoutId(position: Int): Int {
        return R.layout.user_msg_like_list_item
    }
}
