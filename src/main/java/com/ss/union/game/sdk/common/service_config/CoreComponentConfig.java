/*
 * Holds one flag, false by default, that parse sets from "applog_disabled". A null object or a
 * missing key leaves the flag unchanged.
 */
package com.ss.union.game.sdk.common.service_config;

import androidx.annotation.Keep;

import org.json.JSONObject;

import unnamed.LogUtils;

@Keep
public class CoreComponentConfig {
    public boolean appLogDisabled = false;// applog，默认值为false


    public void parse(JSONObject coreJsonObject) {
        if (coreJsonObject == null) {
            LogUtils.d("coreJsonObject is null");
            return;
        }
        appLogDisabled = coreJsonObject.optBoolean("applog_disabled", appLogDisabled);
    }
}
