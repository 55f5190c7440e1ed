/*
 * Holds one flag, false by default, that parse sets from "paysdk_disabled". A null object or a
 * missing key leaves the flag unchanged.
 */
package com.ss.union.game.sdk.common.service_config;

import androidx.annotation.Keep;

import org.json.JSONObject;

import unnamed.LogUtils;

@Keep
public class PayComponentConfig {
    public boolean paySdkDisabled = false;// paysdk，默认值为false

    public void parse(JSONObject payJsonObject) {
        if (payJsonObject == null) {
            LogUtils.d("payJsonObject is null");
            return;
        }
        paySdkDisabled = payJsonObject.optBoolean("paysdk_disabled", paySdkDisabled);
    }
}
