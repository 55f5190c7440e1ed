/*
 * Picks and builds the concrete native express ad object for one piece of ad data. getAd branches
 * on the ad type and, for union ads, on the union source string. It then forms a fully qualified
 * class name inside the ad implementation package and hands it to createNativeExpressAd, which
 * loads that class by reflection and calls its public six-argument constructor. Any reflection
 * failure is logged as a warning and returns null, as does an unrecognised type or source, so
 * callers must handle null.
 */
package com.dordevel.ffadsdk.AdViews.NativeExpress;

import android.content.Context;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import unnamed.AdData;

/**
 * 根据不同广告类型获取不同广告对象
 */

class FFNaTiveExpressFactory {

    // 广告实现类所在的包
    private static String NATIVEEXPRESS_PACKAGE = "com.dordevel.ffadsdk.AdViews.NativeExpress.ad";

    // 根据类名和参数，获取实例并返回信息流广告类
    private static FFNativeExpressAd createNativeExpressAd(String className, Context context, int curIndex, String appId, String adId, AdData adData, FFNativeExpressListener listener){

        FFNativeExpressAd ad = null;

        try {
            // The class is looked up by name at run time, so a missing implementation class is not
            // a compile error; it only shows up here as ClassNotFoundException.
            Class<?> cls = Class.forName(className);
            // The implementation class must declare a public constructor with exactly these
            // parameter types in this order; getConstructor finds public constructors only, and
            // any other signature throws NoSuchMethodException.
            Class<?>[] constructorParams = new Class[]{Context.class, int.class, String.class, String.class, AdData.class, FFNativeExpressListener.class};
            // Arguments follow the constructor's order, which differs from getAd's own parameter
            // order, where curIndex comes later.
            Object[] params = new Object[]{context, curIndex, appId, adId, adData, listener};
            Constructor<?> cons = cls.getConstructor(constructorParams);
            ad = (FFNativeExpressAd) cons.newInstance(params);

        } catch (ClassNotFoundException e) {
            // Each reflection failure is only logged; ad stays null and is returned, so none of
            // these exceptions reaches the caller. An exception thrown inside the ad's own
            // constructor arrives here wrapped as InvocationTargetException.
            FFAdLogger.w(e.getMessage());
        } catch (NoSuchMethodException e) {
            FFAdLogger.w(e.getMessage());
        } catch (IllegalAccessException e) {
            FFAdLogger.w(e.getMessage());
        } catch (InstantiationException e) {
            FFAdLogger.w(e.getMessage());
        } catch (InvocationTargetException e) {
            FFAdLogger.w(e.getMessage());
        }
        return ad;
    }

    public static FFNativeExpressAd getAd(Context context, String appId,
                                          String adId, AdData adData,
                                          int curIndex, FFNativeExpressListener listener){
        FFNativeExpressAd ad;

        // Example: adType 1 with source "UNION_JD" builds NATIVEEXPRESS_PACKAGE +
        // ".FFNativeExpressJdAd"; adType 2 builds the DSP class name; adType 5 falls to the
        // default and returns null without any reflection.
        switch (adData.getAdType()) {
            // 品牌广告
            case 0:
                ad = createNativeExpressAd(NATIVEEXPRESS_PACKAGE+".FFNativeExpressBrandAd", context, curIndex, appId, adId, adData, listener);
                break;

            // 联盟广告
            case 1:
                // Union ads are chosen by an exact, case-sensitive match on the source string;
                // this branch reads getUnionInfo, so type 1 data must carry union info.
                switch (adData.getUnionInfo().getSource()) {
                    case "UNION_TOUTIAO":
                        ad = createNativeExpressAd(NATIVEEXPRESS_PACKAGE+".FFNativeExpressCsjAd", context, curIndex, appId, adId, adData, listener);
                        break;

                    case "UNION_QQ":
                        ad = createNativeExpressAd(NATIVEEXPRESS_PACKAGE+".FFNativeExpressGdtAd", context, curIndex, appId, adId, adData, listener);
                        break;

                    case "UNION_BAIDU":
                        ad = createNativeExpressAd(NATIVEEXPRESS_PACKAGE+".FFNativeExpressBaiduAd", context, curIndex, appId, adId, adData, listener);
                        break;

                    case "UNION_INMOBI":
                        ad = createNativeExpressAd(NATIVEEXPRESS_PACKAGE+".FFNativeExpressInmobiAd", context, curIndex, appId, adId, adData, listener);
                        break;

                    case "UNION_MI":
                        ad = createNativeExpressAd(NATIVEEXPRESS_PACKAGE+".FFNativeExpressXiaomiAd", context, curIndex, appId, adId, adData, listener);
                        break;

                    case "UNION_KUAISHOU":
                        ad = createNativeExpressAd(NATIVEEXPRESS_PACKAGE+".FFNativeExpressKsAd", context, curIndex, appId, adId, adData, listener);
                        break;

                    case "UNION_JD":
                        ad = createNativeExpressAd(NATIVEEXPRESS_PACKAGE+".FFNativeExpressJdAd", context, curIndex, appId, adId, adData, listener);
                        break;

                    // A source not listed here yields null, so supporting a new union source needs
                    // both a case here and a matching class in the implementation package.
                    default:
                        ad = null;
                        break;
                }
                break;

            // DSP 广告
            case 2:
                ad = createNativeExpressAd(NATIVEEXPRESS_PACKAGE+".FFNativeExpressDspAd", context, curIndex, appId, adId, adData, listener);
                break;
            default:
                ad = null;
        }
        return ad;
    }
}
