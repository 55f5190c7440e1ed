// Stand-in for the Douyin open video SDK (com.bytedance.android.dy.sdk), which no registry serves: no video plays, its calls only keep state.
package com.bytedance.android.dy.sdk.internal.awemeopen;

/** What the SDK fetches at start-up for an app id. */
public class Materials {
    public final String appId;

    public Materials(String appId) {
        this.appId = appId;
    }
}
