/*
 * Action callback that runs once the preceding room action reports back. It checks permission
 * through the fragment's activity and, if permission is granted, enters the seat at the
 * messenger-converted index on the shared voice room. When that seat call returns, it starts the
 * microphone unless the stored entity is muted.
 */
package com.tortemex.news2.theatre.fragment

import com.tortemex.news2.IfengNewsApp
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoom
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoomCallback
import com.tencent.liteav.trtcvoiceroom.ui.base.VoiceRoomSeatEntity
import unnamed.LogUtils
import unnamed.PermissionChecker
import unnamed.TheatreMessenger

internal class EnterSeatCallback(
    private val seatIndex: Int,
    private val delegate: RoomDelegate,
    private val entity: VoiceRoomSeatEntity
) : TRTCVoiceRoomCallback.ActionCallback {
    override fun onCallback(code: Int, message: String?) {
        val permissionGranted = PermissionChecker(delegate.fragment.activity, true).check()
        if (permissionGranted) {
            TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).enterSeat(
                TheatreMessenger.instance.toSeatIndex(seatIndex),
                object : TRTCVoiceRoomCallback.ActionCallback {
                    override fun onCallback(code: Int, message: String?) {
                        // Both conditions must hold, so a failed enterSeat (nonzero code) or a
                        // muted entity leaves the microphone off.
                        if (code == 0 && !entity.isMute) {
                            TRTCVoiceRoom.sharedInstance(IfengNewsApp.getInstance()).startMicrophone()
                        }
                        LogUtils.log("Theatre_LOG_TAG", "enterSeatFromLast enterSeat : code = " + code + " , message:" + message)
                    }
                })
        }
    }
}
