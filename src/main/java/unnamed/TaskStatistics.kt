package unnamed

import android.util.Log

/** Statistics of the reward tasks: actions keyed by task, and single events. Written to the log. */
object TaskStatistics {
    private const val TAG = "TaskStatistics"

    @JvmStatic
    fun recordAction(action: String?, taskKey: String?) {
        Log.i(TAG, "action=$action key=$taskKey")
    }

    @JvmStatic
    fun sendEvent(event: String?) {
        Log.i(TAG, "event=$event")
    }

    @JvmStatic
    fun report(action: String?) {
        Log.i(TAG, "action=$action")
    }
}
