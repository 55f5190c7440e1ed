/*
 * Receives vivo push callbacks: a registration id is handed to a PushRegistrar created for "vivo",
 * getPushResource reports 6, and notification clicks are ignored.
 */
package com.tortemex.news2.push;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import unnamed.PushRegistrar;

public class VivoPushReceiver extends OpenClientPushMessageReceiver{
    private String TAG = "VivoPushReceiver";
    @Override
    public void onReceiveRegId(Context context, String s) {
        new PushRegistrar("vivo").register(context,s);
    }
    public int getPushResource() {
        return 6;
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
    }
}
