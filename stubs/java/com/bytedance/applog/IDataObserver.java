// Stand-in for the AppLog analytics SDK (com.bytedance.applog), which no registry serves: ids are made on the device, events stay in memory.
package com.bytedance.applog;

import org.json.JSONObject;

public interface IDataObserver {
    void onIdLoaded(String did, String iid, String ssid);

    void onRemoteIdGet(boolean isRegistered, String oldDid, String newDid, String oldIid, String newIid, String oldSsid, String newSsid);

    void onRemoteConfigGet(boolean isNewUser, JSONObject config);

    void onRemoteAbConfigGet(boolean isNewUser, JSONObject abConfig);

    void onAbVidsChange(String oldVids, String vids);
}
