/*
 * Serializable response of the withdraw submission: status code, message and optional result data.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/**
 * 提交提现接口返回的bean
 */
class WithdrawResultBean : Serializable {

    var code = 0
    var message: String? = null
    var data: WithdrawResultData? = null

    companion object {
        const val serialVersionUID: Long = -29083
    }
}
