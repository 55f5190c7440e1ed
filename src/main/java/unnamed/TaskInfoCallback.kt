/*
 * Receives task info. Implementers may skip onFail, whose default does nothing.
 */
package unnamed

import com.tortemex.news2.reward_task.bean.TaskInfoBean

interface TaskInfoCallback {
    fun onSuccess(bean: TaskInfoBean)

    fun onFail() {}
}
