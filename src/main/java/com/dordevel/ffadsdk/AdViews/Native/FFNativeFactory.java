/*
 * Picks and builds the concrete FFNativeAd for an AdData by reflection. The source type chooses
 * the class, and for union ads the union name and union type choose among several classes. Each
 * class name is NATIVE_PACKAGE plus a class simple name, and it is loaded and constructed through
 * a fixed six-argument constructor. A failed class lookup or construction is logged and gives
 * null. An unmatched source type or union name also gives null, so callers must handle null.
 */
package com.dordevel.ffadsdk.AdViews.Native;

import android.content.Context;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import unnamed.AdData;

/**
 * FFNativeAd的工厂类
 */
class FFNativeFactory {

    /*分包路径配置*/
    private static String NATIVE_PACKAGE = "com.dordevel.ffadsdk.AdViews.Native.ad";

    /**
     * The named class must have a public constructor taking (Context, int, String, String, AdData,
     * FFNativeLoadListener), because getConstructor finds only public constructors. Each of the
     * five reflective failures below is logged as a warning, and execution then falls through to
     * return null.
     */
    private static FFNativeAd createNativeAd(String className, Context context, int curIndex, String appId, String adId, AdData info, FFNativeLoadListener nativeLoadListener){
        try {
            Class<?> clazz = Class.forName(className);
            Constructor<?> constructor = clazz.getConstructor(Context.class, int.class, String.class, String.class, AdData.class, FFNativeLoadListener.class);
            return (FFNativeAd) constructor.newInstance(context, curIndex, appId, adId, info, nativeLoadListener);
        } catch (ClassNotFoundException e) {
            FFAdLogger.w(e.getMessage());
        } catch (NoSuchMethodException nsme){
            FFAdLogger.w(nsme.getMessage());
        } catch (IllegalAccessException iae){
            FFAdLogger.w(iae.getMessage());
        } catch (InstantiationException ie){
            FFAdLogger.w(ie.getMessage());
        } catch (InvocationTargetException ite){
            FFAdLogger.w(ite.getMessage());
        }
        return null;
    }

    public static FFNativeAd getAd(Context context, String appId, String adId, AdData adData, int curIndex, FFNativeLoadListener nativeLoadListener, boolean isMainAd) {
        // Source 2 builds the DSP class and source 0 the brand class. Source 1 goes on to the
        // union name switch, and any other source returns null.
        switch (adData.getSourceType()) {
            case 2:
                return createNativeAd(NATIVE_PACKAGE + ".FFNativeDspAd", context, curIndex, appId, adId, adData, nativeLoadListener);
            case 0:
                return createNativeAd(NATIVE_PACKAGE + ".FFNativeBrandAd", context, curIndex, appId, adId, adData, nativeLoadListener);
            case 1:
                // A null union name throws NullPointerException from this string switch. An
                // unlisted name leaves the switch and returns null.
                switch (adData.getUnionInfo().getUnionName()) {
                    case "UNION_BAIDU":    // 百度
                        // The union type chooses a variant. "UNION_BAIDU_INTE_OPT" gives
                        // FFNativeSmartBaiduAd, "UNION_BAIDU_TEMP" gives FFNativeExpressBaiduAd,
                        // and any other type gives FFNativeBaiduAd. The same pattern of a specific
                        // type or a default holds for the later unions that check the type.
                        if (adData.getUnionInfo().getUnionType().equals("UNION_BAIDU_INTE_OPT")){
                            return createNativeAd(NATIVE_PACKAGE + ".FFNativeSmartBaiduAd", context, curIndex, appId, adId, adData, nativeLoadListener);
                        }else if (adData.getUnionInfo().getUnionType().equals("UNION_BAIDU_TEMP")) {
                            return createNativeAd(NATIVE_PACKAGE + ".FFNativeExpressBaiduAd", context, curIndex, appId, adId, adData, nativeLoadListener);
                        } else {
                            return createNativeAd(NATIVE_PACKAGE + ".FFNativeBaiduAd", context, curIndex, appId, adId, adData, nativeLoadListener);
                        }
                    case "UNION_TOUTIAO":    // 头条SDK
                        if (adData.getUnionInfo().getUnionType().equals("UNION_TOUTIAO_TEMP")) {
                            return createNativeAd(NATIVE_PACKAGE + ".FFNativeExpressCsjAd", context, curIndex, appId, adId, adData, nativeLoadListener);
                        } else {
                            return createNativeAd(NATIVE_PACKAGE + ".FFNativeCsjAd", context, curIndex, appId, adId, adData, nativeLoadListener);
                        }
                    case "UNION_KUAISHOU":    // 快手SDK
                        if (adData.getUnionInfo().getUnionType().equals("UNION_KS_TEMP")) {
                            return createNativeAd(NATIVE_PACKAGE + ".FFNativeExpressKsAd", context, curIndex, appId, adId, adData, nativeLoadListener);
                        }else{
                            return createNativeAd(NATIVE_PACKAGE + ".FFNativeKsAd", context, curIndex, appId, adId, adData, nativeLoadListener);
                        }
                    case "UNION_QQ":    //腾讯SDK
                        if (adData.getUnionInfo().getUnionType().equals("UNION_QQ_TEMP")) {
                            return createNativeAd(NATIVE_PACKAGE + ".FFNativeExpressGdtAd", context, curIndex, appId, adId, adData, nativeLoadListener);
                        }else if (adData.getUnionInfo().getUnionType().equals("UNION_QQ_RENDER1")){
                            return createNativeAd(NATIVE_PACKAGE + ".FFNativeOldGdtAd", context, curIndex, appId, adId, adData, nativeLoadListener);
                        }else{
                            return createNativeAd(NATIVE_PACKAGE + ".FFNativeGdtAd", context, curIndex, appId, adId, adData, nativeLoadListener);
                        }
                    // For this name and the next two, the union type is not checked, so each name
                    // maps to a single class.
                    case "UNION_RUS":
                        return createNativeAd(NATIVE_PACKAGE + ".FFNativeRusAd", context, curIndex, appId, adId, adData, nativeLoadListener);
                    case "UNION_MI":       // 小米SDK
                        return createNativeAd(NATIVE_PACKAGE + ".FFNativeXiaomiAd", context, curIndex, appId, adId, adData, nativeLoadListener);
                    case "UNION_HUAWEINEW":       // 华为SDK
                        return createNativeAd(NATIVE_PACKAGE + ".FFNativeExpressHuaweiAd", context, curIndex, appId, adId, adData, nativeLoadListener);
                    case "UNION_JD":       // 京东SDK
                        if (adData.getUnionInfo().getUnionType().equals("UNION_JAD_TEMP")) {
                            return createNativeAd(NATIVE_PACKAGE + ".FFNativeExpressJdAd", context, curIndex, appId, adId, adData, nativeLoadListener);
                        } else {
                            return createNativeAd(NATIVE_PACKAGE + ".FFNativeJdAd", context, curIndex, appId, adId, adData, nativeLoadListener);
                        }
                }
                // This break is reached only when no union name matched, since every union case
                // returns.
                break;
        }
        return null;
    }

}
