/*
 * Shows member avatars in a RecyclerView. The member list starts out null and is replaced as a
 * whole through setMemberList, which refreshes every row. Each bind loads the member's userAvatar
 * into a circular image, showing the same default photo while loading and on failure.
 */
package com.tortemex.news2.theatre.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.R
import com.tencent.liteav.trtcvoiceroom.ui.base.MemberEntity
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.CollectionUtils
import unnamed.ImageLoader
import unnamed.ImageRequest

class UnSeatAudienceAdapter : RecyclerView.Adapter<UnSeatAudienceAdapter.ViewHolder>() {
    private var memberList: ArrayList<com.tencent.liteav.trtcvoiceroom.ui.base.MemberEntity>? = null


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatar: CircleImageView? = null
            private set

        init {
            findAvatarView(itemView)
        }

        private fun findAvatarView(itemView: View) {
            // The id comes from the voice-room library's R class, while the row layout is this
            // app's fyt_voicelist_layout; the cast fails if that view is missing or is not a
            // CircleImageView.
            avatar = itemView.findViewById<View>(com.tencent.liteav.trtcvoiceroom.R.id.img_head) as CircleImageView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.fyt_voicelist_layout, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (this.memberList != null) {
            val entity = memberList!![position]
            ImageLoader.load(ImageRequest.Builder<ImageRequest.Builder<*>>(holder.itemView.context, entity.userAvatar)
                    .setErrorResId(R.drawable.comment_default_photo)
                    .setPlaceholderResId(R.drawable.comment_default_photo)
                    .into(holder.avatar)
                    .build())
        }
    }

    override fun getItemCount(): Int {
        return if (CollectionUtils.isEmpty(memberList)) 0 else memberList!!.size
    }

    fun setMemberList(memberList: ArrayList<MemberEntity>?) {
        // The list is stored by reference, so later edits to it reach the screen only after
        // another setMemberList call or a notify call.
        this.memberList = memberList
        notifyDataSetChanged()
    }
}
