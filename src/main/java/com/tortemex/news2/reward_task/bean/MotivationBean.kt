/*
 * Wraps a nullable status code and message around a MotivationData payload in one Serializable
 * object.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/*
* 正在阅读的弹层
* */
class MotivationBean : Serializable {

    companion object {
        private const val serialVersionUID = -4899620355492413701L
    }

    var code: Int? = null
    var message: String? = null
    var data: MotivationData? = null
}
