// Stand-in for the Douyin open video SDK (com.bytedance.android.dy.sdk), which no registry serves: no video plays, its calls only keep state.
package com.bytedance.android.dy.sdk.platform;

public interface PluginStateListener {
    void onPluginLoaded(String packageName);
}
