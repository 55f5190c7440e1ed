package unnamed

import android.util.Log
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.bean.statistics.PageStatisticBean

/** Statistics of the withdraw centre: its page view and actions. Written to the log. */
object StatisticsReporter {
    private const val TAG = "StatisticsReporter"

    @JvmStatic
    fun reportPage(bean: PageStatisticBean?) {
        Log.i(TAG, "page=" + bean?.id + " ref=" + bean?.ref + " src=" + StatisticSourceRecorder.getSource())
    }

    @JvmStatic
    fun reportActionType(type: String?) {
        Log.i(TAG, "action=$type")
    }

    @JvmStatic
    fun reportAction(bean: ActionBean?) {
        Log.i(TAG, "action=$bean")
    }
}
