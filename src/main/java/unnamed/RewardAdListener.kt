package unnamed

import com.tortemex.news2.third_ad.ohayoo.bean.LoadAdvertParams

interface RewardAdListener {
    fun onRewardResult(loadAdvertParams: LoadAdvertParams?, rewardSuccess: Boolean, rewardNumber: Float, rewardName: String?, extra: MutableMap<String, Any>?)

    fun onVideoComplete()
}
