/*
 * Wraps a task-completion response as a numeric code, an optional message and the task item it
 * concerns.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

//任务完成信息反馈
class TaskInfoBean: Serializable {
    companion object{
        private const val serialVersionUID = 9192343183452332304L
    }

    var code: Int = 0

    var data: TaskItemData? = null

    var message: String? = null
}
