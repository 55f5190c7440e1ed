package com.dordevel.ffadsdk.AdViews.DrawVideo;

import android.content.Context;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

import java.lang.reflect.Constructor;

import unnamed.AdData;

/**
 * Makes the draw ad adapter for one ad of the server's answer: brand (0) or a network's (1; CSJ's
 * own view, or the SDK's view with its download button for unionType UNION_TOUTIAO_EX). Adapters
 * are loaded by name, so one missing from the build gives null.
 */
class FFDrawVideoFactory {
    private static final String DRAW_PACKAGE = "com.dordevel.ffadsdk.AdViews.DrawVideo.ad";

    private static FFDrawVideoItem create(String className, Context context, int index, String appId, String adId,
                                          AdData adData, FFDrawVideoLoadListener listener) {
        try {
            Class<?> cls = Class.forName(DRAW_PACKAGE + "." + className);
            Constructor<?> con = cls.getConstructor(Context.class, int.class, String.class, String.class,
                    AdData.class, FFDrawVideoLoadListener.class);
            return (FFDrawVideoItem) con.newInstance(context, index, appId, adId, adData, listener);
        } catch (Exception e) {
            FFAdLogger.w(e.getMessage());
        }
        return null;
    }

    static FFDrawVideoItem getAd(Context context, String appId, String adId, AdData adData, int index,
                                 FFDrawVideoLoadListener listener) {
        switch (adData.getSourceType()) {
            case 0:
                return create("FFDrawFeedBrandAd", context, index, appId, adId, adData, listener);
            case 1:
                if ("UNION_TOUTIAO".equals(adData.getUnionInfo().getUnionName())) {
                    if ("UNION_TOUTIAO_EX".equals(adData.getUnionInfo().getUnionType())) {
                        return create("FFExDrawFeedCsjAd", context, index, appId, adId, adData, listener);
                    }
                    return create("FFDrawFeedCsjAd", context, index, appId, adId, adData, listener);
                }
                break;
        }
        return null;
    }
}
