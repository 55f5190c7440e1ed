/*
 * Serializable data payload of the withdraw home response, holding the reward amount section and
 * the withdraw choice section; toString prints both for logging.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/**
 * 提现首页数据中的data结构体
 */
class WithdrawHomeData : Serializable {

    /**
     * 提现金额板块
     */
    var reward_info: RewardInfo? = null

    /**
     * 提现选择板块
     */
    var withdraw_info: WithdrawInfo? = null

    override fun toString(): String {
        return "WithdrawHomeData(reward_info=$reward_info, withdraw_info=$withdraw_info)"
    }


    companion object {
        const val serialVersionUID: Long = -23
    }

}
