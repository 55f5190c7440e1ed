/*
 * Shows the take-seat success toast only when the seat action returns code zero, and failures show
 * nothing. A single shared instance, exposed statically to Java, serves every call.
 */
package com.tortemex.news2.theatre.fragment

import com.tortemex.news2.R
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomCallback
import unnamed.TheatreMessenger

internal class TakeSeatSuccessCallback : TRTCVoiceRoomCallback.ActionCallback {
    override fun onCallback(code: Int, message: String?) {
        if (code == 0) {
            TheatreMessenger.instance.showToast(R.string.take_seat_success)
        }
    }

    companion object {
        @JvmStatic
        val instance = TakeSeatSuccessCallback()
    }
}
