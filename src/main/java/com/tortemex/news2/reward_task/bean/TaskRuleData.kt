/*
 * Carries one rule text as a nullable title and content, both null until set.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class TaskRuleData : Serializable {

    companion object {
        private const val serialVersionUID = -35L
    }

    var title: String? = null
    var content: String? = null
}
