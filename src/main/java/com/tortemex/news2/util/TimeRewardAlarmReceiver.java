/*
 * Alarm broadcast receiver that ignores the intent's contents and simply calls
 * TimeRewardManager.onAlarm on each broadcast.
 */
package com.tortemex.news2.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.TimeRewardManager;

/**
 * 时长奖励的定时广播。
 */
public class TimeRewardAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TimeRewardManager.onAlarm();
    }
}
