/*
 * Exposes the crash router as static accessors, plus a log helper that tags its messages with TAG.
 */
package com.ss.union.game.sdk.core.base.router.service;

import com.ss.union.game.sdk.core.base.router.base.in.IRouterConnector;
import com.ss.union.game.sdk.core.base.router.service.in.ICrashRouter;

import unnamed.CrashRouterLocator;
import unnamed.LogUtils;

public class ServiceRouterManager {

    public static final String TAG = "-ServiceRouterManager-";
    public static final boolean DEFAULT_ENABLE_CATCH = false;

    // 崩溃
    public static IRouterConnector<ICrashRouter> getCrashConnector() {
        // Both getters return the result of the same locate() call, typed once as a connector and
        // once as the router itself.
        return CrashRouterLocator.locate();
    }

    public static ICrashRouter getCrashRouter() {
        return CrashRouterLocator.locate();
    }

    public static void log(String msg) {
        LogUtils.log(TAG, msg);
    }
}
