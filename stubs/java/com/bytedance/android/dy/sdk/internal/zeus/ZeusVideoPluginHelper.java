// Stand-in for the Douyin open video SDK (com.bytedance.android.dy.sdk), which no registry serves: no video plays, its calls only keep state.
package com.bytedance.android.dy.sdk.internal.zeus;

import android.app.Application;

import com.bytedance.android.dy.sdk.platform.PluginInitCallback;

/** The video player plugin is built in, so it is ready at once. */
public class ZeusVideoPluginHelper {
    public static void initZeusVideo(Application application, boolean async, PluginInitCallback callback) {
        if (callback != null) {
            callback.onPluginInitSuccess();
        }
    }
}
