/*
 * Receives the ecpm report's outcome: the decoded withdrawal result, or failure.
 */
package unnamed

import com.tortemex.news2.reward_task.bean.WithdrawResultBean

interface EcpmRequestCallback {
    fun onSuccess(bean: WithdrawResultBean)

    fun onFail()
}
