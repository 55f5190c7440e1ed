/*
 * Groups withdrawal amount options as one nullable list of WithdrawItem, held only in the weixin
 * field.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * 提现项信息
 */
class WithdrawAmountInfo:Serializable{
    companion object{
        private const val serialVersionUID = -3253L
    }
    var weixin:ArrayList<WithdrawItem>? = null
}
