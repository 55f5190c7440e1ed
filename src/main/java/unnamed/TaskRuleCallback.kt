/*
 * Receives task rule data. onFail has an empty default, so overriding it is optional.
 */
package unnamed

import com.tortemex.news2.reward_task.bean.TaskRuleData

interface TaskRuleCallback {
    fun onSuccess(data: TaskRuleData)

    fun onFail() {}
}
