// Stand-in for the Douyin open video SDK (com.bytedance.android.dy.sdk), which no registry serves: no video plays, its calls only keep state.
package com.bytedance.android.dy.sdk.platform;

import java.util.HashSet;
import java.util.Set;

/** Plugins are built in here: fetching one marks it loaded. */
public class ZeusPlatformUtils {
    private static final Set<String> loaded = new HashSet<>();

    public static synchronized void fetchPlugin(String packageName) {
        loaded.add(packageName);
    }

    public static synchronized boolean checkPluginState(String packageName) {
        return loaded.contains(packageName);
    }
}
