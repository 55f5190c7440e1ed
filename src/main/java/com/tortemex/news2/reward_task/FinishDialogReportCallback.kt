package com.tortemex.news2.reward_task

import com.tortemex.news2.reward_task.bean.MotivationBean
import unnamed.RewardReportCallback

/** Hands the reported motivation reward to the task page, which shows it once it is resumed. */
class FinishDialogReportCallback(private val fragment: RewardTaskFragment) : RewardReportCallback {
    override fun onMotivationSuccess(motivationBean: MotivationBean) {
        fragment.setMotivation(motivationBean)
    }
}
