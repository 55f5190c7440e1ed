/*
 * Wraps the task rules response as a code, an optional message and nullable rule data holding a
 * title and content.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

/**
 * 任务规则
 */
class TaskRuleBean : Serializable {

    companion object {
        private const val serialVersionUID = -3135110L
    }

    var code: Int = 0

    var data: TaskRuleData? = null

    var message: String? = null
}
