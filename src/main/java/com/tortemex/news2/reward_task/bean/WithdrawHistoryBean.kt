/*
 * Wraps the withdrawal history response as a code, an optional message and a nullable list of
 * WithdrawHistoryItem records.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable
import java.util.ArrayList

class WithdrawHistoryBean:Serializable{
    companion object{
        private const val serialVersionUID = -7203470L
    }

    var code:Int = 0
    var message:String? = null
    var data:ArrayList<WithdrawHistoryItem>? = null

}
