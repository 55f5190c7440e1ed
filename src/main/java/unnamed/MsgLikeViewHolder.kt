/*
 * Looks up every child view of one likes-on-comments row once, in the constructor, and keeps them
 * as read-only properties. A list adapter can then fill a recycled row from these references
 * without searching the view tree again. The holder only binds views and sets no content of its
 * own.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tortemex.news2.widget.CollapsibleTextView
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.calrebex.news.R

/**
 * The views of one row of "likes on my comments": the liked comment, when it was liked, the
 * avatars of up to four likers (one large avatar when a single user liked it) and the article.
 */
internal class MsgLikeViewHolder(convertView: View) {
    val commentsContent: CollapsibleTextView = convertView.findViewById(R.id.msg_like_comment_content)
    val commentImage: GalleryListRecyclingImageView = convertView.findViewById(R.id.msg_like_comment_image)
    val likeTime: TextView = convertView.findViewById(R.id.msg_like_time)
    val nickname: TextView = convertView.findViewById(R.id.msg_like_nickname)
    val headerLayout: LinearLayout = convertView.findViewById(R.id.msg_like_header_layout)
    /**
     * Bound to the single-avatar id, kept apart from the four numbered avatar slots below.
     */
    val userHead11: GalleryListRecyclingImageView = convertView.findViewById(R.id.msg_like_user_head_single)
    /**
     * The wrapper of avatar 1; slots 2 to 4 likewise pair a RelativeLayout wrapper with the image
     * of the same number.
     */
    val userHeadRl1: RelativeLayout = convertView.findViewById(R.id.msg_like_user_head_rl_1)
    val userHead1: GalleryListRecyclingImageView = convertView.findViewById(R.id.msg_like_user_head_1)
    val rlUserHead2: RelativeLayout = convertView.findViewById(R.id.msg_like_user_head_rl_2)
    val userHead2: GalleryListRecyclingImageView = convertView.findViewById(R.id.msg_like_user_head_2)
    val rlUserHead3: RelativeLayout = convertView.findViewById(R.id.msg_like_user_head_rl_3)
    val userHead3: GalleryListRecyclingImageView = convertView.findViewById(R.id.msg_like_user_head_3)
    val rlUserHead4: RelativeLayout = convertView.findViewById(R.id.msg_like_user_head_rl_4)
    val userHead4: GalleryListRecyclingImageView = convertView.findViewById(R.id.msg_like_user_head_4)
    /**
     * The parent-document block, whose layout, image and title are bound from ids sharing the
     * msg_like_parent_doc prefix.
     */
    val parentDocLayout: LinearLayout = convertView.findViewById(R.id.msg_like_parent_doc_layout)
    val parentDocImage: GalleryListRecyclingImageView = convertView.findViewById(R.id.msg_like_parent_doc_image)
    val parentDocTitle: TextView = convertView.findViewById(R.id.msg_like_parent_doc_title)
}
