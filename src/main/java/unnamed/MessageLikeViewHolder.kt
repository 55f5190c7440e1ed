/*
 * Looks up the child views of a like-notification row once, in init, and keeps them as properties.
 * The row has four avatar image views, userHead1 to userHead4, each with a matching RelativeLayout
 * field. It also holds an extra userHead11 image, a nickname and time, the liked comment's text
 * and image, and a link block back to the parent doc. The view must be inflated from a layout
 * containing every id, because each non-null val is assigned from its lookup.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tortemex.news2.widget.CollapsibleTextView
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.calrebex.news.R

internal class MessageLikeViewHolder(convertView: View) {
    val headerLayout: LinearLayout
    val userHead1: GalleryListRecyclingImageView
    /**
     * Container for userHead1. Code that binds the row can show or hide this container separately
     * from the image inside it.
     */
    val userHead1Layout: RelativeLayout
    val userHead11: GalleryListRecyclingImageView
    val userHead2: GalleryListRecyclingImageView
    val userHead2Layout: RelativeLayout
    val userHead3: GalleryListRecyclingImageView
    val userHead3Layout: RelativeLayout
    val userHead4: GalleryListRecyclingImageView
    val userHead4Layout: RelativeLayout
    val nickname: TextView
    /**
     * Private and assigned only in init, so nothing outside this holder can reach this view
     * through it.
     */
    private val likeTip: TextView
    val likeTime: TextView
    private val commentContentLayout: LinearLayout
    val commentContent: CollapsibleTextView
    val commentImage: GalleryListRecyclingImageView
    val parentDocLayout: LinearLayout
    val parentDocImage: GalleryListRecyclingImageView
    val parentDocTitle: TextView

    /**
     * Assignment order does not matter, because each property comes from its own independent
     * lookup on convertView.
     */
    init {
        headerLayout = convertView.findViewById(R.id.ll_msg_like_tab_top_header_layout)
        userHead1 = convertView.findViewById(R.id.userhead_1)
        userHead1Layout = convertView.findViewById(R.id.rl_userhead_1)
        userHead11 = convertView.findViewById(R.id.userhead_11)
        userHead2 = convertView.findViewById(R.id.userhead_2)
        userHead2Layout = convertView.findViewById(R.id.rl_userhead_2)
        userHead3 = convertView.findViewById(R.id.userhead_3)
        userHead3Layout = convertView.findViewById(R.id.rl_userhead_3)
        userHead4 = convertView.findViewById(R.id.userhead_4)
        userHead4Layout = convertView.findViewById(R.id.rl_userhead_4)
        nickname = convertView.findViewById(R.id.msg_like_tab_header_nickname)
        likeTip = convertView.findViewById(R.id.msg_like_tab_header_tip_like)
        likeTime = convertView.findViewById(R.id.msg_like_tab_header_like_time)
        commentContentLayout = convertView.findViewById(R.id.ll_user_msg_like_my_comments_content)
        commentContent = convertView.findViewById(R.id.tv_user_msg_like_my_comments_content)
        commentImage = convertView.findViewById(R.id.comment_image)
        parentDocLayout = convertView.findViewById(R.id.ll_parent_doc_link_layout)
        parentDocImage = convertView.findViewById(R.id.giv_comment_parent_doc_image)
        parentDocTitle = convertView.findViewById(R.id.tv_comment_parent_doc_title)
    }
}
