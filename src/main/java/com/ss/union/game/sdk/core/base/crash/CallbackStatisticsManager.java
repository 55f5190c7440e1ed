/*
 * Reports an exception thrown inside an SDK callback twice, as an analytics event and through the
 * crash router, tagged with its module.
 */
package com.ss.union.game.sdk.core.base.crash;

import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;

import java.util.HashMap;
import java.util.Map;

public class CallbackStatisticsManager {
    public enum Module {
        INIT,
        AD
    }

    public static void sendEvent(Throwable e, String cbmName, Module m, String ecpm) {
        // cpm stays 0 when ecpm is null, non-numeric or a decimal such as "12.5", and
        // crash_ad_preecpm is then left out. Zero and negative values are left out as well.
        int cpm = 0;
        try {
            cpm = Integer.parseInt(ecpm);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // 上报异常类型、回调路径、模块，ecpm 有效时一并上报
        String exceptionType = e.getClass().getSimpleName();
        Map<String, String> param = new HashMap<>();
        param.put("crash_exception_type", exceptionType);
        param.put("crash_callback_path", cbmName);
        param.put("crash_module_tag", m.name());
        if (cpm > 0) {
            param.put("crash_ad_preecpm", ecpm);
        }
        PageStater.onEvent("ohayoo_sdk_crash", param);
        ServiceRouterManager.getCrashRouter().reportException(m.name(), e);
    }
}
