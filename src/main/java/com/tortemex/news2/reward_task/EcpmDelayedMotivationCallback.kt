/*
 * Handles the motivation reply for a reward that carries an ecpm. On success it stores the
 * motivation, marks a sign reward pending and schedules the ecpm submission. On failure it only
 * clears the pending flag. The ecpn and load params are captured at construction and read when the
 * delayed task runs.
 */
package com.tortemex.news2.reward_task

import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.reward_task.bean.MotivationBean
import com.tortemex.news2.third_ad.ohayoo.bean.LoadAdvertParams
import unnamed.LogUtil
import unnamed.MotivationCallback

class EcpmDelayedMotivationCallback(
    private val fragment: RewardTaskFragment,
    private val ecpn: Float,
    private val loadAdvertParams: LoadAdvertParams?
) : MotivationCallback {
    companion object {

        private const val FRAGMENT_TAG = "RewardTaskFragment"

        fun updateEcpmDelayed(
            fragment: RewardTaskFragment,
            ecpn: Float,
            loadAdvertParams: LoadAdvertParams?
        ) {
            // Submits both the passed ecpn and the ecpm from the load params, which is null when
            // the params are null.
            fragment.submitEcpm(ecpn, loadAdvertParams?.ecpm)
        }
    }

    /**
     * Sets signRewardPending, then submits ecpm 5000 ms later on the app handler. If there is no
     * handler, ecpm is never submitted.
     */
    override fun onMotivationSuccess(motivationBean: MotivationBean) {
        LogUtil.e(FRAGMENT_TAG, "onMotivationSuccess")
        fragment.setMotivation(motivationBean)
        fragment.signRewardPending = true
        IfengNewsApp.getInstance()?.getMainHandler()?.apply {
            postDelayed({
                updateEcpmDelayed(fragment, ecpn, loadAdvertParams)
            }, 5000)
        }
    }

    /**
     * A failure clears signRewardPending.
     */
    override fun onMotivationFailed() {
        fragment.signRewardPending = false
    }
}
