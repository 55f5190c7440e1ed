package com.obtaren.track;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PermissionChecker {

    public static boolean hasPermission(Context context, String permission) {
        try {
            Context ctx = ContextHolder.initAndGet(context);
            if (ctx == null || TextUtils.isEmpty(permission)) {
                return false;
            }
            return ctx.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable t) {
            return false;
        }
    }
}
