/*
 * Result of a reward task: onSuccess must be implemented, and onFail does nothing by default.
 */
package unnamed

import com.tortemex.news2.reward_task.bean.TaskItemData

interface JobRewardCallback {
    fun onSuccess(taskData: TaskItemData)

    fun onFail() {}
}
