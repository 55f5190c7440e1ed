/*
 * Holds three account-related disable flags, each false by default, and overwrites them from a
 * JSON object in parse.
 */
package com.ss.union.game.sdk.common.service_config;

import androidx.annotation.Keep;

import org.json.JSONObject;

import unnamed.LogUtils;

@Keep
public class AccountComponentConfig {
    public boolean accountDisabled = false;// 账号sdk禁用，默认值false
    public boolean douYinLoginDisabled = false;// 抖音登录禁用，默认值false
    public boolean mobileLoginDisabled = false;// 手机号登录禁用，默认值false


    /**
     * A null object only logs. Each optBoolean falls back to the field's current value, so a key
     * that is missing leaves that flag unchanged.
     */
    public void parse(JSONObject accountJsonObject) {
        if (accountJsonObject == null) {
            LogUtils.d("accountJsonObject is null...");
            return;
        }
        accountDisabled = accountJsonObject.optBoolean("account_disabled", accountDisabled);
        douYinLoginDisabled = accountJsonObject.optBoolean("douyin_login_disabled", douYinLoginDisabled);
        mobileLoginDisabled = accountJsonObject.optBoolean("mobile_login_disabled", mobileLoginDisabled);
    }
}
