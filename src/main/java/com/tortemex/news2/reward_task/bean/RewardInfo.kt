/*
 * Holds gold and cash amounts as strings that start empty rather than null.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/*
* 奖励金币实体类
* */
class RewardInfo : Serializable {

    companion object {
        private const val serialVersionUID = -108L
    }

    var gold_amount : String? = ""
    var cash_amount : String? = ""
}
