/*
 * Collects vertical scroll distance on a RecyclerView and, each time scrolling comes to rest,
 * hands the sum since the last rest to every registered OnIdleStateListener before resetting it.
 * Listeners live in a HashSet, so adding the same one twice registers it once. When a Lifecycle is
 * given, its ON_DESTROY clears all listeners and removes the observer.
 */
package com.tortemex.news2.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;

import unnamed.AppLogger;
import unnamed.OnIdleStateListener;

public class RecyclerViewScrollHelper extends RecyclerView.OnScrollListener {
    private final HashSet<OnIdleStateListener> listeners = new HashSet<>();
    /**
     * Sum of dy since the last idle state, positive toward the end of the list and negative back;
     * scrolling down 300 then up 100 reports 200.
     */
    private int totalDy = 0;

    /**
     * A null lifecycle skips the automatic cleanup, leaving removal to removeListener.
     */
    public RecyclerViewScrollHelper(Lifecycle lifecycle) {
        if (lifecycle != null) {
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source,
                                           @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // Removing the observer inside its own callback stops further events once
                        // the owner is destroyed.
                        source.getLifecycle().removeObserver(this);
                        clearListeners();
                    }
                }
            });
        }
    }

    private void clearListeners() {
        listeners.clear();
    }

    /**
     * 滚动结束(停止滚动)时触发
     */
    public void addListener(OnIdleStateListener listener) {
        // Null listeners are ignored, so the set never holds null.
        if (listener == null) {
            return;
        }
        listeners.add(listener);
        AppLogger.verbose("RecyclerViewScrollHelper",
                "registerListener, listener size  = " + listeners.size());
    }

    public void removeListener(OnIdleStateListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
        AppLogger.verbose("RecyclerViewScrollHelper",
                "unregisterListener, listener size  = " + listeners.size());
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        totalDy = totalDy + dy;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            for (OnIdleStateListener listener : listeners) {
                if (listener != null) {
                    listener.onChangeToIdleState(totalDy);
                }
            }
            // Reset after notifying, so the next report covers only scrolling up to the next idle
            // state.
            totalDy = 0;
        }
    }
}
