package com.obtaren.track;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The device ids of each SIM slot (values) and the subscriber ids (slots), where the app holds
 * the phone-state permission.
 */
public class DeviceIdCollector {

    private DeviceIdCollector() {
    }

    public static DeviceIdCollector getInstance() {
        return InstanceHolder.instance;
    }

    static class InstanceHolder {
        private static final DeviceIdCollector instance = new DeviceIdCollector();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public List<String> collectValues(Context context) {
        List<String> list = new ArrayList<String>();
        TelephonyManager tm = telephony(context);
        if (tm == null) {
            return list;
        }
        try {
            for (int slot = 0; slot < tm.getPhoneCount(); slot++) {
                addOnce(list, tm.getImei(slot));
            }
        } catch (Throwable t) {
        }
        return list;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public List<String> collectSlots(Context context) {
        List<String> list = new ArrayList<String>();
        TelephonyManager tm = telephony(context);
        if (tm == null) {
            return list;
        }
        try {
            addOnce(list, tm.getSubscriberId());
        } catch (Throwable t) {
        }
        return list;
    }

    public String joinValues(Context context) {
        return TextUtils.join(",", collectValues(context));
    }

    public String joinSlots(Context context) {
        return TextUtils.join(",", collectSlots(context));
    }

    private TelephonyManager telephony(Context context) {
        Context ctx = ContextHolder.initAndGet(context);
        if (ctx == null || !PermissionChecker.hasPermission(ctx, Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }
        return (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static void addOnce(List<String> list, String value) {
        if (!TextUtils.isEmpty(value) && !list.contains(value)) {
            list.add(value);
        }
    }
}
