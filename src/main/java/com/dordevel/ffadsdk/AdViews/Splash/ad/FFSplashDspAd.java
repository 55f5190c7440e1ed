/*
 * Splash ad variant that inherits all of FFSplashBrand's template parsing, image loading,
 * countdown and click handling without changing any of it.
 */
package com.dordevel.ffadsdk.AdViews.Splash.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.dordevel.ffadsdk.AdViews.Splash.FFSplashAdListener;

import unnamed.AdData;

public class FFSplashDspAd extends FFSplashBrand {
    public FFSplashDspAd(Context context, int index, String sdkSn, String sdkLabel, AdData adData, FFSplashAdListener ffSplashAdListener, ViewGroup viewGroup) {
        super(context, index, sdkSn, sdkLabel, adData, ffSplashAdListener, viewGroup);
    }



}
