package com.obtaren.track;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stores each package change that BroadcastDispatcher hands on (added, removed, replaced) in the
 * cache table.
 */
public class AppPackageSync {
    private Context context;

    private AppPackageSync() {
    }

    public static AppPackageSync getInstance(Context context) {
        if (InstanceHolder.instance.context == null) {
            InstanceHolder.instance.context = ContextHolder.initAndGet(context);
        }
        return InstanceHolder.instance;
    }

    static class InstanceHolder {
        private static final AppPackageSync instance = new AppPackageSync();
    }

    public void onPackageChanged(String action, String packageName, String type) {
        try {
            JSONObject object = new JSONObject();
            object.put("action", action);
            object.put("pkg", packageName);
            object.put("type", type);
            object.put("time", System.currentTimeMillis());
            DbCache.getInstance(context).insertJsonObject(object);
        } catch (Throwable t) {
        }
    }
}
