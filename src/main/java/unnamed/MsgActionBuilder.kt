package unnamed

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import com.tortemex.news2.R
import com.tencent.liteav.trtcvoiceroom.ui.widget.CommonBottomDialog
import com.tencent.liteav.trtcvoiceroom.ui.widget.msg.MsgEntity

/**
 * The sheet shown when a chat user's avatar is tapped in a theatre room: the user's name, and for
 * the room's anchor (with a listener) the actions on that user: kick out, mute, and in voice rooms
 * invite onto a seat. The anchor gets no actions on itself.
 */
object MsgActionBuilder {

    interface ActionListener {
        fun onKick(userId: String?)

        fun onMute(userId: String?)

        fun onInviteSeat(userId: String?)
    }

    fun buildActionDialog(selfId: String?, isAnchor: Boolean, isSpecialRoom: Boolean, context: Context,
                          user: MsgEntity, listener: ActionListener?): Dialog {
        val texts = arrayListOf(user.userName ?: "")
        val actions = arrayListOf<((String?) -> Unit)?>(null)
        if (isAnchor && listener != null && !TextUtils.equals(selfId, user.userId)) {
            texts.add(context.getString(R.string.theatre_kick_member))
            actions.add(listener::onKick)
            texts.add(context.getString(R.string.theatre_mute_member))
            actions.add(listener::onMute)
            if (isSpecialRoom) {
                texts.add(context.getString(R.string.theatre_invite_seat))
                actions.add(listener::onInviteSeat)
            }
        }
        val dialog = CommonBottomDialog(context)
        dialog.setButton({ position, _ ->
            actions[position]?.invoke(user.userId)
            dialog.dismiss()
        }, *texts.toTypedArray())
        return dialog
    }
}
