/*
 * Looks up the child views of one comment-reply row once and keeps them as properties, so binding
 * code can reach each widget without searching the view tree again. All lookups run in the init
 * block when the holder is built. The holder therefore needs a view inflated from a layout that
 * contains every listed id. The type argument of each findViewById call is inferred from the
 * declared property type, so a wrong widget type fails with a cast error when the holder is
 * constructed.
 */
package unnamed

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tortemex.news2.comment.new_comment.CommentHeadView
import com.tortemex.news2.view.commentlike.IfengLikeView
import com.tortemex.news2.widget.CollapsibleTextView
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.calrebex.news.R

internal class CommentReplyViewHolder(convertView: View) {
    /**
     * Reply text in a CollapsibleTextView, read from reply_comment_content.
     */
    val replyContent: CollapsibleTextView
    val commentImage: GalleryListRecyclingImageView
    val replyTime: TextView
    val headView: CommentHeadView
    val userHeadImg: GalleryListRecyclingImageView
    val headerLayout: LinearLayout
    val checkBox: CheckBox
    val reportIcon: ImageView
    /**
     * Text read from parent_comment_content; it is a separate view from replyContent, so the two
     * are bound independently.
     */
    val parentContent: CollapsibleTextView
    val parentPicLayout: LinearLayout
    val parentDocImage: GalleryListRecyclingImageView
    val parentDocTitle: TextView
    val replyTab: TextView
    /**
     * Private and set only in init, so no code outside this holder can reach this view through it.
     */
    private val replyLikeLayout: LinearLayout
    val likeView: IfengLikeView
    val likeCount: TextView
    val parentDocTopLine: View
    val parentDocLayout: LinearLayout
    val editPlaceholder: LinearLayout

    /**
     * Each property is a non-null val assigned exactly once here. Kotlin requires every one of
     * them to be set before the constructor returns.
     */
    init {
        replyContent = convertView.findViewById(R.id.reply_comment_content)
        commentImage = convertView.findViewById(R.id.comment_image)
        replyTime = convertView.findViewById(R.id.reply_time)
        headView = convertView.findViewById(R.id.header_view)
        userHeadImg = convertView.findViewById(R.id.user_head_img)
        headerLayout = convertView.findViewById(R.id.ll_msg_comment_item_header_layout)
        checkBox = convertView.findViewById(R.id.ckb_select)
        reportIcon = convertView.findViewById(R.id.reply_report)
        parentContent = convertView.findViewById(R.id.parent_comment_content)
        parentPicLayout = convertView.findViewById(R.id.parent_comment_view_pic)
        parentDocImage = convertView.findViewById(R.id.giv_comment_parent_doc_image)
        parentDocTitle = convertView.findViewById(R.id.tv_comment_parent_doc_title)
        replyTab = convertView.findViewById(R.id.msg_replay_tab_reply)
        replyLikeLayout = convertView.findViewById(R.id.ll_reply_like)
        // The like control and likeCount are separate views, so the count text has to be kept in
        // step with the like state by whoever binds the row.
        likeView = convertView.findViewById(R.id.ifenglikeview_msg_replay_tab_like)
        likeCount = convertView.findViewById(R.id.tv_msg_replay_tab_like)
        parentDocTopLine = convertView.findViewById(R.id.ll_parent_doc_link_layout_top_line)
        parentDocLayout = convertView.findViewById(R.id.ll_parent_doc_link_layout)
        editPlaceholder = convertView.findViewById(R.id.edit_view_placeholder)
    }
}
