/*
 * Chooses and builds the reward video adapter for one ad entry. The entry's source type, and for
 * source type 1 the network name, picks a class name. That class is loaded by reflection from the
 * ad package and built with the six-argument constructor that every adapter must declare. Any
 * other combination, and any failure while loading or building, gives null to the controller.
 */
package com.dordevel.ffadsdk.AdViews.RewardVideo;

import android.content.Context;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

import java.lang.reflect.Constructor;

import unnamed.AdData;

/**
 * Makes the reward video adapter for one ad of the server's answer: brand (0), DSP (2) or a
 * network's (1, by network). Adapters are loaded by name, so one missing from the build gives null.
 */
class FFRewardVideoFactory {
    private static final String REWARD_PACKAGE = "com.dordevel.ffadsdk.AdViews.RewardVideo.ad";

    private static FFRewardVideoAd create(String className, Context context, int index, String appId, String adId,
                                          AdData adData, FFRewardVideoListener listener) {
        try {
            Class<?> cls = Class.forName(REWARD_PACKAGE + "." + className);
            // Every adapter must declare exactly this parameter list in this order; a class with
            // any other constructor throws NoSuchMethodException, which is caught and gives null.
            Constructor<?> con = cls.getConstructor(Context.class, int.class, String.class, String.class,
                    AdData.class, FFRewardVideoListener.class);
            return (FFRewardVideoAd) con.newInstance(context, index, appId, adId, adData, listener);
        } catch (Exception e) {
            FFAdLogger.w(e.getMessage());
        }
        return null;
    }

    static FFRewardVideoAd getAd(Context context, String appId, String adId, AdData adData, int index,
                                 FFRewardVideoListener listener) {
        switch (adData.getSourceType()) {
            case 0:
                return create("FFRewardVideoBrandAd", context, index, appId, adId, adData, listener);
            case 2:
                return create("FFRewardVideoDspAd", context, index, appId, adId, adData, listener);
            case 1:
                // For source type 1 the network name decides, and an unknown name breaks out to
                // the final null. A null union info, or a null name, throws here instead, since
                // switching on a null String throws a NullPointerException.
                switch (adData.getUnionInfo().getUnionName()) {
                    case "UNION_BAIDU":
                        return create("FFRewardVideoBaiduAd", context, index, appId, adId, adData, listener);
                    case "UNION_QQ":
                        return create("FFRewardVideoGdtAd", context, index, appId, adId, adData, listener);
                    case "UNION_TOUTIAO":
                        return create("FFRewardVideoCsjAd", context, index, appId, adId, adData, listener);
                }
                break;
        }
        return null;
    }
}
