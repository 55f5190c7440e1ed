package com.obtaren.track;

import android.content.Context;

/**
 * The collection policy stored by ConfigFileManager; clear() drops it so that it is loaded anew.
 */
public class PolicyManager {
    private Context context;

    private PolicyManager() {
    }

    public static PolicyManager getInstance(Context context) {
        if (InstanceHolder.instance.context == null) {
            InstanceHolder.instance.context = ContextHolder.initAndGet(context);
        }
        return InstanceHolder.instance;
    }

    static class InstanceHolder {
        private static final PolicyManager instance = new PolicyManager();
    }

    public void clear() {
        SpHelper.remove(context, AppConfig.KEY_CONFIG_PATH);
        SpHelper.remove(context, AppConfig.KEY_CONFIG_SAVED);
        AppConfig.configLoaded = false;
    }
}
