/*
 * Renders a chat room's message list in a RecyclerView, drawing each MsgEntity as one of four row
 * kinds. getItemViewType maps the message's type to a view type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder builds styled, partly clickable text for that holder
 * class. Taps on avatars, topics and welcome links, and successful deletions, are reported through
 * ItemActionListener. When canDelete is true, a long press on a normal message opens a small popup
 * whose button calls deleteMsg, which sends a "msgDelete" custom message to the room. The adapter
 * only reads msgList; changing the list after a deletion is left to the listener.
 */
package com.tortemex.news2.theatre.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.theatre.bean.CustomMsgEntity
import com.tortemex.news2.theatre.viewholder.ChatMsgAllTipViewHolder
import com.tortemex.news2.theatre.viewholder.ChatMsgRoomTipViewHolder
import com.tortemex.news2.theatre.viewholder.ChatMsgRoomWelcomeViewHolder
import com.tortemex.news2.theatre.viewholder.ChatMsgViewHolder
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoom
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomCallback
import com.tencent.liteav.trtcvoiceroom.ui.widget.msg.MsgEntity

import unnamed.DeviceInfoUtils
import unnamed.ClickGuard
import unnamed.DialogUtil
import unnamed.EmojiTextHelper
import unnamed.JsonUtil
import unnamed.TheatreMessenger

/**
 * 消息列表Adapter
 */
