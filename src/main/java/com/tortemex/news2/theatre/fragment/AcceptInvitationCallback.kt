/*
 * Reports the result of accepting a seat invitation: code zero shows the take-seat success toast,
 * any other code shows the error toast, and the code is logged in both cases.
 */
package com.tortemex.news2.theatre.fragment

import com.tortemex.news2.R
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomCallback
import unnamed.LogUtils
import unnamed.TheatreMessenger

internal class AcceptInvitationCallback : TRTCVoiceRoomCallback.ActionCallback {
    override fun onCallback(code: Int, msg: String?) {
        if (code == 0) {
            TheatreMessenger.instance.showToast(R.string.take_seat_success)
        } else {
            TheatreMessenger.instance.showToast(R.string.its_error)
        }
        LogUtils.print("Theatre_LOG_TAG", "acceptInvitation callback:$code")
    }

    companion object {
        val instance = AcceptInvitationCallback()
    }
}
