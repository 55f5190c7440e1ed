package unnamed

import android.content.Context

import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoom
import com.tencent.liteav.trtcvoiceroom.ui.base.VoiceRoomSeatEntity

/**
 * The microphone of the one using a voice room's seat dialog: the host's own seat, or the seat
 * an audience member sits on.
 */
interface SeatStrategy {

    fun isMicClosed(): Boolean

    fun openMic()

    fun closeMic()
}

/** The host's seat: its mute flag is the host's microphone. */
class OwnerSeatStrategy(private val ownerSeat: VoiceRoomSeatEntity?) : SeatStrategy {

    override fun isMicClosed(): Boolean = ownerSeat?.isMute ?: false

    override fun openMic() {
        ownerSeat?.isMute = false
        room()?.startMicrophone()
    }

    override fun closeMic() {
        ownerSeat?.isMute = true
        room()?.stopMicrophone()
    }
}

/** An audience member's microphone, through the seat they sit on (none: nothing to switch). */
class AudienceSeatStrategy(private val myId: String?, private val seats: List<VoiceRoomSeatEntity?>) : SeatStrategy {

    private fun mySeat(): VoiceRoomSeatEntity? = TheatreMessenger.findSeatByUserId(myId, seats)

    override fun isMicClosed(): Boolean = mySeat()?.isMute ?: false

    override fun openMic() {
        val seat = mySeat() ?: return
        seat.isMute = false
        room()?.startMicrophone()
    }

    override fun closeMic() {
        val seat = mySeat() ?: return
        seat.isMute = true
        room()?.stopMicrophone()
    }
}

private fun room(): TRTCVoiceRoom? {
    val context: Context = com.tortemex.news2.IfengNewsApp.getInstance() ?: return null
    return TRTCVoiceRoom.sharedInstance(context)
}
