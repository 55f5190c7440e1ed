/*
 * On screen-on, checks whether this app's package owns the top running task and, if so, tells the
 * application not to run statistics. It then stamps entryTime, which ScreenOffReceiver subtracts
 * to total screen time, and clears ExposureDurationTracker.
 */
package com.tortemex.news2.receiver;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.core.qad.app.BaseBroadcastReceiver;

import java.util.List;

import unnamed.ExposureDurationTracker;

public class ScreenOnReceiver extends BaseBroadcastReceiver {

    @Override
    public IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.setPriority(Integer.MAX_VALUE);
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isTopActivityOwnApp(context)) {
            IfengNewsApp.getInstance().setNeedRunStatistic(false);
        }
        // commit writes synchronously, so entryTime is stored before onReceive returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("entryTime", System.currentTimeMillis()).commit();

        ExposureDurationTracker.clear();
    }

    @Deprecated
    private boolean isTopActivityOwnApp(Context context) {
        if (context == null) {
            return false;
        }
        boolean isTop = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = null;
        try {
            list = am.getRunningTasks(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null || list.isEmpty()) {
            return false;
        }
        ComponentName cn = list.get(0).topActivity;
        if (cn != null) {
            String pkgName = cn.getPackageName();
            if (!TextUtils.isEmpty(pkgName) && pkgName.equals(context.getPackageName())) {
                isTop = true;
            }
        }

        return isTop;
    }
}
