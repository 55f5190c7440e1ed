package com.obtaren.track;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description: Manifest工具类
 */
public class ManifestUtils {

    /**
     * 服务是否在manifest中注册
     *
     * @param context 上下文引用
     * @param cls     服务的Class
     * @return 在manifest中有对应定义返回true，没有返回false
     */
    public static boolean isServiceRegistered(Context context, Class<?> cls) {
        boolean result = false;
        try {
            Context ctx = ContextHolder.initAndGet(context);
            if (ctx != null && getServiceInfo(ctx, cls) != null) {
                result = true;
            }
        } catch (Throwable e) {
            // ignore
        }
        return result;
    }

    /**
     * 判断服务声明的权限是否为指定权限
     *
     * @param context 上下文引用
     * @param cls     服务的Class
     * @return 是否声明了指定权限
     */
    public static boolean isServiceProtected(Context context, Class<?> cls) {
        boolean result = false;
        try {
            Context ctx = ContextHolder.initAndGet(context);
            if (ctx != null) {
                ServiceInfo serviceInfo = getServiceInfo(ctx, cls);
                if (serviceInfo != null
                        && StringLookup.get("").equals(serviceInfo.permission)) {
                    result = true;
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return result;
    }

    /**
     * 判断是否具有某个权限
     *
     * @param context    上下文引用
     * @param permission 权限名称
     * @return true：有权限 false：无权限
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean ret = false;
        try {
            Context ctx = ContextHolder.getContext();
            if (ctx == null || TextUtils.isEmpty(permission)) {
                return false;
            }
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (null != packageInfo) {
                String[] requestedPermissions = packageInfo.requestedPermissions;
                if (requestedPermissions.length <= 0) {
                    return false;
                }
                ret = Arrays.asList(requestedPermissions).contains(permission);
            }
        } catch (Throwable e) {
            // ignore
        }
        return ret;
    }

    /**
     * 获取APP的application的metadata元素中的内容
     *
     * @param context 上下文引用
     * @return metadata元素中的内容
     */
    public static Bundle getMetaData(Context context) {
        try {
            Context ctx = ContextHolder.getContext();
            if (ctx != null) {
                ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (ai != null) {
                    return ai.metaData;
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return Bundle.EMPTY;
    }

    /**
     * 判断某个子类是否为父类的子类
     *
     * @param cls   传入子类Class
     * @param clazz 传入父类Class
     * @return true：是子类 false：不是子类
     */
    public static boolean isSubclassOf(Class<?> cls, Class<?> clazz) {
        if (cls == null || clazz == null) {
            return false;
        }
        List<Class> list = new ArrayList<Class>();
        while (!cls.equals(Object.class)) {
            list.add(cls);
            // 往父类追溯
            cls = cls.getSuperclass();
        }

        if (list.contains(clazz)) {
            return true;
        }
        return false;
    }

    /**
     * 获取服务信息
     *
     * @param context 上下文引用
     * @param cls     传入服务Class
     * @return ServiceInfo信息，没有返回null
     */
    private static ServiceInfo getServiceInfo(Context context, Class<?> cls) {
        try {
            Context ctx = ContextHolder.initAndGet(context);
            if (ctx != null && cls != null) {
                ComponentName componentName = new ComponentName(ctx, cls);
                return ctx.getPackageManager()
                        .getServiceInfo(componentName, PackageManager.GET_META_DATA);
            }
        } catch (Throwable e) {
            // ignore
        }
        return null;
    }
}
