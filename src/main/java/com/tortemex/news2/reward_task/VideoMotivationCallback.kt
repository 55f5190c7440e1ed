/*
 * Passes a successful video motivation result straight to the fragment's setMotivation, with no
 * other handling.
 */
package com.tortemex.news2.reward_task

import com.tortemex.news2.reward_task.bean.MotivationBean
import unnamed.MotivationCallback

class VideoMotivationCallback(private val fragment: RewardTaskFragment) : MotivationCallback {
    override fun onMotivationSuccess(motivationBean: MotivationBean) {
        fragment.setMotivation(motivationBean)
    }
}
