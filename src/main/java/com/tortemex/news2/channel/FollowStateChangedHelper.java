/*
 * Routes follow-state broadcasts to listeners registered per follow id. The constructor registers
 * followReceiver for the activity through ReceiverUtil. Each received intent's "follow_id" extra
 * picks the listener set in followMap whose members get onFollowChanged. When a Lifecycle is
 * passed, ON_DESTROY calls release, which unregisters the receiver, clears the map and drops the
 * activity. With a null lifecycle, release must be called by the owner.
 */
package com.tortemex.news2.channel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.ReceiverUtil;

public class FollowStateChangedHelper {

    public Activity activity;
    /**
     * Maps a follow id to the listeners waiting on it; removeFollower deletes an id once its set
     * becomes empty.
     */
    public HashMap<String, HashSet<FollowListener>> followMap;

    public FollowStateChangedHelper(Activity activity, Lifecycle lifecycle) {
        this.activity = activity;
        followMap = new HashMap<>();
        // followReceiver is a field initializer, so it is already assigned when this runs even
        // though it is declared below the constructor.
        ReceiverUtil.register(activity, followReceiver);
        if (lifecycle != null) {
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // Detaches the observer before releasing so no later lifecycle event
                        // reaches this helper.
                        source.getLifecycle().removeObserver(this);
                        release();
                    }
                }
            });
        }
    }

    /**
     * Ignores null listeners and empty ids. Each id holds a HashSet, so adding listener L to "a"
     * twice still leaves just {L}.
     */
    public void addFollower(String followId, FollowListener listener) {
        if (listener == null || TextUtils.isEmpty(followId)) {
            return;
        }
        HashSet<FollowListener> listeners = followMap.get(followId);
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        listeners.add(listener);
        // Needed only when the set was just created; for an existing set it stores the same
        // reference again.
        followMap.put(followId, listeners);
    }

    public void release() {
        ReceiverUtil.unregister(activity, followReceiver);
        followMap.clear();
        activity = null;
    }

    /**
     * Ignores null listeners, empty ids and unknown ids. It drops the map entry once the last
     * listener leaves, e.g. removing L from {L} deletes the id.
     */
    public void removeFollower(String followId, FollowListener listener) {
        if (listener == null || TextUtils.isEmpty(followId)) {
            return;
        }
        HashSet<FollowListener> listeners = followMap.get(followId);
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            followMap.remove(followId);
        }
    }

    public BroadcastReceiver followReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Intents without a "follow_id" extra, or with an empty one, are ignored.
            String followId = intent.getStringExtra("follow_id");
            if (TextUtils.isEmpty(followId)) {
                return;
            }
            HashSet<FollowListener> listeners = followMap.get(followId);
            // Tidies the map: a key with no usable set is removed, and removing a missing key has
            // no effect.
            if (listeners == null || listeners.isEmpty()) {
                followMap.remove(followId);
                return;
            }
            // A copy of the set is iterated, so a listener may add or remove for this id inside
            // onFollowChanged.
            for (FollowListener listener : new HashSet<>(listeners)) {
                // addFollower never stores null, so this only guards the set's contents.
                if (listener == null) {
                    continue;
                }
                listener.onFollowChanged();
            }
        }
    };

    /**
     * Takes no arguments, so each listener must know which id it registered for.
     */
    public interface FollowListener {
        void onFollowChanged();
    }
}
