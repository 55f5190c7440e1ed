// Stand-in for the CSJ (bytedance openadsdk) ad network SDK: the listener of the splash's small after-view.
package com.bytedance.sdk.openadsdk;

public interface ISplashClickEyeListener {
    void onSplashClickEyeAnimationStart();

    void onSplashClickEyeAnimationFinish();

    boolean isSupportSplashClickEye(boolean support);
}
