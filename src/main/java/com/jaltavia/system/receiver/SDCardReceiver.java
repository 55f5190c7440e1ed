/*
 * Reports storage mount changes to one settable listener: a mounted broadcast calls onMounted, and
 * the unmounted, removed and eject broadcasts all call onUnmounted.
 */
package com.jaltavia.system.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tortemex.core.qad.app.BaseBroadcastReceiver;

import unnamed.SdCardListener;

/**
 * Tells its listener when the external storage is mounted, or unmounted, removed or ejected.
 */
public class SDCardReceiver extends BaseBroadcastReceiver {

    private SdCardListener listener;

    public void setListener(SdCardListener listener) {
        this.listener = listener;
    }

    @Override
    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        // These media broadcasts carry a file: data URI, and an intent with data matches only a
        // filter that names its scheme, so without this none would arrive.
        filter.addDataScheme("file");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || intent == null) {
            return;
        }
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            listener.onMounted();
        } else {
            listener.onUnmounted();
        }
    }
}
