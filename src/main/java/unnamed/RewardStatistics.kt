package unnamed

import android.util.Log
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.bean.statistics.PageStatisticBean

/** Statistics of the task page: page views, events and actions keyed by task. Written to the log. */
object RewardStatistics {
    private const val TAG = "RewardStatistics"

    @JvmStatic
    fun recordPage(bean: PageStatisticBean?) {
        Log.i(TAG, "page=" + bean?.id + " ref=" + bean?.ref)
    }

    @JvmStatic
    fun recordEvent(event: String?) {
        Log.i(TAG, "event=$event")
    }

    @JvmStatic
    fun recordActionWithKey(action: String?, taskKey: String?) {
        Log.i(TAG, "action=$action key=$taskKey")
    }

    @JvmStatic
    fun recordAction(bean: ActionBean?) {
        Log.i(TAG, "action=$bean")
    }
}
