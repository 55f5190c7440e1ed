/*
 * Holds a success flag and a list of service descriptions. Each description gives an app id,
 * process name, package, service, action, string extras and a period. getCallPeriodMillis turns
 * the period, given in seconds as a string, into milliseconds and raises it to at least a default
 * floor. Entries are built through newServiceContent, because ServiceContent is an inner class
 * that needs an outer instance.
 */
package com.tortemex.news2.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.FieldAlias;

public class KeepAliveApp implements Serializable {

    private boolean success;
    /**
     * This is the minimum call period: 20000 ms in debug builds, otherwise 3,600,000 ms, which is
     * one hour.
     */
    private static final int DEFAULT_PERIOD_MILLIS = AppConfig.DEBUG ? 20000 : 60 * 60 * 1000;

    public class ServiceContent implements Serializable {
        String appid;
        String processName;
        @FieldAlias(value = "package")
        String packageName;
        @FieldAlias(value = "service")
        String serviceName;
        String action;
        HashMap<String, String> extras;
        String period;

        /**
         * processName and action are not set here and stay null.
         */
        public ServiceContent(String appid, String packageName, String serviceName, String period, HashMap<String, String> extras) {
            this.extras = extras;
            this.serviceName = serviceName;
            this.packageName = packageName;
            this.period = period;
            this.appid = appid;
        }

        public String getAppId() {
            return appid;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getAction() {
            return action;
        }


        /**
         * A null, empty or non-numeric period leaves time at 0, so the floor is returned. For
         * example, with the one-hour floor, "30" gives 30000 and then 3,600,000, while "7200"
         * gives 7,200,000 and is kept.
         */
        public int getCallPeriodMillis() {
            int time = 0;
            try {
                if (!TextUtils.isEmpty(period)) {
                    // A seconds value above about 2,147,483 makes the product overflow int to a
                    // value below the floor, so the floor is returned instead.
                    time = Integer.parseInt(period) * 1000;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Math.max(time, DEFAULT_PERIOD_MILLIS);
        }

        public String getProcessName() {
            return processName;
        }

        public Map<String, String> getExtras() {
            return extras;
        }
    }

    private ArrayList<ServiceContent> data;


    public ServiceContent newServiceContent(String appid, String packageName, String serviceName, String period, HashMap<String, String> extras) {
        return new ServiceContent(appid, packageName, serviceName, period, extras);
    }

    public List<ServiceContent> getData() {
        return data;
    }
}
