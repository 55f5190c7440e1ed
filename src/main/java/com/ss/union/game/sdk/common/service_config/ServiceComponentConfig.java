/*
 * Holds three service-level disable flags, each false by default, and overwrites them in parse
 * from a JSON object.
 */
package com.ss.union.game.sdk.common.service_config;

import androidx.annotation.Keep;

import org.json.JSONObject;

import unnamed.LogUtils;

@Keep
public class ServiceComponentConfig {
    public boolean cgSdkDisabled = false;// cgsdk禁用，默认值false
    public boolean gpSdkDisabled = false;// gpsdk禁用，默认值false
    public boolean apmDisabled = false;// apm禁用，默认值false


    /**
     * A null object only logs. For a missing key, optBoolean returns the field's current value, so
     * that flag is kept.
     */
    public void parse(JSONObject serviceJsonObject) {
        if (serviceJsonObject == null) {
            LogUtils.d("serviceJsonObject is null...");
            return;
        }
        cgSdkDisabled = serviceJsonObject.optBoolean("cgsdk_disabled", cgSdkDisabled);
        gpSdkDisabled = serviceJsonObject.optBoolean("gpsdk_disabled", gpSdkDisabled);
        apmDisabled = serviceJsonObject.optBoolean("apm_disabled", apmDisabled);
    }
}
