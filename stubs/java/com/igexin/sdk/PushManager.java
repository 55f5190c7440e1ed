/*
 * Stand-in for the Getui push SDK. No push server is reached: a test or the start command hands
 * a message to the app by starting its GTIntentService with the extras named below.
 */
package com.igexin.sdk;

import android.content.Context;
import android.text.TextUtils;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Accepted when it names the task and message it answers. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return context != null && !TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(messageId);
    }
}
