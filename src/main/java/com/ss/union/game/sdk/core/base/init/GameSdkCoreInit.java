/*
 * Runs the SDK core's one-time startup: it installs the context, loads config and sets the logging
 * fields from it, then initializes app ids, storage, paths, the common request params, the event
 * headers and finally CoreSdk with a logger callback. The two param helpers both copy the same
 * LGSDKParam.commonParam() map, one into CommonParamsProvider and one into the EventJSONHeaders
 * singleton. init is synchronized and checks the initialized flag. That flag is set only after
 * every step has returned, so an exception partway through leaves it false and a later call reruns
 * every step.
 */
package com.ss.union.game.sdk.core.base.init;

import android.content.Context;

import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;

import java.util.Map;

import unnamed.CommonParamsProvider;
import unnamed.ContextProvider;
import unnamed.CoreSdk;
import unnamed.CoreSdkConfig;
import unnamed.LogDispatcher;
import unnamed.LogListener;
import unnamed.LogUtils;
import unnamed.PathConfig;
import unnamed.SdkLogger;
import unnamed.StorageInit;

public class GameSdkCoreInit {
    /**
     * Volatile so a read outside the synchronized init sees the final true write.
     */
    public static volatile boolean initialized = false;

    /**
     * Registers the demo aid before copying each non-null entry of commonParam; a null or empty
     * map leaves the provider with only the aid.
     */
    public static void initCommonParams(Context context) {
        CommonParamsProvider.initWithAid(context, AppIdManager.sdkDemoAid());
        Map<String, String> param = LGSDKParam.commonParam();
        if (param != null && param.size() > 0) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                if (entry != null) {
                    CommonParamsProvider.putParam(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Same map as initCommonParams, but written into the event header singleton after PageStater
     * is set up.
     */
    public static void initEventParams(Context context) {
        PageStater.init(context, null);
        Map<String, String> param = LGSDKParam.commonParam();
        if (param != null && param.size() > 0) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                if (entry != null) {
                    EventJSONHeaders.getInstance().update(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public static synchronized void init(Context context) {
        // Returns at once after a successful run, so repeated calls don't add a second log
        // listener or re-init CoreSdk.
        if (initialized) return;
        ContextProvider.install(context);
        // Must come before the AppConfig reads below and the isUseTextureView read passed to
        // CoreSdk.
        ConfigManager.init();
        // Read once here; the callback's isOpen reads this field on every call, so changing it
        // later also changes whether the core SDK logs.
        LogUtils.debugEnabled = ConfigManager.AppConfig.isDebug();
        LogUtils.logPrefix = ConfigManager.AppConfig.loggerPrefix() + "-1033";
        // Routes every dispatched message to LogUtils.error under the init module tag.
        LogDispatcher.getInstance().addListener(new LogListener() {
            @Override
            public void log(String msg) {
                LogUtils.error("LG_Init（初始化模块）", msg);
            }
        });
        AppIdManager.init();
        StorageInit.init(context);
        PathConfig.setPaths(".LGSDK/", ".sys/");
        initCommonParams(context);
        initEventParams(context);
        CoreSdk.init(new CoreSdkConfig.Builder()
                .setContext(context)
                .setUseTextureView(ConfigManager.AppConfig.isUseTextureView())
                .setLogger(new SdkLogger.Callback() {
                    @Override
                    public void log(String module, String message) {
                        LogUtils.error(module, message);
                    }

                    @Override
                    public boolean isOpen() {
                        return LogUtils.debugEnabled;
                    }
                })
                .build());

        // Set last, so only a run that got through every step marks the core as initialized.
        initialized = true;
    }
}
