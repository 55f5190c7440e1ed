/*
 * Fetches withdraw/history through RewardTaskRepository with no parameters, and passes the parsed
 * bean or the failure to the given callback.
 */
package unnamed

import com.tortemex.news2.reward_task.bean.WithdrawHistoryBean

/** The user's past withdrawals. */
object WithdrawRequestManager {
    @JvmStatic
    fun requestHistory(callback: WithdrawHistoryCallback) {
        RewardTaskRepository.call("withdraw/history", null, WithdrawHistoryBean::class.java,
            { callback.onSuccess(it) }, { callback.onFail() })
    }
}
