package com.tortemex.news2.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by ReceiverManager.registerLockScreen for screen on and off while the lock-screen
 * news is switched on: when the screen goes off, the lock-screen news page is opened so that it is
 * the first thing shown when the screen comes back on.
 */
public class LockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            return;
        }
        Intent lockScreen = new Intent(context, LockScreenActivity.class);
        lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(lockScreen);
    }
}
