/*
 * Holds one flag, false by default, that parse sets from "pushsdk_disabled". A null object or a
 * missing key leaves the flag unchanged.
 */
package com.ss.union.game.sdk.common.service_config;

import androidx.annotation.Keep;

import org.json.JSONObject;

import unnamed.LogUtils;

@Keep
public class PushComponentConfig {
    public boolean pushSdkDisabled = false;// 推送sdk禁用，默认值为false


    public void parse(JSONObject pushJsonObject) {
        if (pushJsonObject == null) {
            LogUtils.d("pushJsonObject is null...");
            return;
        }
        pushSdkDisabled = pushJsonObject.optBoolean("pushsdk_disabled", pushSdkDisabled);
    }
}
