package unnamed

import com.tortemex.news2.reward_task.bean.MotivationBean

/** The outcome of reporting a rewarded motivation (ad reward) to the task server. */
interface RewardReportCallback {
    fun onMotivationSuccess(motivationBean: MotivationBean) {}

    fun onMotivationFailed() {}
}
