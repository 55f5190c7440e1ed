/*
 * Finishes leaving a room. When the exit call reports back, with any code, it logs the result and
 * then logs out of the shared voice room instance.
 */
package com.tortemex.news2.theatre.fragment

import com.tortemex.news2.IfengNewsApp
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoom
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomCallback
import unnamed.LogUtils

internal class ExitRoomCallback private constructor() : TRTCVoiceRoomCallback.ActionCallback {
    override fun onCallback(code: Int, message: String?) {
        LogUtils.log("Theatre_LOG_TAG", "exitRoom: code = $code , message:$message")
        TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).logout(null)
    }

    companion object {
        val instance = ExitRoomCallback()
    }
}
