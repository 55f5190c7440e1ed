/*
 * Receives the task home data. onFail defaults to doing nothing.
 */
package unnamed

import com.tortemex.news2.reward_task.bean.TaskHomeBean

interface TaskHomeCallback {
    fun onSuccess(bean: TaskHomeBean)

    fun onFail() {}
}
