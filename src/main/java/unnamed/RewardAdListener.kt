/*
 * Adapts MotivationCallback's reward and completion events to onRewardResult and onVideoComplete,
 * so an implementer overrides only those two.
 */
package unnamed

import com.tortemex.news2.third_ad.ohayoo.bean.LoadAdvertParams

/** A rewarded-ad follower that takes the ad's reward and completion under these names. */
interface RewardAdListener : MotivationCallback {
    fun onRewardResult(loadAdvertParams: LoadAdvertParams?, rewardSuccess: Boolean, rewardNumber: Float, rewardName: String?, extra: MutableMap<String, Any>?)

    fun onVideoComplete()

    override fun onReward(params: LoadAdvertParams?, rewardValid: Boolean, rewardAmount: Float, rewardName: String?, extra: Map<String, Any>?) {
        // The extras are passed on as a mutable copy; a null map stays null.
        onRewardResult(params, rewardValid, rewardAmount, rewardName, extra?.toMutableMap())
    }

    override fun onAdComplete() {
        onVideoComplete()
    }
}
