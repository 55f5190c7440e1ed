package com.obtaren.track;

import android.content.Context;

/**
 * Whether the library's collection is active (screen on/off as BroadcastDispatcher sees it).
 */
public class ServiceSwitch {
    private static final String KEY_ACTIVE = "service_active";
    private Context context;

    private ServiceSwitch() {
    }

    public static ServiceSwitch getInstance(Context context) {
        if (InstanceHolder.instance.context == null) {
            InstanceHolder.instance.context = ContextHolder.initAndGet(context);
        }
        return InstanceHolder.instance;
    }

    static class InstanceHolder {
        private static final ServiceSwitch instance = new ServiceSwitch();
    }

    public void setActive(boolean active) {
        SpHelper.saveBoolean(context, KEY_ACTIVE, active);
    }

    public boolean isActive() {
        return SpHelper.getBoolean(context, KEY_ACTIVE, true);
    }
}
