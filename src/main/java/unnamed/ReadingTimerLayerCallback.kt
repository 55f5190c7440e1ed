/*
 * Receives a loaded ReadingTimerLayerBean; handling a failure is optional and does nothing by
 * default.
 */
package unnamed

import com.tortemex.news2.reward_task.bean.ReadingTimerLayerBean

interface ReadingTimerLayerCallback {
    fun onSuccess(bean: ReadingTimerLayerBean)

    fun onFail() {}
}
