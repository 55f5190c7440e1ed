package unnamed

import android.util.Log

/** Statistics of the reading timer. Written to the log. */
object RewardStatisticUtil {
    @JvmStatic
    fun recordAction(action: String?, documentId: String?) {
        Log.i("RewardStatisticUtil", "action=$action doc=$documentId")
    }
}
