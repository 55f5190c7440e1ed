/*
 * Static entry point for the game SDK that forwards each call to a manager or controller
 * singleton. Init-state queries and init go to SDKInitController, APM calls to ApmReporter, AppLog
 * listeners to AppLogManager, and real-name and anti-addiction calls to their managers. It holds
 * no state of its own. Only reportException checks the remote service config before forwarding.
 */
package com.ss.union.game.sdk.core;

import android.content.Context;
import android.os.Handler;

import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionResultCallback;
import com.ss.union.game.sdk.core.applog.AppLogAbConfigGetListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.applog.AppLogOaidListener;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.base.personalProtection.LGPersonalProtectionServiceImpl;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;
import com.ss.union.game.sdk.core.debug.IDebugService;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.realName.LGRealNameManager;

import unnamed.AntiAddictionManager;
import unnamed.ApmReporter;
import unnamed.DebugServiceProvider;
import unnamed.RealNameManager;

public class LGSDKCore {

    /**
     *  apm上报异常
     */
    public static void reportException(String tag,String message){
        // When the service config switches APM off, the exception is only logged locally with code
        // 200004 and is not reported.
        if (SdkServiceConfig.getDefault().serviceComponentConfig.apmDisabled) {
            LogCoreUtils.log("code = 200004---msg = 线上关闭APM");
            return;
        }
        ApmReporter.reportException(tag,message);
    }


    public static void addApmTags(String key, String value) {
        // Unlike reportException, tags are forwarded without checking the apmDisabled flag.
        ApmReporter.addTags(key, value);
    }

    /**
     * 是否正在初始化SDK
     */
    public static boolean isSdkInitInProgress() {
        return SDKInitController.isInitializing();
    }

    /**
     * 是否SDK初始化成功
     */
    public static boolean isSdkInitSuccess() {
        return SDKInitController.isInitSuccess();
    }


    /**
     * 是否已请求过初始化
     */
    public static boolean hasCallSdkInit() {
        return SDKInitController.isInitRequested();
    }


    /**
     * 添加SDK初始化回调
     */
    @Deprecated
    public static void addSdkInitCallback(LGSdkInitCallback cb) {
        // Deprecated in favour of passing the callback directly to init.
        SDKInitController.addSdkInitCallback(cb);
    }

    public static void init(Context context, LGSdkInitCallback initCallback) {
        SDKInitController.init(context, initCallback);
    }

    public static LGPersonalProtectionServiceImpl getPersonalProtectionService() {
        return LGPersonalProtectionServiceImpl.getInstance();
    }

    public static IDebugService getDebugService() {
        return DebugServiceProvider.getInstance();
    }

    public static void registerOaIdListener(AppLogOaidListener listener) {
        // OAID listeners are one-shot: if an OAID is already cached, AppLogManager delivers it at
        // once and clears its list.
        AppLogManager.getInstance().registerOaidListener(listener);
    }

    public static void registerAbConfigGetListener(AppLogAbConfigGetListener listener) {
        // AB config listeners stay registered and receive every AB config that AppLog reports, as
        // a JSON string.
        AppLogManager.getInstance().registerAbConfigGetListener(listener);
    }

    /**
     * 获取实名制管理类
     */
    public static LGRealNameManager getRealNameManager() {
        return RealNameManager.getInstance();
    }

    /**
     * 处理设备实名成功
     */
    public static void dealDeviceRealNameVerified() {
        // Forwards a successful device real-name verification to the anti-addiction manager.
        AntiAddictionManager.getInstance().handleRealNameVerified();
    }

    /**
     * 设置防沉迷结果回调
     */
    public static void setLGAntiAddictionResultCallback(LGAntiAddictionResultCallback callback) {
        AntiAddictionManager.getInstance().setResultCallback(callback);
    }

    /**
     * 触发崩溃
     */
    public static void triggerCrash() {
        // new Handler() binds to the calling thread's Looper, so the caller needs a Looper thread;
        // the exception is thrown on a later loop pass, outside any try/catch around this call,
        // and reaches the uncaught exception handler.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                throw new NullPointerException("test crash");
            }
        });
    }
}
