/*
 * Whenever the screen turns off while the app is in the foreground, adds the time since the last
 * screen-on to a running total kept in default preferences; ScreenOnReceiver writes the entryTime
 * start mark.
 */
package com.tortemex.news2.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import com.tortemex.core.qad.app.BaseBroadcastReceiver;

import unnamed.DeviceUtil;

public class ScreenOffReceiver extends BaseBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long nowTime = System.currentTimeMillis();
        // 此处有一种异常状态，如果手机在app外面亮灯又灭灯的话，不记录时间
        if (DeviceUtil.isAppInForeground()) {
            long entryTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("entryTime", 0);
            // For example, entryTime 1000, now 61000 and a stored total of 5000 store 65000; a
            // missing entryTime reads as 0.
            long singleDURATION_TIME = nowTime - entryTime;
            long duration_totalTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("DURATION_TIME", 0);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("DURATION_TIME", singleDURATION_TIME + duration_totalTime).commit();
        }
    }

    @Override
    public IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.setPriority(Integer.MAX_VALUE);
        return intentFilter;
    }

}
