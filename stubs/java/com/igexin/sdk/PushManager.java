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

    /** Tags set for this device, last call wins (no push server keeps them here). */
    private Tag[] tags = new Tag[0];

    /**
     * Keeps the tags; answers 0 (accepted), 20001 for more than 200 tags, 20006 for none, as
     * the service's result codes.
     */
    public int setTag(Context context, Tag[] tags, String sn) {
        if (tags == null || tags.length == 0) {
            return 20006;
        }
        if (tags.length > 200) {
            return 20001;
        }
        this.tags = tags.clone();
        return 0;
    }

    public Tag[] getTags() {
        return tags.clone();
    }

    private boolean initialized;
    private boolean pushOn;

    /** Starts the push service (no server here); pushes are on until turned off. */
    public void initialize(Context context) {
        if (!initialized) {
            initialized = true;
            pushOn = true;
        }
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }

    public boolean isPushTurnedOn(Context context) {
        return initialized && pushOn;
    }
}
