/*
 * Carries only a nullable status code and message, with no data payload attached.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/*
* 金币变动
* */
class RewardUpdateBean : Serializable {

    companion object {
        private const val serialVersionUID = -2591170688313327681L
    }

    var code: Int? = null
    var message: String? = null
}
