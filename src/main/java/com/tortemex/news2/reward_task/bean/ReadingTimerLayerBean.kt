/*
 * Pairs a nullable status code and message with a ReadingTimerLayerData payload, serializable as
 * one unit.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/*
* 阅读时长弹层
* */
class ReadingTimerLayerBean : Serializable {

    companion object {
        private const val serialVersionUID = -1159399L
    }

    var code: Int? = null
    var message: String? = null
    var data: ReadingTimerLayerData? = null
}
