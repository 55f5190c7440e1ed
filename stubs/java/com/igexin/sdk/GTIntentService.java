/*
 * Stand-in for the Getui push SDK. No push server is reached: a test or the start command hands
 * a message to the app by starting its GTIntentService with the extras named below.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Started with extra {@link #EXTRA_PAYLOAD} (bytes, with optional task_id, message_id, appid):
 * delivers a pass-through message; with {@link #EXTRA_CLIENT_ID}: reports the client id.
 */
public abstract class GTIntentService extends Service {

    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_CLIENT_ID = "clientid";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra(EXTRA_PAYLOAD)) {
                GTTransmitMessage msg = new GTTransmitMessage();
                msg.setPayload(intent.getByteArrayExtra(EXTRA_PAYLOAD));
                msg.setTaskId(intent.getStringExtra("task_id"));
                msg.setMessageId(intent.getStringExtra("message_id"));
                msg.setAppid(intent.getStringExtra("appid"));
                msg.setPkgName(getPackageName());
                msg.setClientId(intent.getStringExtra(EXTRA_CLIENT_ID));
                onReceiveMessageData(this, msg);
            } else if (intent.hasExtra(EXTRA_CLIENT_ID)) {
                onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
