/*
 * Chooses the stick video adapter for one ad entry by its source type, and for source type 1 by
 * network name. The class is loaded by name from the ad package and built through its six-argument
 * constructor. An unmatched entry, or any failure while loading or building, returns null, which
 * the controller checks before using the ad.
 */
package com.dordevel.ffadsdk.AdViews.StickVideo;

import android.content.Context;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

import java.lang.reflect.Constructor;

import unnamed.AdData;

/**
 * Makes the stick video adapter for one ad of the server's answer: brand (0), DSP (2) or a
 * network's (1, by network). Adapters are loaded by name, so one missing from the build gives null.
 */
class FFStickVideoFactory {
    private static final String STICK_PACKAGE = "com.dordevel.ffadsdk.AdViews.StickVideo.ad";

    private static FFStickVideoAd create(String className, Context context, int index, String appId, String adId,
                                         AdData adData, FFStickVideoListener listener) {
        try {
            Class<?> cls = Class.forName(STICK_PACKAGE + "." + className);
            // The parameter list must match the adapter's constructor exactly. A mismatch throws,
            // is logged as a warning, and gives null in the same way as a missing class.
            Constructor<?> con = cls.getConstructor(Context.class, int.class, String.class, String.class,
                    AdData.class, FFStickVideoListener.class);
            return (FFStickVideoAd) con.newInstance(context, index, appId, adId, adData, listener);
        } catch (Exception e) {
            FFAdLogger.w(e.getMessage());
        }
        return null;
    }

    static FFStickVideoAd getAd(Context context, String appId, String adId, AdData adData, int index,
                                FFStickVideoListener listener) {
        switch (adData.getSourceType()) {
            case 0:
                return create("FFStickVideoBrandAd", context, index, appId, adId, adData, listener);
            case 2:
                return create("FFStickVideoDspAd", context, index, appId, adId, adData, listener);
            case 1:
                // An unknown network name falls through to the break and returns null. A null
                // union info or name throws instead, because a switch on a null String raises a
                // NullPointerException.
                switch (adData.getUnionInfo().getUnionName()) {
                    case "UNION_QQ":
                        return create("FFStickVideoGdtAd", context, index, appId, adId, adData, listener);
                    case "UNION_BAIDU":
                        return create("FFStickVideoBaiduAd", context, index, appId, adId, adData, listener);
                    case "UNION_TOUTIAO":
                        return create("FFStickVideoCsjAd", context, index, appId, adId, adData, listener);
                }
                break;
        }
        return null;
    }
}
