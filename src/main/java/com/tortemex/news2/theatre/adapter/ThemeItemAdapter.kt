/*
 * Renders chat messages as rows with an avatar and one text line: the nickname, a full-width
 * colon, then the content. onBindViewHolder compares each message's From_Account with the userId
 * given at construction to choose between two backgrounds and color schemes. It tints the nickname
 * prefix with a span, then passes the spanned text to EmojiTextHelper.parseEmoji. The list is read
 * directly on each bind, and a null list gives zero rows.
 */
package com.tortemex.news2.theatre.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.R
import com.tortemex.news2.theatre.bean.ThemeMsgBean
import com.tortemex.news2.theatre.viewholder.ChatMsgViewHolder
import unnamed.EmojiTextHelper

class ThemeItemAdapter(userid: String, mContext: Context?, mMsgList: ArrayList<ThemeMsgBean.ThemeMsgItemBean>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var userId = userid
    private var msgList: ArrayList<ThemeMsgBean.ThemeMsgItemBean>? = mMsgList
    private var context: Context? = mContext


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // With a null root, the layout_* attributes on the root of fyt_msg_item are not applied
        // against the RecyclerView parent.
        val inflate = View.inflate(parent.context, R.layout.fyt_msg_item, null)
        return ChatMsgViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val imMessage = msgList!![position]
        // Every holder created here is a ChatMsgViewHolder, so this check passes for all rows from
        // this adapter.
        if (holder is ChatMsgViewHolder) {
            holder.userHeadLayout.setHeadUrls(imMessage.avatar)
            val userMsg = imMessage.nickname + "：" + imMessage.content
            val s = SpannableString(userMsg)
            val empty = TextUtils.isEmpty(imMessage.nickname)
            // Messages sent by the current user get their own background and colors
            if (empty or !TextUtils.equals(userId, imMessage.From_Account)) {
                holder.userMsgView.setBackgroundResource(R.drawable.fyt_msg_item_bg)
                context?.resources?.let { holder.userMsgView.setTextColor(it.getColor(R.color.color_CFCFD1)) }
                val color = ForegroundColorSpan(Color.parseColor("#84848A"))
                // The span runs from 0 to the nickname length plus one, so it also covers the
                // colon: nickname "Ann" gives end 4 and tints "Ann：". A null nickname is
                // concatenated as "null", so toString().length + 1 still ends just after the
                // colon.
                s.setSpan(
                    color,
                    0,
                    imMessage.nickname.toString().length + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            } else {
                holder.userMsgView.setBackgroundResource(R.drawable.fyt_msg_item_my_bg)
                holder.userMsgView.setTextColor(Color.WHITE)
                val color = ForegroundColorSpan(Color.parseColor("#B3FFFFFF"))
                s.setSpan(
                    color,
                    0,
                    imMessage.nickname!!.length + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            holder.userMsgView.text = EmojiTextHelper.parseEmoji(context, s, 14, false)
        }
    }

    override fun getItemCount(): Int {
        return msgList?.size ?: 0
    }

}
