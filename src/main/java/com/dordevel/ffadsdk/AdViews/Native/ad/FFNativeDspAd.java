/*
 * Adds no behavior of its own; its one constructor forwards every argument to FFNativeBrandAd,
 * whose loading and rendering it inherits.
 */
package com.dordevel.ffadsdk.AdViews.Native.ad;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.Native.FFNativeLoadListener;

import unnamed.AdData;

public class FFNativeDspAd extends FFNativeBrandAd {

    public FFNativeDspAd(Context context, int adCount, String appId, String codeId, AdData adData, FFNativeLoadListener loadListener) {
        super(context, adCount, appId, codeId, adData, loadListener);
    }

}
