/*
 * Stand-in for the vivo push SDK's OpenClientPushMessageReceiver. No push server is reached: a
 * test or the start command hands the app a registration id (extra "reg_id") or a clicked
 * notification (extras "msg_id", "title", "content", "skip_content" and any "param_<key>") by
 * sending this receiver an intent.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.push.model.UPSNotificationMessage;

import java.util.HashMap;
import java.util.Map;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public static final String EXTRA_REG_ID = "reg_id";
    public static final String EXTRA_PARAM_PREFIX = "param_";

    public abstract void onReceiveRegId(Context context, String regId);

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return;
        }
        String regId = extras.getString(EXTRA_REG_ID);
        if (regId != null) {
            onReceiveRegId(context, regId);
            return;
        }
        UPSNotificationMessage message = new UPSNotificationMessage();
        message.setMsgId(extras.getLong("msg_id"));
        message.setTitle(extras.getString("title"));
        message.setContent(extras.getString("content"));
        message.setSkipContent(extras.getString("skip_content"));
        Map<String, String> params = new HashMap<>();
        for (String key : extras.keySet()) {
            if (key.startsWith(EXTRA_PARAM_PREFIX)) {
                params.put(key.substring(EXTRA_PARAM_PREFIX.length()), String.valueOf(extras.get(key)));
            }
        }
        message.setParams(params);
        onNotificationMessageClicked(context, message);
    }
}
