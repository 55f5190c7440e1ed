package com.tortemex.news2.reward_task.ten

import com.tortemex.news2.reward_task.bean.MotivationBean

/** The answer to reporting a red packet's rewarded video to the task server. */
interface MotivationCallback {
    fun onSuccess(bean: MotivationBean)

    fun onFail()
}
