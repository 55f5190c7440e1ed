package unnamed

import com.tortemex.news2.reward_task.bean.TenRedPacketItem

/** The ten-red-packets grid: a packet opened by hand, or one whose countdown ran out. */
interface RedPacketListener {
    fun onOpen(item: TenRedPacketItem?, position: Int)

    fun onCountdownFinished(item: TenRedPacketItem?, position: Int)
}
