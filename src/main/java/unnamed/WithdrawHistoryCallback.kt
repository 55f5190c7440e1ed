/*
 * Receives a withdrawal history request's outcome: the parsed bean, or a bare failure.
 */
package unnamed

import com.tortemex.news2.reward_task.bean.WithdrawHistoryBean

interface WithdrawHistoryCallback {
    fun onSuccess(bean: WithdrawHistoryBean)

    fun onFail()
}
