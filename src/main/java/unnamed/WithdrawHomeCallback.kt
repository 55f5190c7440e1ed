/*
 * Receives the withdraw home request's outcome: the parsed bean, or a bare failure.
 */
package unnamed

import com.tortemex.news2.reward_task.bean.WithdrawHomeBean

interface WithdrawHomeCallback {
    fun onRequestHomeSuccess(bean: WithdrawHomeBean)

    fun onRequestHomeFail()
}
