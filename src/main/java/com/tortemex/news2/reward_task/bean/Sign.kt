package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/*
* 签到
* */
class Sign : Serializable {

    /**
     * These codes are the values SignItem.status holds: 0 pending, 1 claimed, 2 expired, 3 make-up
     * sign-in.
     */
    companion object {
        private const val serialVersionUID = -61L
        /*待领取*/
        const val SIGN_STATUS_0 = 0
        /*已领取*/
        const val SIGN_STATUS_1 = 1
        /*已过期*/
        const val SIGN_STATUS_2 = 2
        /*补签*/
        const val SIGN_STATUS_3 = 3
    }

    /*奖励时间*/
    var rewardList: ArrayList<SignItem>? = null
    /*是否签到 0 未签到 1已签到*/
    var todaySigned: Int = 0
    /*连续签到*/
    var continuous: Int = 0
    /*是否显示签到通讯录*/
    var signed_contact_is: Int = 0
    /*累计签到*/
    var total_times: Int = 0
    /*时间段累计打卡*/
    var current_timeslot_times: Int = 0
    /*任务key*/
    var taskKey: String? = null
    /*任务id*/
    var taskId: String? = null
    /*任务名称*/
    var taskName: String? = null
}
