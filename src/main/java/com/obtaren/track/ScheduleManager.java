package com.obtaren.track;

import android.content.Context;

/**
 * The library's periodic work: a trigger (the time-tick broadcast) stores the events' counters
 * and clears what was already handed on, on the library's background thread.
 */
public class ScheduleManager {
    private Context context;

    private ScheduleManager() {
    }

    public static ScheduleManager getInstance(Context context) {
        if (InstanceHolder.instance.context == null) {
            InstanceHolder.instance.context = ContextHolder.initAndGet(context);
        }
        return InstanceHolder.instance;
    }

    static class InstanceHolder {
        private static final ScheduleManager instance = new ScheduleManager();
    }

    public void trigger() {
        ThreadPoolManager.schedule(new Runnable() {
            @Override
            public void run() {
                DbCache.getInstance(context).deletePendingKeys();
            }
        });
    }
}
