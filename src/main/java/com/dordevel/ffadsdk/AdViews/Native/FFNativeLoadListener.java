package com.dordevel.ffadsdk.AdViews.Native;

import java.util.ArrayList;

/**
 * What the host hears of a native ad request: the ad's content to lay out itself, or the failure.
 */
public interface FFNativeLoadListener {
    void onNativeAdReceived(ArrayList<FFNativeInfo> nativeData);

    void onNativeAdReceiveFailed(String msg);
}
