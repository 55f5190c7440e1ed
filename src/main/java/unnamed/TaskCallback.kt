/*
 * Receives a fetched task item. onFail may be left out, since it does nothing.
 */
package unnamed

import com.tortemex.news2.reward_task.bean.TaskItemData

interface TaskCallback {
    fun onSuccess(taskData: TaskItemData)

    fun onFail() {}
}
