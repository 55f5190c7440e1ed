package unnamed

import com.tortemex.news2.reward_task.bean.MotivationBean
import com.tortemex.news2.third_ad.ohayoo.bean.LoadAdvertParams

/**
 * Follows one rewarded-ad task: the ad's own events (complete, close, reward, failure) and the
 * report of its reward to the task server. Callers override the events they follow.
 */
interface MotivationCallback : RewardReportCallback {
    fun onAdComplete() {}

    fun onAdClose() {}

    fun onReward(params: LoadAdvertParams?, rewardValid: Boolean, rewardAmount: Float, rewardName: String?, extra: Map<String, Any>?) {}

    fun onSuccess(bean: MotivationBean) {}

    fun onFail() {}
}
