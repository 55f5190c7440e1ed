/*
 * getAd picks an adapter class name from the source type and, for source 1, from the union name.
 * create loads that class from INSERT_PACKAGE by reflection and calls its six-argument
 * constructor. Any failure (class absent, constructor absent, constructor throwing) is logged as a
 * warning and returns null, as does an unmatched source or union, so every caller must handle
 * null. For example, source 1 with "UNION_QQ" resolves to
 * com.dordevel.ffadsdk.AdViews.Insert.ad.FFInsertGdtAd.
 */
package com.dordevel.ffadsdk.AdViews.Insert;

import android.content.Context;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

import java.lang.reflect.Constructor;

import unnamed.AdData;

/**
 * Makes the insert adapter for one ad of the server's answer: brand (0), DSP (2) or a network's (1,
 * by network). Adapters are loaded by name, so one missing from the build gives null.
 */
class FFInsertFactory {
    private static final String INSERT_PACKAGE = "com.dordevel.ffadsdk.AdViews.Insert.ad";

    private static FFInsertAd create(String className, Context context, int index, String appId, String adId,
                                     AdData adData, FFInsertListener listener) {
        try {
            Class<?> cls = Class.forName(INSERT_PACKAGE + "." + className);
            // Adapters must declare exactly this public constructor signature (Context, int,
            // String, String, AdData, FFInsertListener), or getConstructor throws and the result
            // is null.
            Constructor<?> con = cls.getConstructor(Context.class, int.class, String.class, String.class,
                    AdData.class, FFInsertListener.class);
            // The argument order differs from getAd's: index comes second here.
            return (FFInsertAd) con.newInstance(context, index, appId, adId, adData, listener);
        } catch (Exception e) {
            FFAdLogger.w(e.getMessage());
        }
        return null;
    }

    static FFInsertAd getAd(Context context, String appId, String adId, AdData adData, int index,
                            FFInsertListener listener) {
        switch (adData.getSourceType()) {
            case 0:
                return create("FFInsertBrandAd", context, index, appId, adId, adData, listener);
            case 2:
                return create("FFInsertDspAd", context, index, appId, adId, adData, listener);
            case 1:
                // Union names other than the two listed break out of the switch and give null.
                switch (adData.getUnionInfo().getUnionName()) {
                    case "UNION_BAIDU":
                        return create("FFInsertBaiduAd", context, index, appId, adId, adData, listener);
                    case "UNION_QQ":
                        return create("FFInsertGdtAd", context, index, appId, adId, adData, listener);
                }
                break;
        }
        return null;
    }
}
