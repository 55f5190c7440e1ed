package com.ss.union.game.sdk.core.base.event;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

/**
 * The event module's own thread. Tasks given before its looper is ready wait and run first, in
 * the order given.
 */
public class TeaThread extends HandlerThread {
    private Handler handler;
    private final List<Runnable> pending = new ArrayList<>();

    public TeaThread(String name) {
        super(name);
    }

    @Override
    protected void onLooperPrepared() {
        synchronized (this) {
            handler = new Handler(getLooper());
            for (Runnable r : pending) {
                handler.post(r);
            }
            pending.clear();
        }
    }

    public void ensureTeaThreadLite(Runnable runnable) {
        synchronized (this) {
            if (handler == null) {
                pending.add(runnable);
            } else {
                handler.post(runnable);
            }
        }
    }
}
