/*
 * Holds a chat row's message TextView and the UserHeadLayout at R.id.user_img, both found once
 * when the holder is built. Their setters are private, so other code can read them but not
 * reassign them.
 */
package com.tortemex.news2.theatre.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.R
import com.tortemex.news2.widget.UserHeadLayout

class ChatMsgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var userMsgView: TextView = itemView.findViewById(R.id.user_msg)
        private set
    var userHeadLayout: UserHeadLayout = itemView.findViewById(R.id.user_img)
        private set
}
