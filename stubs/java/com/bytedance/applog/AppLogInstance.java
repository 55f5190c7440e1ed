// Stand-in for the AppLog analytics SDK (com.bytedance.applog), which no registry serves: ids are made on the device, events stay in memory.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** One AppLog: the device and install ids are made once and kept in the app's preferences. */
class AppLogInstance implements IAppLogInstance {
    private String did;
    private String iid;
    private String userId;
    private final Map<String, Object> header = new HashMap<>();
    private final List<JSONObject> events = new ArrayList<>();
    final List<IDataObserver> observers = new ArrayList<>();
    IOaidObserver oaidObserver;

    @Override
    public synchronized void init(Context context, InitConfig config) {
        SharedPreferences sp = context.getSharedPreferences("applog_" + config.getAid(), Context.MODE_PRIVATE);
        did = sp.getString("did", null);
        iid = sp.getString("iid", null);
        if (did == null || iid == null) {
            did = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
            iid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
            sp.edit().putString("did", did).putString("iid", iid).apply();
        }
        for (IDataObserver observer : new ArrayList<>(observers)) {
            observer.onIdLoaded(did, iid, "");
        }
        if (oaidObserver != null) {
            oaidObserver.onOaidLoaded(new IOaidObserver.Oaid(sp.getString("oaid", "")));
        }
    }

    @Override
    public synchronized String getDid() {
        return did == null ? "" : did;
    }

    @Override
    public synchronized String getIid() {
        return iid == null ? "" : iid;
    }

    @Override
    public synchronized String getUserID() {
        return userId;
    }

    @Override
    public synchronized void setUserID(String userId) {
        this.userId = userId;
    }

    @Override
    public synchronized void onEventV3(String event, JSONObject params) {
        JSONObject item = new JSONObject();
        try {
            item.put("event", event);
            item.put("params", params == null ? new JSONObject() : params);
        } catch (JSONException ignored) {
        }
        events.add(item);
    }

    @Override
    public synchronized void setHeaderInfo(Map<String, Object> header) {
        if (header != null) {
            this.header.putAll(header);
        }
    }

    @Override
    public synchronized Map<String, Object> getHeaderInfo() {
        return new HashMap<>(header);
    }

    @Override
    public synchronized List<JSONObject> getEvents() {
        return new ArrayList<>(events);
    }
}
