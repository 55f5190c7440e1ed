/*
 * Top-level response of the withdraw home request: a status code, a message and an optional data
 * payload.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/**
 * 提现首页数据结构体
 */
class WithdrawHomeBean : Serializable{

    var code = 0
    var message: String? = null
    var data: WithdrawHomeData? = null

    companion object {
        const val serialVersionUID: Long = -405
    }
}
