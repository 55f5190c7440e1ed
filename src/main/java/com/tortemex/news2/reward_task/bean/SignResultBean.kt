/*
 * Wraps a nullable status code and message around a SignResultData payload for sign-in results.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/*签到结果*/
class SignResultBean : Serializable {

    companion object {
        private const val serialVersionUID = -7720547346343445356L
    }
    var code: Int? = null
    var message: String? = null
    var data : SignResultData? = null
}
