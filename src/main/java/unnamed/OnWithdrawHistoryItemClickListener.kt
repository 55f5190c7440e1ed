/*
 * Told of a tapped withdrawal history row: its item and position.
 */
package unnamed

import com.tortemex.news2.reward_task.bean.WithdrawHistoryItem

interface OnWithdrawHistoryItemClickListener {
    fun onItemClick(item: WithdrawHistoryItem, pos: Int)
}
