/*
 * Wraps a nullable status code and message around a TaskEntranceData payload of entrance tasks.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/*阅读任务*/
class TaskEntranceBean : Serializable {

    companion object {
        private const val serialVersionUID = -869902013L
    }

    var code: Int? = null
    var message: String? = null
    var data: TaskEntranceData? = null
}
