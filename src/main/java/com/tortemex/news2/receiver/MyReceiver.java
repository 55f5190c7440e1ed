/*
 * On any broadcast it receives, logs and sets the default-preferences flag isShortCutInstalled to
 * true, written asynchronously through apply().
 */
package com.tortemex.news2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import unnamed.AppLogger;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.verbose("addShortCut>", "MyReceiver>onReceive");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isShortCutInstalled", true).apply();
    }
}
