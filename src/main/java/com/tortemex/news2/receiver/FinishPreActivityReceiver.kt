/*
 * Passes on a broadcast with the finish action to the listener set last through setListener. Other
 * actions, and a null listener, are ignored.
 */
package com.tortemex.news2.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class FinishPreActivityReceiver : BroadcastReceiver() {

    private var listener: ActivityFinishListener? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        // notify the listener when the finish broadcast arrives
        if (intent?.action == FINISH_PRE_ACTIVITY_ACTION) {
            listener?.activityFinishing()
        }
    }

    fun setListener(listener: ActivityFinishListener?) {
        this.listener = listener
    }

    interface ActivityFinishListener {
        fun activityFinishing()
    }

    companion object {
        /**
         * onReceive compares this string exactly, so senders must use the same action.
         */
        const val FINISH_PRE_ACTIVITY_ACTION = "android.intent.action.FINISH_PRE_ACTIVITY"
    }
}
