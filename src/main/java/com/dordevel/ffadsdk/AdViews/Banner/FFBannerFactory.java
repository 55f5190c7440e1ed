/*
 * Maps one AdData to a banner adapter through reflection. The source type, and for type 1 the
 * union name, picks a class name under BANNER_PACKAGE. That class is then built through its
 * six-argument constructor. Any unmatched type or name, and any failure to find or build the
 * class, gives null.
 */
package com.dordevel.ffadsdk.AdViews.Banner;

import android.content.Context;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

import java.lang.reflect.Constructor;

import unnamed.AdData;

/**
 * Makes the banner adapter for one ad of the server's answer: brand (0), DSP (2) or a network's
 * (1, by network). Adapters are loaded by name, so one missing from the build gives null.
 */
class FFBannerFactory {
    private static final String BANNER_PACKAGE = "com.dordevel.ffadsdk.AdViews.Banner.ad";

    private static FFBannerAd create(String className, Context context, int index, String appId, String adId,
                                     AdData adData, FFBannerListener listener) {
        try {
            // The short name is joined to the package; for example, FFBannerGdtAd becomes
            // BANNER_PACKAGE followed by ".FFBannerGdtAd".
            Class<?> cls = Class.forName(BANNER_PACKAGE + "." + className);
            // The adapter must have a public constructor with exactly these six parameter types in
            // this order. Otherwise getConstructor throws NoSuchMethodException, which is caught
            // below.
            Constructor<?> con = cls.getConstructor(Context.class, int.class, String.class, String.class,
                    AdData.class, FFBannerListener.class);
            return (FFBannerAd) con.newInstance(context, index, appId, adId, adData, listener);
        } catch (Exception e) {
            // Only the message is logged. A ClassNotFoundException for an adapter missing from the
            // build ends here, and the caller gets null.
            FFAdLogger.w(e.getMessage());
        }
        return null;
    }

    static FFBannerAd getAd(Context context, String appId, String adId, AdData adData, int index,
                            FFBannerListener listener) {
        switch (adData.getSourceType()) {
            case 0:
                return create("FFBannerBrandAd", context, index, appId, adId, adData, listener);
            case 2:
                return create("FFBannerDspAd", context, index, appId, adId, adData, listener);
            case 1:
                // Only UNION_QQ and UNION_BAIDU have banner adapters; any other name breaks out
                // and returns null. A switch on a null string throws NullPointerException.
                switch (adData.getUnionInfo().getUnionName()) {
                    case "UNION_QQ":
                        return create("FFBannerGdtAd", context, index, appId, adId, adData, listener);
                    case "UNION_BAIDU":
                        return create("FFBannerBaiduAd", context, index, appId, adId, adData, listener);
                }
                break;
        }
        return null;
    }
}
