/*
 * Receives a collected task item. The empty default onFail makes failure handling optional.
 */
package unnamed

import com.tortemex.news2.reward_task.bean.TaskItemData

interface TaskCollectCallback {
    fun onSuccess(taskData: TaskItemData)

    fun onFail() {}
}
