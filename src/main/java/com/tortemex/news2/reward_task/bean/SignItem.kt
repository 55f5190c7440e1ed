package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/*
* 签到
* */
class SignItem : Serializable {

    /**
     * Keep this id fixed to read earlier serialized items; status and largeAmountMark default to
     * 0, meaning pending and normal.
     */
    companion object {
        private const val serialVersionUID = -101L

    }

    /*标题日期*/
    var date: String? = null
    /*标题头部*/
    var topText: String? = null
    /*是否是大额标志 0 正常显示，1 大额*/
    var largeAmountMark : Int = 0
    /*节点id*/
    var nodeID :Int = 0
    /*节点名称*/
    var nodeName :String? = null
    /*签到项状态 0待领取，1已领取，2已过期 3 补签 */
    var status: Int = 0
    /*本地item类型*/
    var localItemType: Int = 0
    /*显示的奖励金额*/
    var showReward: String? = null
    /*真实奖励*/
    var reward :Int = 0
    /*奖励类型*/
    var rewardType: String? = null
}
