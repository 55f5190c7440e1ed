/*
 * Guards and runs full SDK initialization, keeps its state in static volatile flags, and passes
 * the outcome on to callbacks. init rejects a request on any of these: a null context, a call from
 * a non-main process, an earlier success, a run already in progress, or a missing required string
 * resource. Each rejection is reported through InitReporter with an error code. If every check
 * passes, init marks the run as in progress, stores the caller's wrapped callback and runs the
 * step chain. notifyInitSuccess and notifyInitFailed close a run: each clears initializing,
 * notifies the queued listeners and the pending callback, and empties the queue.
 */
package com.ss.union.game.sdk.core.base.init.provider;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AbTestInitStep;
import unnamed.SdkFeatureInitStep;
import unnamed.AppContextInitStep;
import unnamed.ProcessSetupInitStep;
import unnamed.DeviceInfoInitStep;
import unnamed.ConfigInitStep;
import unnamed.InitCallbackWrapper;
import unnamed.InitReporter;
import unnamed.ProcessUtils;
import unnamed.RealNameStatusUtils;
import unnamed.InitTaskChain;
import unnamed.FinalInitStep;
import unnamed.ResourceUtils;
import unnamed.LogUtils;
import unnamed.ReportInitStep;
import unnamed.AccountInitStep;

public class SDKInitController {
    /**
     * Set only in notifyInitSuccess and never reset here, so once it is true every later init call
     * is rejected with code 3.
     */
    public static volatile boolean initSuccess;
    /**
     * True from the moment init passes its checks until one of the notify methods runs; while it
     * is true, init rejects with code 2.
     */
    public static volatile boolean initializing;
    /**
     * Set at the top of every init call, even one that is then rejected.
     */
    public static volatile boolean initRequested;
    /**
     * Wrapped callback of the init call that started the current run; cleared once it has been
     * told the outcome.
     */
    public static LGSdkInitCallback pendingInitCallback;

    /**
     * Extra listeners from addSdkInitCallback; each is notified once by the next notify call, then
     * the list is cleared.
     */
    public static List<LGSdkInitCallback> initCallbacks = new ArrayList<LGSdkInitCallback>();

    public static synchronized void init(final Context context, LGSdkInitCallback init_callback) {
        initRequested = true;
        // Every use of callback below is null-checked, so a null from wrap only means the caller
        // is not notified.
        LGSdkInitCallback callback = new InitCallbackWrapper().wrap(init_callback);
        if (context == null) {
            LogUtils.log("init fail context = null");
            if (callback != null) {
                callback.onInitFailed(4, "参数错误 , context = null");
            }
            InitReporter.report("fail", "4", "参数错误 , context = null");
            return;
        }
        // Unlike the other rejections, this case reports code 5 but never calls the callback.
        if (!ProcessUtils.isMainProcess(context)) {
            LogCoreUtils.logInit("Call init on non main process...");
            InitReporter.report("fail", "5", "非主进程调用");
            return;
        }
        if (isInitSuccess()) {
            if (callback != null) {
                callback.onInitFailed(3, "初始化已成功重复调用");
            }

            InitReporter.report("fail", "3", "初始化已成功重复调用");
            return;
        }

        if (initializing) {
            if (callback != null) {
                callback.onInitFailed(2, "初始化过程中重复调用");
            }

            InitReporter.report("fail", "2", "初始化过程中重复调用");
            return;
        }

        // The three resources are checked in this order, and the first empty one fails with code 4
        // naming that key.
        if (TextUtils.isEmpty(ResourceUtils.getString(context, "lg_app_id", ""))) {
            if (callback != null) {
                callback.onInitFailed(4, "参数错误 , lg_app_id = null");
            }

            InitReporter.report("fail", "4", "参数错误 , lg_app_id = null");
            return;
        }

        if (TextUtils.isEmpty(ResourceUtils.getString(context, "lg_app_name_v2", ""))) {
            if (callback != null) {
                callback.onInitFailed(4, "参数错误 , lg_app_name_v2 = null");
            }

            InitReporter.report("fail", "4", "参数错误 , lg_app_name_v2 = null");
            return;
        }

        if (TextUtils.isEmpty(ResourceUtils.getString(context, "lg_app_channel", ""))) {
            if (callback != null) {
                callback.onInitFailed(4, "参数错误 , lg_app_channel = null");
            }

            InitReporter.report("fail", "4", "参数错误 , lg_app_channel = null");
            return;
        }


        //开始初始化
        initializing = true;
        // Stored before runInitTasks so that a notify call made while the chain is still running
        // finds the callback.
        pendingInitCallback = callback;

        // The notify methods are synchronized on the same class lock, which is reentrant, so a
        // step that reports its result on this thread does not block.
        runInitTasks(context);


    }

