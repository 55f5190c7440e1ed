/*
 * Holds two optional TaskItemData entries, one for reading and one for video, and either may be
 * null.
 */
package com.tortemex.news2.reward_task.bean

import java.io.Serializable

class TaskEntranceData : Serializable {

    companion object {
        private const val serialVersionUID = -8239577L
    }

    var readingTask: TaskItemData? = null
    var videoTask: TaskItemData? = null
    override fun toString(): String {
        return "TaskEntranceData(readingTask=$readingTask, videoTask=$videoTask)"
    }


}
