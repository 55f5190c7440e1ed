package unnamed

import com.tortemex.news2.reward_task.bean.TenRedPacketItem

/** The ten-red-packets page's listener: opening a packet is a manual click, a finished countdown an automatic one. */
interface TenRedPacketClickListener : RedPacketListener {
    fun onManualClickItem(item: TenRedPacketItem?, position: Int)

    fun onAutoClickItem(item: TenRedPacketItem?, position: Int)

    override fun onOpen(item: TenRedPacketItem?, position: Int) {
        onManualClickItem(item, position)
    }

    override fun onCountdownFinished(item: TenRedPacketItem?, position: Int) {
        onAutoClickItem(item, position)
    }
}
