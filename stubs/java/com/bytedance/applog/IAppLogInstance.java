// Stand-in for the AppLog analytics SDK (com.bytedance.applog), which no registry serves: ids are made on the device, events stay in memory.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public interface IAppLogInstance {
    void init(Context context, InitConfig config);

    String getDid();

    String getIid();

    String getUserID();

    void setUserID(String userId);

    void onEventV3(String event, JSONObject params);

    void setHeaderInfo(Map<String, Object> header);

    Map<String, Object> getHeaderInfo();

    /** Events logged since start-up, oldest first, as {"event":..,"params":{..}}. */
    List<JSONObject> getEvents();
}
