package unnamed

import android.content.Context
import android.text.TextUtils
import android.widget.Toast

import com.google.gson.Gson
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.theatre.adapter.ChatMsgItemAdapter
import com.tortemex.news2.theatre.bean.CustomMsgEntity
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoom
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomCallback
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomDef
import com.tencent.liteav.trtcvoiceroom.ui.base.MemberEntity
import com.tencent.liteav.trtcvoiceroom.ui.base.VoiceRoomSeatEntity
import com.tencent.liteav.trtcvoiceroom.ui.widget.msg.MsgEntity

import org.json.JSONException
import org.json.JSONObject

/**
 * The chat of a theatre room: sends the room's text messages through the voice room, turns the
 * text and custom messages it receives into chat rows for its listener, posts the room's notices,
 * and finds users on the seat list (seat list index i is seat i + 1 of the room; the host holds 0).
 */
object TheatreMessenger {

    @JvmStatic
    val instance: TheatreMessenger
        get() = this

    /** Told of a message this side sent, so that it shows in its own chat. */
    interface SendCallback {
        fun onReceiveMessage(msg: MsgEntity?)
    }

    /** A room screen: its chat rows, members and seats. */
    interface MessengerListener : SendCallback {
        fun onDeleteMessage(msgId: String)

        fun onKickedOut(uid: String) {}

        fun onUserMuteChanged(uid: String, mute: Boolean)

        fun onMemberClick(userId: String) {}

        fun onMemberChanged()

        fun onSeatChanged()
    }

    @JvmStatic
    fun showToast(resId: Int) {
        Toast.makeText(IfengNewsApp.getInstance(), resId, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToastText(text: String?) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(IfengNewsApp.getInstance(), text, Toast.LENGTH_SHORT).show()
        }
    }

    /** The room's seat number for an index into the seat list. */
    @JvmStatic
    fun toSeatIndex(position: Int): Int = position + 1

    @JvmStatic
    fun findSeatByUserId(userId: String?, seatList: List<VoiceRoomSeatEntity?>?): VoiceRoomSeatEntity? {
        if (userId == null || seatList == null) {
            return null
        }
        return seatList.firstOrNull { it != null && it.isUsed && TextUtils.equals(it.userId, userId) }
    }

    /**
     * Copies the room's seats 1 to 8 onto the seat list and returns the users seated in the room,
     * the host's seat 0 included, or null when the room sent no seats.
     */
    @JvmStatic
    fun collectSeatUserIds(infoList: List<TRTCVoiceRoomDef.SeatInfo>?, seatList: MutableList<VoiceRoomSeatEntity>): List<String>? {
        if (infoList == null) {
            return null
        }
        val userIds = ArrayList<String>()
        for (i in infoList.indices) {
            val info = infoList[i]
            val used = info.status == TRTCVoiceRoomDef.SeatInfo.STATUS_USED && !TextUtils.isEmpty(info.userId)
            if (used) {
                userIds.add(info.userId)
            }
            if (i == 0) {
                continue
            }
            while (seatList.size < i) {
                seatList.add(VoiceRoomSeatEntity().apply { index = seatList.size })
            }
            val seat = seatList[i - 1]
            seat.isUsed = used
            seat.isClose = info.status == TRTCVoiceRoomDef.SeatInfo.STATUS_CLOSE
            seat.isMute = info.mute
            if (!used || !TextUtils.equals(seat.userId, info.userId)) {
                seat.userName = null
                seat.userAvatar = null
                seat.isTalk = false
            }
            seat.userId = if (used) info.userId else null
        }
        return userIds
    }

    /** The unseated members (those with no seat status) become the member list and its copy. */
    @JvmStatic
    fun initMemberList(
        userStatusMap: Map<String, Boolean>, memberMap: Map<String, MemberEntity>,
        memberList: MutableList<MemberEntity>, memberListCopy: MutableList<MemberEntity>, listener: MessengerListener
    ) {
        memberList.clear()
        for ((userId, member) in memberMap) {
            if (!userStatusMap.containsKey(userId)) {
                memberList.add(member)
            }
        }
        memberListCopy.clear()
        memberListCopy.addAll(memberList)
        listener.onMemberChanged()
    }

