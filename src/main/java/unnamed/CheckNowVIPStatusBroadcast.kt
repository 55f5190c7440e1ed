/*
 * Carries a user-center ad bean between app components as an in-process LocalBroadcastManager
 * broadcast on one private action. Receivers register against a live activity and must later be
 * unregistered with the same receiver object. Senders post through the application context, so the
 * broadcast reaches only receivers registered in this process. The single shared instance is
 * created lazily under a lock.
 */
package unnamed

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.usercenter.bean.UserCenterAdBean

class CheckNowVIPStatusBroadcast {
    companion object {

        /**
         * Registration and sending both use this action, which keeps the filter and the intent in
         * step.
         */
        private const val ACTION_CHECK_NOW = "action_check_now"

        val instance: CheckNowVIPStatusBroadcast by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CheckNowVIPStatusBroadcast()
        }

    }

    /**
     * 注册广播
     */
    fun registerReceiver2(activity: Activity?, receiver: BroadcastReceiver?) {
        // Registration is silently skipped when the activity is destroyed or the receiver is null.
        if (!ViewUtils.isActivityDestroyed(activity) && receiver != null) {
            val filter = IntentFilter()
            filter.addAction(ACTION_CHECK_NOW)
            LocalBroadcastManager.getInstance(activity!!).registerReceiver(receiver, filter)
        }
    }

    /**
     * 解绑广播
     */
    fun unregisterReceiver2(context: Context?, receiver: BroadcastReceiver?) {
        if (context != null && receiver != null) {
            try {
                // Any exception here is printed and swallowed, so teardown code that calls this
                // keeps running.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 发送广播
     *
     * 入参为null相当于忽略广播
     */
    fun sendCheckNowBroadcast(bean: UserCenterAdBean?) {
        // A null bean sends nothing, so receivers get no callback at all.
        if (bean == null) {
            return
        }
        val intent: Intent = Intent(ACTION_CHECK_NOW)
        // Receivers read the bean under the key "check_now_result".
        intent.putExtra("check_now_result", bean);
        LocalBroadcastManager.getInstance(IfengNewsApp.getInstance()).sendBroadcast(intent)
    }


}
