// Stand-in for the Douyin open video SDK (com.bytedance.android.dy.sdk), which no registry serves: no video plays, its calls only keep state.
package com.bytedance.android.dy.sdk.api.auth;

/** The host hands in its login: the token the video SDK calls with. */
public interface IAuthInjection {
    String getAccessToken();
}
