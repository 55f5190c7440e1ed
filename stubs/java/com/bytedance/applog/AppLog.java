// Stand-in for the AppLog analytics SDK (com.bytedance.applog), which no registry serves: ids are made on the device, events stay in memory.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/** The default AppLog instance. */
public class AppLog {
    private static final AppLogInstance DEFAULT = new AppLogInstance();

    public static IAppLogInstance newInstance() {
        return new AppLogInstance();
    }

    public static void init(Context context, InitConfig config) {
        DEFAULT.init(context, config);
    }

    public static void addDataObserver(IDataObserver observer) {
        synchronized (DEFAULT) {
            DEFAULT.observers.add(observer);
        }
    }

    public static void setOaidObserver(IOaidObserver observer) {
        synchronized (DEFAULT) {
            DEFAULT.oaidObserver = observer;
        }
    }

    public static String getDid() {
        return DEFAULT.getDid();
    }

    public static String getIid() {
        return DEFAULT.getIid();
    }

    public static String getUserID() {
        return DEFAULT.getUserID();
    }

    public static void onEventV3(String event, JSONObject params) {
        DEFAULT.onEventV3(event, params);
    }

    public static void setHeaderInfo(Map<String, Object> header) {
        DEFAULT.setHeaderInfo(header);
    }

    public static Map<String, Object> getHeaderInfo() {
        return DEFAULT.getHeaderInfo();
    }

    public static List<JSONObject> getEvents() {
        return DEFAULT.getEvents();
    }
}
