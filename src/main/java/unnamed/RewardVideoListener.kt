/*
 * Reports a reward video's playback success and its reward outcome, with the request params.
 */
package unnamed

import com.tortemex.news2.third_ad.ohayoo.bean.LoadAdvertParams

interface RewardVideoListener {
    fun onVideoPlaySuccess()

    fun onRewardArrived(params: LoadAdvertParams?, isRewardValid: Boolean, rewardAmount: Float, rewardName: String?, extra: MutableMap<String, Any>?)
}
