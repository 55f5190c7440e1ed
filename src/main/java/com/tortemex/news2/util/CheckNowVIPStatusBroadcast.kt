/*
 * Passes a UserCenterAdBean to interested screens inside the process through
 * LocalBroadcastManager, using the single ACTION_CHECK_NOW action. A receiver is registered
 * against a live activity, sendResult broadcasts the bean under EXTRA_CHECK_NOW_RESULT from the
 * app context, and the same receiver must be handed to unregisterReceiver2 to stop delivery.
 * LocalBroadcastManager keeps one instance per process, so these different contexts reach the same
 * receivers.
 */
package com.tortemex.news2.util

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.usercenter.bean.UserCenterAdBean
import unnamed.ActivityUtil

class CheckNowVIPStatusBroadcast {
    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CheckNowVIPStatusBroadcast()
        }
        const val ACTION_CHECK_NOW = "action_check_now"
        const val EXTRA_CHECK_NOW_RESULT = "check_now_result"
    }

    fun registerReceiver2(activity: Activity?, receiver: BroadcastReceiver?) {
        // Nothing is registered for an activity that ActivityUtil reports as invalid, or for a
        // null receiver.
        if (ActivityUtil.isInvalid(activity)) return
        if (receiver == null) return
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_CHECK_NOW)
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(receiver, intentFilter)
    }

    fun sendResult(bean: UserCenterAdBean?) {
        if (bean == null) return
        val it = Intent(ACTION_CHECK_NOW).apply {
            putExtra(EXTRA_CHECK_NOW_RESULT, bean)
        }
        LocalBroadcastManager.getInstance(IfengNewsApp.getAppContext()).sendBroadcast(it)
    }

    fun unregisterReceiver2(context: Context?, receiver: BroadcastReceiver?) {
        // Unregistering does nothing on null arguments, and any exception from the manager is only
        // printed.
        if (context == null || receiver == null) return
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
