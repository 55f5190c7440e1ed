/*
 * Records one withdrawal as an amount in text, a reward count, a status code and three time
 * strings.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class WithdrawHistoryItem:Serializable{
    companion object{
        private const val serialVersionUID = -999208940L
        //提现状态：0=创建，1=失败，2=处理中，3=成功
        const val STATUS_FAIL = 1
        /**
         * No constant names status 0, the created state, so a check against these three constants
         * matches none of them for that state.
         */
        const val STATUS_GOING = 2
        const val STATUS_SUCCESS = 3
    }

    var amount:String? = ""
    var reward:Int = 0
    var status:Int = 0
    var created_at:String? = null
    var change_time:String? = null
    var trade_time:String? = null

    override fun toString(): String {
        return "WithdrawHistoryItem(amount=$amount, reward=$reward, status=$status, created_at=$created_at, change_time=$change_time, trade_time=$trade_time)"
    }


}
