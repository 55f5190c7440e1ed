/*
 * Serializable result shown after a withdraw submission (title, copywriting and button text), with
 * a toString that prints all three.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class WithdrawResultData : Serializable {

    var title: String? = null
    var copywriting: String? = null
    var buttonText: String? = null

    override fun toString(): String {
        return "WithdrawResultData(title=$title, copywriting=$copywriting, buttonText=$buttonText)"
    }


    companion object {
        const val serialVersionUID: Long = -23017
    }
}
