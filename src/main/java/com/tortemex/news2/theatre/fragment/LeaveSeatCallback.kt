/*
 * Logs the result of leaving a seat and then sends a notification through the messenger. One
 * shared instance serves every call.
 */
package com.tortemex.news2.theatre.fragment

import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomCallback
import unnamed.LogUtils
import unnamed.TheatreMessenger

internal class LeaveSeatCallback : TRTCVoiceRoomCallback.ActionCallback {

    override fun onCallback(code: Int, message: String?) {
        LogUtils.log("Theatre_LOG_TAG", "leaveSeat: code = $code , message:$message")
        if (code == 0) {
            TheatreMessenger.instance.notify("")
        } else {
            TheatreMessenger.instance.notify("")
        }
    }

    companion object {
        @JvmStatic
        val instance = LeaveSeatCallback()
    }
}
