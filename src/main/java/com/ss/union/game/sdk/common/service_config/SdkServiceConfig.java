/*
 * Aggregates five component configs and fills them from the "service_config" object of a JSON
 * payload, passing each named sub-object to the matching component's parse. A shared default
 * instance is returned by getDefault. Each parse call changes the components in place, and keys
 * absent from a later payload keep their earlier values.
 */
package com.ss.union.game.sdk.common.service_config;

import androidx.annotation.Keep;

import org.json.JSONObject;

import unnamed.LogUtils;

@Keep
public class SdkServiceConfig {
    public CoreComponentConfig coreComponentConfig = new CoreComponentConfig();// core组件
    public ServiceComponentConfig serviceComponentConfig = new ServiceComponentConfig();// service组件
    public AccountComponentConfig accountComponentConfig = new AccountComponentConfig();// account组件
    public PayComponentConfig payComponentConfig = new PayComponentConfig();// pay组件
    public AdComponentConfig adComponentConfig = new AdComponentConfig();// ad组件


    public SdkServiceConfig() {
    }

    /**
     * The default instance is created when DefaultHolder is first accessed, usually through
     * getDefault. JVM class initialisation runs that creation once.
     */
    public static class DefaultHolder {
        public static SdkServiceConfig instance = new SdkServiceConfig();
    }

    public static SdkServiceConfig getDefault() {
        return DefaultHolder.instance;
    }

    /**
     * If the outer object or "service_config" is missing, parse returns before any component is
     * touched. A missing sub-object reaches its component as null, and that component only logs.
     * The components share no state, so the order of the calls below has no effect.
     */
    public void parse(JSONObject dataObject) {
        if (dataObject == null) {
            LogUtils.d("dataObject is null");
            return;
        }
        JSONObject serviceConfig = dataObject.optJSONObject("service_config");
        if (serviceConfig == null) {
            LogUtils.d("serviceConfig is null");
            return;
        }
        // core
        JSONObject coreJsonObject = serviceConfig.optJSONObject("core");
        coreComponentConfig.parse(coreJsonObject);

        // service
        JSONObject serviceJsonObject = serviceConfig.optJSONObject("service");
        serviceComponentConfig.parse(serviceJsonObject);

        // account
        JSONObject accountJsonObject = serviceConfig.optJSONObject("account");
        accountComponentConfig.parse(accountJsonObject);

        // pay
        JSONObject payJsonObject = serviceConfig.optJSONObject("pay");
        payComponentConfig.parse(payJsonObject);

        // ad
        JSONObject adJsonObject = serviceConfig.optJSONObject("ad");
        adComponentConfig.parse(adJsonObject);
    }

}
