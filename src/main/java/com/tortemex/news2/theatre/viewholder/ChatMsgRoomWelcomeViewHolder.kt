/*
 * Holds the message TextView at R.id.user_msg for one list row, found once when the holder is
 * built.
 */
package com.tortemex.news2.theatre.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.R

class ChatMsgRoomWelcomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var userMsgView: TextView = itemView.findViewById(R.id.user_msg)
        private set
}