    /** Sends a chat line to the room; once sent it shows in the sender's own chat. */
    @JvmStatic
    fun sendTextMsg(
        context: Context?, uid: String?, content: String?, nickname: String?, avatar: String?,
        topic: String?, callback: SendCallback
    ) {
        if (context == null || TextUtils.isEmpty(content)) {
            return
        }
        val json = JSONObject()
        try {
            json.put("content", content)
            json.put("topic", topic ?: "")
        } catch (e: JSONException) {
            return
        }
        TRTCVoiceRoom.sharedInstance(context).sendRoomTextMsg(json.toString(), TRTCVoiceRoomCallback.ActionCallback { code, _ ->
            if (code == 0) {
                val entity = MsgEntity()
                entity.userId = uid
                entity.userName = nickname
                entity.userAvatar = avatar
                entity.content = content
                entity.topic = topic
                entity.type = MsgEntity.TYPE_NORMAL
                callback.onReceiveMessage(entity)
            } else {
                showToastText(context.getString(com.tortemex.news2.R.string.its_error))
            }
        })
    }

    /** A chat line from another user of the room. */
    @JvmStatic
    fun handleTextMsg(msgID: String?, message: String?, userInfo: TRTCVoiceRoomDef.UserInfo?, listener: SendCallback) {
        if (userInfo == null || TextUtils.isEmpty(message)) {
            return
        }
        val entity = MsgEntity()
        entity.msgId = msgID
        entity.userId = userInfo.userId
        entity.userName = userInfo.userName
        entity.userAvatar = userInfo.userAvatar
        entity.type = MsgEntity.TYPE_NORMAL
        try {
            val json = JSONObject(message!!)
            entity.content = json.optString("content")
            entity.topic = json.optString("topic")
        } catch (e: JSONException) {
            entity.content = message
        }
        listener.onReceiveMessage(entity)
    }

    /** The room's commands: "kickMember" puts a user out, "msgDelete" takes a chat line away. */
    @JvmStatic
    fun handleCustomMsg(
        context: Context?, cmd: String?, msgID: String?, message: String?,
        userInfo: TRTCVoiceRoomDef.UserInfo?, listener: MessengerListener
    ) {
        val entity = try {
            Gson().fromJson(message, CustomMsgEntity::class.java)
        } catch (e: RuntimeException) {
            null
        } ?: return
        when (cmd) {
            "kickMember" -> entity.userId?.let { listener.onKickedOut(it) }
            "msgDelete" -> entity.msgId?.let { listener.onDeleteMessage(it) }
        }
    }

    /** A room event (a user came in, left) shown as a row of the given type. */
    @JvmStatic
    fun postRoomMsg(cmd: String?, content: String?, type: Int, userInfo: TRTCVoiceRoomDef.UserInfo?, listener: SendCallback) {
        if (userInfo == null) {
            return
        }
        val entity = MsgEntity()
        entity.msgId = cmd + System.currentTimeMillis()
        entity.userId = userInfo.userId
        entity.userName = userInfo.userName
        entity.userAvatar = userInfo.userAvatar
        entity.content = content
        entity.type = type
        listener.onReceiveMessage(entity)
    }

    /** The room's notice as a notice row. */
    @JvmStatic
    fun showNotification(notification: String?, listener: SendCallback) {
        postNotice(notification, ChatMsgItemAdapter.ITEM_TYPE_NOTICE_ROOM, listener)
    }

    /** The system's notice as a warning row. */
    @JvmStatic
    fun showSysNotify(sysNotify: String?, listener: SendCallback) {
        postNotice(sysNotify, ChatMsgItemAdapter.ITEM_TYPE_WARNING, listener)
    }

    private fun postNotice(text: String?, type: Int, listener: SendCallback) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        val entity = MsgEntity()
        entity.content = text
        entity.type = type
        listener.onReceiveMessage(entity)
    }
}
