/*
 * Pairs an action type with a url; both are nullable, and toString prints them side by side.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class TaskButtonAction : Serializable {

    companion object {
        private const val serialVersionUID = -8363689L
    }

    var type: String? = null
    var url: String? = null
    override fun toString(): String {
        return "TaskButtonAction(type=$type, url=$url)"
    }


}
