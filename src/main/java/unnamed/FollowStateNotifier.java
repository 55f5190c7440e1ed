/*
 * Dispatches follow or subscribe state broadcasts to listeners registered per follow id. The
 * constructor registers a broadcast receiver for the activity. When a Lifecycle is given, it also
 * releases everything on ON_DESTROY; without one, the owner must call release. The receiver reads
 * "follow_id" from the intent and calls onFollowStateChanged on each listener in that id's set.
 * Listeners are kept as a set per id, so adding the same listener twice for one id keeps a single
 * entry.
 */
package unnamed;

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

/**
 * 订阅状态变化通知管理
 */
public class FollowStateNotifier {

    /**
     * Kept only so release can unregister the receiver; it is cleared to null afterwards.
     */
    private Activity activity;
    /** 关注 订阅 状态改变的通知广播 */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String key = intent.getStringExtra("follow_id");
            if (TextUtils.isEmpty(key)) {
                return;
            }
            HashSet<FollowListener> list = followers.get(key);
            if (list == null || list.isEmpty()) {
                // An absent or empty set for the id is dropped from the map before returning.
                followers.remove(key);
                return;
            }
            // A copy of the set is iterated, so a listener may add or remove followers for this
            // id from inside onFollowStateChanged.
            for (FollowListener item : new HashSet<>(list)) {
                if (item == null) {
                    continue;
                }
                item.onFollowStateChanged();
            }
        }
    };
    /**
     * Maps each follow id to its listener set; removeFollower deletes an entry once its set
     * becomes empty.
     */
    private HashMap<String, HashSet<FollowListener>> followers;

    public FollowStateNotifier(Activity activity, Lifecycle lifecycle) {
        this.activity = activity;
        followers = new HashMap<>();
        // The receiver field is initialised before the constructor body runs, so it is ready to
        // register here.
        FollowBroadcastUtils.registerFollowReceiver(activity, receiver);
        if (lifecycle != null) {
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event != Lifecycle.Event.ON_DESTROY) {
                        return;
                    }
                    // 页面销毁时移除观察者并释放
                    source.getLifecycle().removeObserver(this);
                    release();
                }
            });
        }
    }

    /** 添加监听者 */
    public void addFollower(String followId, FollowListener listener) {
        if (listener == null || TextUtils.isEmpty(followId)) {
            return;
        }
        // 对同一个id的监听者，可以有多个
        HashSet<FollowListener> list = followers.get(followId);
        if (list == null) {
            list = new HashSet<>();
        }
        list.add(listener);
        // Putting the set back only matters when it was just created; an existing set was already
        // changed in place.
        followers.put(followId, list);
    }

    /** 删除监听者 */
    public void removeFollower(String followId, FollowListener listener) {
        if (listener == null || TextUtils.isEmpty(followId)) {
            return;
        }
        HashSet<FollowListener> list = followers.get(followId);
        if (list == null) {
            return;
        }
        list.remove(listener);
        // 没有监听者时及时删除
        if (list.isEmpty()) {
            followers.remove(followId);
        }
    }

    /** 释放资源 */
    public void release() {
        // After this, no broadcast reaches the listeners, and the map is empty.
        FollowBroadcastUtils.unregisterFollowReceiver(activity, receiver);
        followers.clear();
        activity = null;
    }

    /** 订阅监听者通知 */
    public interface FollowListener {
        /**
         * The callback carries no id or state, so the listener has to re-read whatever it shows.
         */
        void onFollowStateChanged();
    }

}
