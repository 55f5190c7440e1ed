/*
 * Serializable wrapper that holds the withdraw amount details inside the withdraw choice section.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class WithdrawInfo : Serializable {

    /**
     * withdraw_amount_info : {}
     */

    var withdraw_amount_info: WithdrawAmountInfo? = null

    companion object {
        const val serialVersionUID: Long = -45
    }


}
