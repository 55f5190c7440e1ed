package unnamed

import android.app.Activity
import com.tortemex.news2.reward_task.consts.BizType
import com.tortemex.news2.reward_task.bean.MotivationBean
import com.tortemex.news2.reward_task.bean.ReadingTimerLayerBean
import com.tortemex.news2.reward_task.bean.TaskInfoBean

/** Task-server calls made outside the task page: the reading timer, the egg, task reports. */
object RewardTaskRequest {

    /** The layer shown over an article when its reading timer is done, for task [key]. */
    @JvmStatic
    fun requestReadingTimerLayer(activity: Activity?, key: String?, callback: ReadingTimerLayerCallback) {
        RewardTaskRepository.call("reading/layer", mapOf("key" to key), ReadingTimerLayerBean::class.java,
            { callback.onSuccess(it) }, { callback.onFail() })
    }

    /** Reports progress ([content], JSON) on a task of kind [bizType]. */
    @JvmStatic
    fun reportTask(activity: Activity?, bizType: BizType, content: String?, callback: TaskInfoCallback) {
        RewardTaskRepository.call("report", mapOf("bizType" to bizType.value, "content" to content), TaskInfoBean::class.java,
            { callback.onSuccess(it) }, { callback.onFail() })
    }

    /** Marks task [taskKey] done; the answer carries the task with its reward. */
    @JvmStatic
    fun completeTask(activity: Activity?, taskKey: String?, callback: TaskCallback) {
        RewardTaskRepository.call("complete", mapOf("taskKey" to taskKey), TaskInfoBean::class.java,
            { b -> val d = b.data; if (d != null) callback.onSuccess(d) else callback.onFail() }, { callback.onFail() })
    }

    /** Reports a rewarded video ([content], JSON) so the server grants its gold. */
    @JvmStatic
    fun requestMotivation(activity: Activity?, content: String?, callback: MotivationCallback) {
        RewardTaskRepository.call("motivation", mapOf("content" to content), MotivationBean::class.java,
            { callback.onMotivationSuccess(it) }, { callback.onMotivationFailed() })
    }
}