class ChatMsgItemAdapter(private val canDelete: Boolean, private val userid: String,
                         val context: Context?, val msgList: ArrayList<MsgEntity>?,
                         val listener: ItemActionListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Exposes the constructor flag so onAvatarClick can tell the listener whether this viewer may
     * delete messages.
     */
    fun isCanDelete(): Boolean = canDelete

    /**
     * Picks the layout from the value returned by getItemViewType; any view type other than the
     * three tip and welcome kinds, including MSG_TYPE_NORMAL, gets the ordinary chat bubble.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == MSG_TYPE_ALERT_TIP) {
            return ChatMsgAllTipViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fyt_msg_alltip_item, parent, false))
        } else if (viewType == MSG_TYPE_ROOM_TIP) {
            return ChatMsgRoomTipViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fyt_msg_roomtip_item, parent, false))
        } else if (viewType == MSG_TYPE_ROOM_WELCOME) {
            return ChatMsgRoomWelcomeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fyt_msg_roomwelcome_item, parent, false))
        }
        return ChatMsgViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fyt_msg_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The force-unwrap is reached only when the list is non-null, because getItemCount reports
        // 0 for a null list and RecyclerView then binds no positions.
        val msg: MsgEntity = msgList!![position]
        // Branches on the holder's class rather than the view type, so each class must stay paired
        // with its view type in onCreateViewHolder.
        when (holder) {
            is ChatMsgViewHolder -> {
                holder.userHeadLayout.setHeadImgBoundDrawable(R.drawable.video_immersion_head_img_bound)
                holder.userHeadLayout.setHeadUrls(msg.userAvatar)
                // A fresh listener is set on every bind and replaces the one left on a recycled
                // row, so the tap always reports the message currently shown.
                holder.userHeadLayout.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        if (ClickGuard.isFastClick())
                            return
                        listener?.onAvatarClick(isCanDelete(), msg)
                    }
                })
                // Text is "name：content", or "name：topicContent" when a topic exists; e.g. name
                // "Ab", topic "#T", content "hi" gives "Ab：#Thi".
                var nameString = msg.userName + "：" + msg.content
                if (!TextUtils.isEmpty(msg.topic)) {//活动文案
                    nameString = msg.userName + "：" + msg.topic + msg.content
                }
                val spannableString = SpannableString(nameString)
                // A row counts as the viewer's own only when the name is non-empty and its userId
                // equals the adapter's userid.
                if (!TextUtils.isEmpty(msg.userName) && TextUtils.equals(userid, msg.userId)) {
                    //红色背景
                    holder.userMsgView.setBackgroundResource(R.drawable.fyt_msg_item_my_bg)
                    //白色字体
                    holder.userMsgView.setTextColor(Color.WHITE)
                    //昵称颜色
                    val whiteSpan = ForegroundColorSpan(Color.parseColor("#B3FFFFFF"))
                    // The span covers the name plus the full-width colon; for "Ab" that is indices
                    // 0 to 3, exclusive.
                    spannableString.setSpan(whiteSpan, 0, msg.userName!!.length + 1, SPAN_INCLUSIVE_EXCLUSIVE)
                } else {
                    holder.userMsgView.setBackgroundResource(R.drawable.fyt_msg_item_bg)
                    context?.resources?.let { holder.userMsgView.setTextColor(it.getColor(R.color.color_CFCFD1)) }

                    val blackSpan = ForegroundColorSpan(Color.parseColor("#84848A"))
                    spannableString.setSpan(blackSpan, 0, msg.userName!!.length + 1, SPAN_INCLUSIVE_EXCLUSIVE)
                }

                if (msg.topic != null) {
                    // The topic is inserted straight after "name：", so it starts at
                    // userName.length + 1. An empty but non-null topic gives start = end, so both
                    // spans are zero-length.
                    val start = msg.userName!!.length + 1
                    val end = (msg.topic?.length ?: 0) + start
                    // The orange colour and the ClickableSpan share one range, so the highlighted
                    // text is exactly the tappable region.
                    spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#DE6900")), start, end, SPAN_INCLUSIVE_INCLUSIVE)
                    spannableString.setSpan(object : ClickableSpan() {
                        // Overriding updateDrawState removes the link's default underline; the
                        // colour set by the span above is kept.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false//去掉下划线
                            ds.clearShadowLayer()
                        }

                        override fun onClick(widget: View) {
                            if (ClickGuard.isFastClick())
                                return
                            listener?.onTopicClick()
                        }
                    }, start, end, SPAN_INCLUSIVE_INCLUSIVE)
                }

                // All spans are placed on the plain string first, and the finished spannable is
                // then passed to the emoji parser.
                holder.userMsgView.text = EmojiTextHelper.parseEmoji(context, spannableString, 14, false)
                // Without LinkMovementMethod the TextView does not deliver taps to ClickableSpans,
                // so the topic link would never fire.
                holder.userMsgView.movementMethod = LinkMovementMethod.getInstance()
                // canDelete is fixed for the adapter's lifetime, so either every normal row gets
                // this long-press handler or none does, and recycled rows stay consistent.
                if (canDelete) {
                    holder.userMsgView.setOnLongClickListener(object : View.OnLongClickListener{
                        override fun onLongClick(v: View): Boolean {
                            //长按
                            val popupView: View = LayoutInflater.from(context).inflate(R.layout.fyt_msg_delete_popwindow, null)
                            // The popup is 60dp wide and wraps its height; the last argument makes
                            // it focusable. Because the view is inflated without a parent, its
                            // root layout params are not used for sizing.
                            val mPopupWindow = PopupWindow(popupView, DeviceInfoUtils.dpToPx(context, 60f), ViewGroup.LayoutParams.WRAP_CONTENT, true)
                            val deleteBtn = popupView.findViewById<TextView>(R.id.delete_msg)
                            deleteBtn.setOnClickListener(object : View.OnClickListener{
                                override fun onClick(v: View?) {
                                    if (ClickGuard.isFastClick())
                                        return
                                    // The popup is dismissed before deleteMsg runs, so it is
                                    // already closed while the send is pending.
                                    mPopupWindow.dismiss()
                                    deleteMsg(msg.msgId)
                                }

                            })

                            mPopupWindow.isOutsideTouchable = true
                            mPopupWindow.isFocusable = true
                            mPopupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener{
                                override fun onDismiss() {
                                    mPopupWindow.dismiss()
                                }
                            })
                            //获取该View在当前窗口（注意：不是屏幕）的位置
                            val location = IntArray(2)
                            v.getLocationInWindow(location)
                            val x = location[0]

                            // START plus TOP use disjoint bits, so adding them equals OR-ing them.
                            // The popup is placed a third of the way across the view and 38dp
                            // above its top; e.g. a view at x=100 with width 300 puts it at x=200.
                            DialogUtil.showPopupSafely(mPopupWindow, v, Gravity.START + Gravity.TOP, x + v.measuredWidth / 3, location[1] - DeviceInfoUtils.dpToPx(v.context, 38f))
                            // Returning true consumes the long press.
                            return true
                        }

                    })
                }
            }
            is ChatMsgRoomTipViewHolder -> {
                // The seven-character prefix is the first thing in the string; index 0 is replaced
                // by the icon and indices 1 to 6, ending with the colon, are coloured orange.
                val nameString = SpannableString("图演播厅公告：" + msg.content)
                val imageSpan = context?.let {
                    ImageSpan(it, R.drawable.fyt_room_tip_icon, ImageSpan.ALIGN_BASELINE)
                }
                nameString.setSpan(imageSpan, 0, 1, SPAN_EXCLUSIVE_EXCLUSIVE)
                val orangeSpan = ForegroundColorSpan(Color.parseColor("#DE6900"))
                nameString.setSpan(orangeSpan, 1, 7, SPAN_INCLUSIVE_EXCLUSIVE)
                holder.userMsgView.text = nameString
            }
            is ChatMsgAllTipViewHolder -> {
                // Warning rows show the raw content with no styling.
                holder.userMsgView.text = msg.content
            }
            is ChatMsgRoomWelcomeViewHolder -> {
                // Join and leave notices are plain "name content" text with no link.
                if (msg.type == ITEM_TYPE_COME_ROOM || msg.type == ITEM_TYPE_FROM_ROOM) {
                    //欢迎到来，再见
                    holder.userMsgView.text = msg.userName + " " + msg.content
                } else if (msg.type == ITEM_TYPE_FOLLOW) {
                    //关注
                    val welString = msg.userName + " " + msg.content + " 同意"
                    val nameString = SpannableString(welString)
                    val blueSpan = ForegroundColorSpan(Color.BLUE)
                    val start: Int = welString.lastIndexOf("同意")
                    // end = start + 2 because "同意" is two characters. lastIndexOf returns the
                    // appended suffix.
                    val end = start + 2
                    nameString.setSpan(blueSpan, start, end, SPAN_INCLUSIVE_INCLUSIVE)
                    nameString.setSpan(object : ClickableSpan() {
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false//去掉下划线
                            ds.clearShadowLayer()
                        }

                        override fun onClick(widget: View) {
                            if (ClickGuard.isFastClick())
                                return
                            // Reports the position captured when this row was bound.
                            listener?.onWelcomeClick(position)
                        }
                    }, start, end, SPAN_INCLUSIVE_INCLUSIVE)
                    holder.userMsgView.text = nameString
                    holder.userMsgView.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    // Reached only by ITEM_TYPE_FOLLOW_OTHER, the one remaining type that
                    // getItemViewType maps to the welcome view type.
                    val welString = msg.userName + " " + msg.content + " 欢迎TA"
                    val nameString = SpannableString(welString)
                    val redSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))
                    val start: Int = welString.lastIndexOf("欢迎TA")
                    // "欢迎TA" is four characters, so end = start + 4. lastIndexOf finds the
                    // appended suffix even if the content holds the same text.
                    val end = start + 4
                    nameString.setSpan(redSpan, start, end, SPAN_INCLUSIVE_INCLUSIVE)
                    nameString.setSpan(object :ClickableSpan(){
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false//去掉下划线
                            ds.clearShadowLayer()
                        }

                        override fun onClick(widget: View) {
                            if (ClickGuard.isFastClick())
                                return
                            // Passes the display name, not the userId.
                            listener?.onNameClick(msg.userName)
                        }

                    }, start, end, SPAN_INCLUSIVE_INCLUSIVE)
                    holder.userMsgView.text = nameString
                    holder.userMsgView.movementMethod = LinkMovementMethod.getInstance()
                }
            }
        }
    }

    /**删除消息*/
    fun deleteMsg(msgId: String?) {
        // The flag is checked again here, so a caller other than the long-press popup also cannot
        // delete when deletion is disabled; a null msgId does nothing and shows no toast.
        if (!canDelete) {
            return
        }
        if (msgId != null) {
            // The payload is a CustomMsgEntity with only msgId set, serialised to JSON and sent
            // through the TRTCVoiceRoom instance obtained with the application instance.
            val msg = CustomMsgEntity()
            msg.setMsgId(msgId)
            val imMsgEntity = JsonUtil.toJson(msg)
            TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).sendRoomCustomMsg("msgDelete", imMsgEntity, object : TRTCVoiceRoomCallback.SendMsgCallback {
                override fun onCallback(code: Int, msg: String?, desc: String?) {
                    // Any non-zero code shows the error toast and leaves the list untouched. On
                    // zero the listener is notified first, and it must remove the row itself.
                    if (code != 0) {
                        TheatreMessenger.showToast(R.string.its_error)
                    } else {
                        listener?.onMsgDeleted(msgId)
                        TheatreMessenger.showToast(R.string.del_success)
                    }
                }

            })
        }
    }

    override fun getItemCount(): Int {
        // A null list is treated as empty.
        return msgList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Each MsgEntity.type is mapped to a view type; any type not listed, including unknown
        // values, renders as a normal chat message.
        val msg: MsgEntity = msgList!![position]
        return when (msg.type) {
            ITEM_TYPE_WARNING -> MSG_TYPE_ALERT_TIP
            ITEM_TYPE_NOTICE_ROOM -> MSG_TYPE_ROOM_TIP
            ITEM_TYPE_COME_ROOM,
            ITEM_TYPE_FROM_ROOM,
            ITEM_TYPE_FOLLOW,
            ITEM_TYPE_FOLLOW_OTHER -> MSG_TYPE_ROOM_WELCOME
            else -> MSG_TYPE_NORMAL
        }
    }

    /**list点击事件回调*/
    interface ItemActionListener {
        /**
         * Called from the "欢迎TA" link with the message's userName.
         */
        fun onNameClick(name: String?)
        /**
         * Called when the orange topic text inside a normal message is tapped.
         */
        fun onTopicClick()
        /**
         * Called from the "同意" link on follow rows with that row's bound position.
         */
        fun onWelcomeClick(pos: Int)
        /**
         * Receives the adapter's canDelete flag together with the tapped message.
         */
        fun onAvatarClick(isCanDelete: Boolean, msgEntity: MsgEntity)
        /**
         * Called only after the room reports code 0 for the delete message.
         */
        fun onMsgDeleted(msgId: String?)
    }

    /**
     * View types and message types are separate numbering spaces that reuse 1 to 4, so a value
     * from one set must never be compared with the other.
     */
    companion object {
        // view types
        const val MSG_TYPE_NORMAL = 1
        const val MSG_TYPE_ALERT_TIP = 2
        const val MSG_TYPE_ROOM_TIP = 3
        const val MSG_TYPE_ROOM_WELCOME = 4

        // MsgEntity.type values
        const val ITEM_TYPE_FOLLOW = 1
        const val ITEM_TYPE_COME_ROOM = 2
        const val ITEM_TYPE_FROM_ROOM = 3
        const val ITEM_TYPE_FOLLOW_OTHER = 4
        const val ITEM_TYPE_WARNING = 5
        const val ITEM_TYPE_NOTICE_ROOM = 6
    }
}
