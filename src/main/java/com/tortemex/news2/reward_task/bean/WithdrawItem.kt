/*
 * Serializable withdraw option with display texts, a pay amount, a remaining count and a selection
 * flag; its strings default to empty.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class WithdrawItem : Serializable {

    var amount_text: String? = ""
    var type: String? = ""
    var pay_amount = 0
    var isSelected = false
    var left_count = 0
    var remaining: String? = ""

    companion object {
        const val serialVersionUID: Long = -1652864508
    }
}
