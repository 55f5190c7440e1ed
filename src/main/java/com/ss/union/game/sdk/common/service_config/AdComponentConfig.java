/*
 * Holds seven per-ad-network disable flags, each false until parse copies the matching boolean
 * from a JSON object.
 */
package com.ss.union.game.sdk.common.service_config;

import androidx.annotation.Keep;

import org.json.JSONObject;

import unnamed.LogUtils;

@Keep
public class AdComponentConfig {
    public boolean groMoreDisabled = false;// gro more，默认值为false
    public boolean pangolinDisabled = false;// 穿山甲，默认值为false
    public boolean baiDuMobDisabled = false;// 百度，默认值为false
    public boolean gdtMobDisabled = false;// 广点通，默认值为false
    public boolean sigMobDisabled = false;// sigmob，默认值为false
    public boolean unityDisabled = false;// unity，默认值为false
    public boolean ksAdDisabled = false;// ksad，默认值为false


    /**
     * A null object only logs and returns. For each key, the fallback is the field's own value, so
     * a missing key keeps the earlier setting. For example, {"pangle_disabled":true} sets only
     * pangolinDisabled and leaves the other six as they were.
     */
    public void parse(JSONObject adJsonObject) {
        if (adJsonObject == null) {
            LogUtils.d("adJsonObject is null...");
            return;
        }
        groMoreDisabled = adJsonObject.optBoolean("gromore_disabled", groMoreDisabled);
        pangolinDisabled = adJsonObject.optBoolean("pangle_disabled", pangolinDisabled);
        baiDuMobDisabled = adJsonObject.optBoolean("baidumob_disabled", baiDuMobDisabled);
        gdtMobDisabled = adJsonObject.optBoolean("gdtmob_disabled", gdtMobDisabled);
        sigMobDisabled = adJsonObject.optBoolean("sigmob_disabled", sigMobDisabled);
        unityDisabled = adJsonObject.optBoolean("unity_disabled", unityDisabled);
        ksAdDisabled = adJsonObject.optBoolean("ksad_disabled", ksAdDisabled);
    }
}
