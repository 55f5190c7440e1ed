/*
 * Sets a saved boolean flag in app settings on every broadcast it receives, without checking the
 * action.
 */
package com.tortemex.news2.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.AppSettings

/**
 * 用户在设置--系统字体改变
 */
class SysSettingChangeReciver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        //记录系统字体已改变
        AppSettings.putBoolean(context, "system_font_change", true)
    }
}
