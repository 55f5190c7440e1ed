/*
 * Receives a withdrawal request's outcome: the parsed result bean, or a bare failure.
 */
package unnamed

import com.tortemex.news2.reward_task.bean.WithdrawResultBean

interface WithdrawRequestCallback {
    fun onRequestWithdrawSuccess(bean: WithdrawResultBean)

    fun onRequestWithdrawFail()
}
