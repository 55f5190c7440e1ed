package unnamed

import com.tortemex.news2.reward_task.bean.WithdrawHomeBean
import com.tortemex.news2.reward_task.bean.WithdrawResultBean

/** The withdraw centre: its home (balance and amounts) and a withdrawal request ([content], JSON), whose answer's code the result page shows (200001 paid, 200007 in progress, else failed). */
object WithdrawApi {
    @JvmStatic
    fun requestHome(callback: WithdrawHomeCallback) {
        RewardTaskRepository.call("withdraw/home", null, WithdrawHomeBean::class.java,
            { callback.onRequestHomeSuccess(it) }, { callback.onRequestHomeFail() })
    }

    @JvmStatic
    fun requestWithdraw(content: String?, callback: WithdrawRequestCallback) {
        RewardTaskRepository.call("withdraw", mapOf("content" to content), WithdrawResultBean::class.java,
            { callback.onRequestWithdrawSuccess(it) }, { callback.onRequestWithdrawFail() }, true)
    }
}
