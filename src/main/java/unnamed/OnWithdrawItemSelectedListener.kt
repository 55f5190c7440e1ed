/*
 * Told the selected withdrawal item, which may be null, and its index.
 */
package unnamed

import com.tortemex.news2.reward_task.bean.WithdrawItem

interface OnWithdrawItemSelectedListener {
    fun onItemSelected(item: WithdrawItem?, index: Int)
}
