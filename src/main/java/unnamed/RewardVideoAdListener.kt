/*
 * Receives a reward video's reward check, with the parameters it was loaded with.
 */
package unnamed

import com.tortemex.news2.third_ad.ohayoo.bean.LoadAdvertParams

interface RewardVideoAdListener {
    fun onRewardVerify(params: LoadAdvertParams?, rewardValid: Boolean, rewardAmount: Float, rewardName: String?, extras: Map<String, Any>?)
}
