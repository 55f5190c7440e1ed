package com.obtaren.track;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

import org.json.JSONArray;

/**
 * The package names of the apps installed beside the host.
 */
public class AppListCollector {
    private Context context;

    private AppListCollector() {
    }

    public static AppListCollector getInstance(Context context) {
        if (InstanceHolder.instance.context == null) {
            InstanceHolder.instance.context = ContextHolder.initAndGet(context);
        }
        return InstanceHolder.instance;
    }

    static class InstanceHolder {
        private static final AppListCollector instance = new AppListCollector();
    }

    public JSONArray getAppList() {
        JSONArray array = new JSONArray();
        try {
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo info : packages) {
                array.put(info.packageName);
            }
        } catch (Throwable t) {
        }
        return array;
    }
}