    @Keep
    public static synchronized void addSdkInitCallback(LGSdkInitCallback initCallback) {
        if (initCallback != null) {
            initCallbacks.add(initCallback);
        }
    }

    @Keep
    public static LGSdkInitCallback getInitCallback() {
        return pendingInitCallback;
    }

    /**
     * Runs only the app-context step. Any Throwable is swallowed, including the
     * NullPointerException from a null context, so a failure here never crashes provider creation.
     */
    public static synchronized void startBaseInit(Context context) {
        try {
            new InitTaskChain()
                    .addStep(new AppContextInitStep(context.getApplicationContext()))
                    .execute();
        } catch (Throwable e) {

        }
    }

    /**
     * Steps run in the order they are added, and the final step is set apart from them. Calling
     * this directly skips every check in init and does not set initializing.
     */
    public static synchronized void runInitTasks(Context context) {
        new InitTaskChain()
                .addStep(new AppContextInitStep(context.getApplicationContext()))
                .addStep(new DeviceInfoInitStep())
                .addStep(new ConfigInitStep(context))
                .addStep(new ProcessSetupInitStep())
                .addStep(new SdkFeatureInitStep())
                .addStep(new AccountInitStep())
                .addStep(new AbTestInitStep())
                .addStep(new ReportInitStep())
                .setFinalStep(new FinalInitStep())
                .execute();
    }


    /**
     * Order of work: mark success, notify queued listeners, then the pending callback, then report
     * success with the real-name status, then handle device real-name verification if the config
     * asks for it.
     */
    public static synchronized void notifyInitSuccess(String strategy_result, String from, String action, String type) {


        initSuccess = true;
        initializing = false;
        DeviceInfoInitStep.onInitFinished();
        if (initCallbacks != null) {
            for (LGSdkInitCallback callback : initCallbacks) {
                if (callback != null) {
                    callback.onInitSuccess(strategy_result, from, action, type);
                }
            }
            initCallbacks.clear();
        }

        if (pendingInitCallback != null) {
            pendingInitCallback.onInitSuccess(strategy_result, from, action, type);

            pendingInitCallback = null;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("initialization_realname_status", RealNameStatusUtils.getStatus());
        InitReporter.reportWithParams("success", "", "", params);
        if (ConfigManager.AppConfig.isActiveDeviceAntiaddiction()){
            LGSDKCore.dealDeviceRealNameVerified();
        }

    }


    public static synchronized void notifyInitFailed(int errorCode, String errorMsg) {
        initializing = false;

        if (initCallbacks != null) {
            for (LGSdkInitCallback callback : initCallbacks) {
                if (callback != null) {
                    callback.onInitFailed(errorCode, errorMsg);
                }
            }
            initCallbacks.clear();
        }

        if (pendingInitCallback != null) {

            // The field is copied and cleared before the call. If the callback calls init again
            // (initializing is already false), the new pending callback is therefore not wiped
            // afterwards.
            LGSdkInitCallback pending = pendingInitCallback;
            pendingInitCallback = null;
            pending.onInitFailed(errorCode, errorMsg);
        }
    }


    public static synchronized boolean isInitSuccess() {
        return initSuccess;
    }

    public static synchronized boolean isInitializing() {
        return initializing;
    }

    public static synchronized boolean isInitRequested() {
        return initRequested;
    }
}
