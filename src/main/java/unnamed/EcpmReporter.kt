package unnamed

import com.tortemex.news2.reward_task.bean.WithdrawResultBean

/** Sends the ecpm of a watched reward ad, with the WeChat withdrawal it pays for ([body], JSON). */
object EcpmReporter {
    @JvmStatic
    fun report(body: String?, callback: EcpmRequestCallback) {
        RewardTaskRepository.call("ecpm", mapOf("content" to body), WithdrawResultBean::class.java,
            { callback.onSuccess(it) }, { callback.onFail() })
    }
}
