package com.obtaren.track;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * @Description: 无障碍工具类
 */
public class AccessibilityUtils {

    /**
     * 无障碍是否已启用
     *
     * @param context              上下文引用
     * @param accessibilityService 无障碍服务的Class
     * @return true：启用 false：未启用
     */
    public static boolean isAccessibilityEnabled(Context context, Class<?> accessibilityService) {
        try {
            Context ctx = ContextHolder.initAndGet(context);
            if (ctx == null || accessibilityService == null) {
                return false;
            }
            // 判断无障碍类型
            if (!ManifestUtils.isSubclassOf(accessibilityService, AccessibilityService.class)) {
                return false;
            }
            // 判断无障碍注册
            if (!ManifestUtils.isServiceRegistered(ctx, accessibilityService)) {
                return false;
            }
            // 判断无障碍权限
            if (!ManifestUtils.hasPermission(ctx, StringLookup.get(""))) {
                return false;
            }
            String serviceName = ctx.getPackageName() + StringLookup.get("") + accessibilityService.getCanonicalName();
            int accessibilityEnabled = 0;
            try {
                accessibilityEnabled = Settings.Secure.getInt(ctx.getApplicationContext().getContentResolver(),
                        StringLookup.get(""));
            } catch (Settings.SettingNotFoundException e1) {
                // 未开启
            } catch (Throwable e) {
                return false;
            }
            if (accessibilityEnabled == 1) {
                String settingValue = Settings.Secure.getString(ctx.getApplicationContext().getContentResolver(),
                        StringLookup.get(""));
                if (TextUtils.isEmpty(settingValue)) {
                    return false;
                }
                if (settingValue.contains(StringLookup.get(""))) {
                    String[] split = settingValue.split(StringLookup.get(""));
                    if (split.length > 0 && Arrays.asList(split).contains(serviceName)) {
                        return true;
                    }
                } else if (settingValue.equalsIgnoreCase(serviceName)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return false;
    }

}
