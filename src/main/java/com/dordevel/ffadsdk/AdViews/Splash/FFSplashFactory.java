/*
 * Turns an AdData into a splash ad class name under SPLASH_PACKAGE and creates it by reflection,
 * so the classes are looked up only by name. Ad types 0 and 2 map to fixed classes, and type 1
 * picks a class by its union type string. An unmatched type or union, a Baidu union on the
 * "huawei" channel, or any reflection failure returns null. A class missing at runtime is logged
 * and yields null rather than crashing.
 */
package com.dordevel.ffadsdk.AdViews.Splash;

import android.content.Context;
import android.view.ViewGroup;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;
import com.dordevel.ffadsdk.FFAdInitConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import unnamed.AdData;

class FFSplashFactory {


    private static String SPLASH_PACKAGE = "com.dordevel.ffadsdk.AdViews.Splash.ad";

    private static FFSplashAd createSplashAd(String className, Context context,
                                             int adindex, String currentApp,
                                             String curModule, AdData item,
                                             FFSplashAdListener listener,
                                             ViewGroup viewGroup){
        try {
            // Every splash class needs a public constructor taking exactly (Context, int, String,
            // String, AdData, FFSplashAdListener, ViewGroup) in this order, because getConstructor
            // only finds public matches.
            Class cls = Class.forName(className);
            Constructor con = cls.getConstructor(Context.class,int.class,String.class,String.class,
                    AdData.class,FFSplashAdListener.class,ViewGroup.class);
            FFSplashAd splashAd = (FFSplashAd) con.newInstance(context,adindex,currentApp,curModule,
                    item,listener,viewGroup);
            return splashAd;
        } catch (ClassNotFoundException e) {
            // Each reflection failure is logged as a warning and falls through to return null; an
            // exception thrown inside the subclass constructor arrives wrapped as
            // InvocationTargetException.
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
        return null;
    }



    /**
     * 工厂方法
     */
    public static FFSplashAd getAd(Context curContext, String currentApp,
                                   String curModule, AdData item, int adIndex,
                                   FFSplashAdListener listener,
                                   ViewGroup viewGroup) {
        // Example: adType 1 with union "UNION_QQ" creates SPLASH_PACKAGE + ".FFSplashGdtAd", and
        // adType 2 creates ".FFSplashDspAd" whatever its union.
        switch (item.getAdType()) {
            case 0:
                return createSplashAd(SPLASH_PACKAGE + ".FFSplashBrand",curContext,adIndex,currentApp,curModule,item,listener,viewGroup);
            case 1:
                switch (item.getUnionData().getUnionType()) {
                    case "UNION_TOUTIAO": //字节
                        return createSplashAd(SPLASH_PACKAGE + ".FFSplashCsjAd",curContext,adIndex,currentApp,curModule,item,listener,viewGroup);
                    case "UNION_QQ": //腾讯
                        return createSplashAd(SPLASH_PACKAGE + ".FFSplashGdtAd",curContext,adIndex,currentApp,curModule,item,listener,viewGroup);
                    case "UNION_BAIDU"://百度
                        // On the "huawei" init channel a Baidu splash is never created, and null
                        // is returned as for an unsupported union.
                        if ("huawei".equals(FFAdInitConfig.getChannel())) return null;
                        return createSplashAd(SPLASH_PACKAGE + ".FFSplashBaiduAd",curContext,adIndex,currentApp,curModule,item,listener,viewGroup);
                    case "UNION_SIGMOB":
                        return createSplashAd(SPLASH_PACKAGE + ".FFSplashSMobAd",curContext,adIndex,currentApp,curModule,item,listener,viewGroup);
                    case "UNION_INMOBI": //InMobi
                        return createSplashAd(SPLASH_PACKAGE + ".FFSplashInmobiAd",curContext,adIndex,currentApp,curModule,item,listener,viewGroup);
                    case "UNION_KUAISHOU": //快手
                        return createSplashAd(SPLASH_PACKAGE + ".FFSplashKsAd",curContext,adIndex,currentApp,curModule,item,listener,viewGroup);
                    case "UNION_HUAWEINEW": //华为
                        return createSplashAd(SPLASH_PACKAGE + ".FFSplashHuaweiAd",curContext,adIndex,currentApp,curModule,item,listener,viewGroup);
                    case "UNION_JD": //京东
                        return createSplashAd(SPLASH_PACKAGE + ".FFSplashJdAd",curContext,adIndex,currentApp,curModule,item,listener,viewGroup);
                }
                // An unknown union string leaves the inner switch here and ends at return null.
                break;
            case 2:
                return createSplashAd(SPLASH_PACKAGE + ".FFSplashDspAd",curContext,adIndex,currentApp,curModule,item,listener,viewGroup);
        }
        return null;
    }
}
