package com.tortemex.news2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the "follow count changed" broadcast that each follow or unfollow sends, and tells the
 * user centre so that it reloads the follow and fan numbers.
 */
public class FollowReveiver extends BroadcastReceiver {

    public interface OnFollowNumChangeListener {
        void onFollowNumChanged();
    }

    private OnFollowNumChangeListener listener;

    public void setListener(OnFollowNumChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null && intent != null && "android.intent.action.UPDATE_FOLLOWNUM".equals(intent.getAction())) {
            listener.onFollowNumChanged();
        }
    }
}
