/*
 * Connects the core SDK to an ad module that it reaches only through reflection, by class-name
 * strings. init hands the ad app id, app name, current device id and debug flag to the ad init
 * class, then registers a listener so each later device-id change is forwarded through
 * syncDidToAd. getSDKVersion reads the version through the ad manager's mediation service. Each
 * reflective call catches ReflectException and only logs it, so a failing ad call does not stop
 * the caller.
 */
package com.ss.union.game.sdk.core.base.component;

import android.util.Log;

import com.ss.union.game.sdk.common.util.reflect.ReflectException;
import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import unnamed.ReflectUtils;

public class TTAdComponent {
    public final static String CLASS_LG_AD_MANAGER = "com.ss.union.game.sdk.ad.LGAdManager";
    public final static String CLASS_LG_AD_INIT = "com.ss.union.game.sdk.ad.LGAdInit";

    public static void init() {
        try {
            ReflectUtils.forName(CLASS_LG_AD_INIT).call("init",
                    AppIdManager.adAppID(),
                    ConfigManager.AppConfig.appName(),
                    AppLogManager.getInstance().getDid(),
                    ConfigManager.AppConfig.isDebug()
            );
        } catch (ReflectException e) {
            LogCoreUtils.logInit("Ad component reflect exception. init() " + Log.getStackTraceString(e));
        }
        //注册监听方便获取后同步过去
        AppLogManager.getInstance().registerIdUpdateListener(new AppLogIdUpdateListener() {
            @Override
            public void onIdChanged(String newDid, String newIid) {
                TTAdComponent.syncDidToAd(newDid);
            }
        });

    }

    public static void syncDidToAd(String did) {
        try {
            ReflectUtils.forName(CLASS_LG_AD_INIT).call("syncDidToAd", did);
        } catch (ReflectException e) {
            LogCoreUtils.logInit("Ad component reflect exception. syncDidToAd() " + Log.getStackTraceString(e));
        }
    }

    public static String getSDKVersion(){
        try {
            Object object= ReflectUtils.forName(CLASS_LG_AD_MANAGER)
                    .call("getMediationAdService")
                    .call("getSDKVersion")
                    .get();
            return (String) object;
        } catch (ReflectException e) {
            LogCoreUtils.logInit("Ad component reflect exception. getSDKVersion()" + Log.getStackTraceString(e));
        }
        // Reached only after a logged ReflectException; a null result from the chain is returned
        // as null, not as this empty string.
        return "";
    }
}
