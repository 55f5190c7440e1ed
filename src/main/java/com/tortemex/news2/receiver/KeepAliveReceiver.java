/*
 * Accepts any broadcast it is registered for and does nothing with it.
 */
package com.tortemex.news2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KeepAliveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
