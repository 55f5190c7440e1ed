/*
 * Scrolls itself sideways on a timer and ignores touch input. startAutoScroll sets both flags and
 * posts a ScrollTask. The task scrolls two pixels along x and reposts itself every 13 ms until
 * stopAutoScroll clears running and removes the pending task.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoScrollRecyclerView extends RecyclerView {

    private boolean running;
    private boolean started;

    ScrollTask scrollTask = new ScrollTask(this);

    public AutoScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        if (running) {
            // A restart cancels any queued task first so that only one scroll chain runs at a
            // time.
            stopAutoScroll();
        }

        started = true;
        running = true;
        // The first step waits 513 ms; every later step follows 13 ms after the one before.
        postDelayed(scrollTask, 513);
    }

    public void stopAutoScroll() {
        running = false;
        removeCallbacks(scrollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false handles no touch event, so the user cannot drag or fling this list.
        return false;
    }

    static class ScrollTask implements Runnable {
        /**
         * The weak reference lets the view be collected while a task is still queued; run then
         * finds null and does nothing.
         */
        private final WeakReference<AutoScrollRecyclerView> viewRef;

        public ScrollTask(AutoScrollRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoScrollRecyclerView view = viewRef.get();
            if (view == null) return;
            // Both flags must hold, so stopAutoScroll also ends a task that was already running.
            if (!(view.running && view.started)) return;

            view.scrollBy(2, 0);
            view.postDelayed(view.scrollTask, 13);
        }
    }
}
