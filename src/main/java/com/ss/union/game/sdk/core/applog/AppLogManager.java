/*
 * Singleton wrapper around the AppLog analytics SDK. init configures AppLog, attaches the data and
 * OAID observers, and starts it unless the service config disables AppLog. The observers report
 * ids, AB config and OAID asynchronously; this class caches did, iid and oaid and fans them out to
 * three listener lists. Id listeners stay registered and are notified only when the ids change,
 * OAID listeners are cleared after each delivery, and AB config listeners receive every AB config.
 * Events and user header info go straight to AppLog.
 */
package com.ss.union.game.sdk.core.applog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IAppLogInstance;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.AppLogLogger;
import unnamed.AppLogService;
import unnamed.ThreadUtils;

public class AppLogManager implements AppLogService {

    public static final String IS_ADULT_KEY = "is_adult";
    public static final String LOCAL_APP_ID_KEY = "local_app_id";
    public static final String OPEN_ID_KEY = "open_id";
    /**
     * Key of the nested JSON object that both update methods set as AppLog header info.
     */
    public static final String HEADER_KEY = "lgsdk_header";

    /**
     * Created eagerly; getInstance always returns this object unless the public field is
     * reassigned.
     */
    public static AppLogManager INSTANCE = new AppLogManager();
    public static AppLogManager getInstance(){
        return INSTANCE;
    }

    /**
     * Set only by the OAID observer, and only to a non-empty id, so a non-empty value means the
     * OAID has already been loaded.
     */
    public String oaid;

    /**
     * did and iid hold the ids last seen by notifyIdChanged; both stay null until the first id
     * callback passes its non-empty check.
     */
    public String did;
    public String iid;
    public final List<AppLogIdUpdateListener> idUpdateListeners = new ArrayList<>();
    public final List<AppLogOaidListener> oaidListeners = new ArrayList<>();

    public final List<AppLogAbConfigGetListener> abConfigListeners = new ArrayList<>();

    @Override
    public void init(Context context,String appLogAppId,String appLogChannel,boolean enablePlay) {
        try {
            AppLogLogger.log("appLog init() -- start："+appLogAppId+",appLogChannel:"+appLogChannel+",enablePlaySession:"+enablePlay);
            InitConfig config = new InitConfig(appLogAppId, appLogChannel);
            config.setEnablePlay(enablePlay);
            config.setAbEnable(true);
            config.setAutoStart(true);
            config.setMonitorEnabled(false);

            config.setLogger(new ILogger() {
                @Override
                public void log(String msg, Throwable throwable) {
                    AppLogLogger.log("msg"+msg+" throwable ："+Log.getStackTraceString(throwable));
                }
            });
            // Observers are attached before the disabled check, so they are set even when
            // AppLog.init is skipped.
            AppLog.addDataObserver(new AppLogDataObserver());
            AppLog.setOaidObserver(new AppLogOaidObserver());
            // With AppLog disabled remotely, only code 200001 is logged and AppLog is never
            // started.
            if (SdkServiceConfig.getDefault().coreComponentConfig.appLogDisabled) {
                AppLogLogger.log("code = 200001---msg = 线上关闭Applog");
            } else {
                AppLog.init(context, config);
                AppLogLogger.log("appLog init() -- done");
            }
        } catch (Exception e) {
            AppLogLogger.log("appLog init fail "+Log.getStackTraceString(e));
        }
    }


    public void initOhayooAppLog(Context context,String appLogChannel,boolean enablePlay) {
        try {
            InitConfig config = new InitConfig("OHAYOO_APPLOG_APP_ID", appLogChannel);
            // A separate AppLog instance, independent of the global AppLog; the data and OAID
            // observers are not attached to it, so its ids never reach the listeners here.
            IAppLogInstance appLogInstance = AppLog.newInstance();
            config.setEnablePlay(enablePlay);
            config.setAbEnable(true);
            config.setAutoStart(true);
            config.setMonitorEnabled(false);
            config.setLogger(new ILogger() {
                @Override
                public void log(String msg, Throwable throwable) {
                    AppLogLogger.log("msg"+msg+" throwable ："+Log.getStackTraceString(throwable));
                }
            });
            if (SdkServiceConfig.getDefault().coreComponentConfig.appLogDisabled) {
                AppLogLogger.log("code = 200001---msg = 线上关闭Applog");
            } else {
                appLogInstance.init(context, config);
                AppLogLogger.log("appLogInst init() -- done");
            }
        } catch (Exception e) {
            AppLogLogger.log("ohayoo appLog init fail "+Log.getStackTraceString(e));
        }
    }



    @Override
    public void registerIdUpdateListener(AppLogIdUpdateListener listener) {
        if (listener == null) {
            return;
        }
        // When AppLog is disabled, the listener is answered at once with two empty strings and is
        // not kept.
        if (SdkServiceConfig.getDefault().coreComponentConfig.appLogDisabled) {
            AppLogLogger.log("code = 200001---msg = 线上关闭Applog");
            listener.onIdChanged("","");
            return;
        }
        // If both ids are already cached, the listener is answered at once and not stored, so
        // later id changes will not reach it; otherwise it waits in the list for notifyIdChanged.
        if (!TextUtils.isEmpty(did) && !TextUtils.isEmpty(iid)) {
            listener.onIdChanged(did, iid);
        } else {
            idUpdateListeners.add(listener);
        }
    }

    @Override
    public void registerAbConfigGetListener(AppLogAbConfigGetListener listener) {
        if (listener == null) {
            return;
        }
        abConfigListeners.add(listener);
    }

    @Override
    public void unRegisterAbConfigGetListener(AppLogAbConfigGetListener listener) {
        if (listener == null) {
            return;
        }
        abConfigListeners.remove(listener);
    }

    @Override
    public void unRegisterIdUpdateListener(AppLogIdUpdateListener listener) {
        if (listener == null) {
            return;
        }
        idUpdateListeners.remove(listener);
    }

    @Override
    public void registerOaidListener(AppLogOaidListener listener) {
        // No null check here; if an OAID is already cached, every waiting listener, including
        // earlier ones, receives it and the list is cleared.
        oaidListeners.add(listener);
        if (!TextUtils.isEmpty(oaid)) {
            notifyOaidLoaded(oaid);
        }
    }

    @Override
    public void unRegisterOaidListener(AppLogOaidListener listener) {
        oaidListeners.remove(listener);
    }

    @Override
    public String getDid() {
        // Reads the live value from AppLog, not the cached did field.
        return AppLog.getDid();
    }

    @Override
    public String getIid() {
        return AppLog.getIid();
    }


    @Override
    public String getUserID() {
        return AppLog.getUserID();
    }


    @Override
    public void onEventV3(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }

    @Override
    public void onEventV3(String event, String extraStr) {
        JSONObject params;
        // A string that does not parse as a JSON object is logged and the event is dropped instead
        // of being sent without params.
        try {
            params = new JSONObject(extraStr);
        } catch (Exception e) {
            AppLogLogger.log("onEventV3 StringToJSONObject fail:eventName:" + event + "extra:" + extraStr+" error "+Log.getStackTraceString(e));
            return;
        }
        AppLog.onEventV3(event, params);
    }

    @Override
    public String getVersion() {
        // A fixed string returned from here, not read from AppLog.
        return "6.15.4";
    }


    @Override
    public void updateUserInfo(String openId, String userId, boolean isAdult, String localAppId) {
        try {
            JSONObject object = new JSONObject();
            // An empty openId is left out. For example, openId "", isAdult true and localAppId "7"
            // give {"is_adult":1,"local_app_id":"7"} under "lgsdk_header".
            if (!TextUtils.isEmpty(openId)) {
                object.put(OPEN_ID_KEY, openId);
            }
            object.put(IS_ADULT_KEY, isAdult ? 1 : 0);
            object.put(LOCAL_APP_ID_KEY, localAppId);
            HashMap<String, Object> map = new HashMap<>();
            map.put(HEADER_KEY, object);
            AppLog.setHeaderInfo(map);
        } catch (Throwable e) {
            AppLogLogger.log("用户成年信息AppLog同步失败 "+Log.getStackTraceString(e));
        }
    }

    @Override
    public void updateDeviceAdultInfo(boolean isDeviceAdult, String localAppId) {
        try {
            JSONObject object = new JSONObject();
            // Device variant of updateUserInfo: same header key and fields, but never includes
            // open_id.
            object.put(IS_ADULT_KEY, isDeviceAdult ? 1 : 0);
            object.put(LOCAL_APP_ID_KEY, localAppId);
            HashMap<String, Object> map = new HashMap<>();
            map.put(HEADER_KEY, object);
            AppLog.setHeaderInfo(map);
        } catch (Throwable e) {
            AppLogLogger.log("设备成年信息AppLog同步失败 "+Log.getStackTraceString(e));
        }
    }

    public class AppLogDataObserver implements IDataObserver {
        @Override
        public void onIdLoaded(String did, String iid, String ssid) {
            AppLogLogger.log("onIdLoaded did:" + did + " iid:" + iid + " ssid:" + ssid);
            // Ids are re-read from AppLog when the runnable runs rather than taken from the
            // callback arguments, and listeners are notified only if both are non-empty.
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(AppLog.getDid()) && !TextUtils.isEmpty(AppLog.getIid())) {
                        AppLogManager.this.notifyIdChanged();
                    }
                }
            });
        }

        @Override
        public void onRemoteConfigGet(boolean isNewUser, JSONObject config) {

        }

        @Override
        public void onAbVidsChange(String oldVids, String vids) {

        }

        @Override
        public void onRemoteIdGet(boolean isRegistered, String oldDid, String newDid, String oldIid, String newIid, String oldSsid, String newSsid) {
            AppLogLogger.log("changed: " + isRegistered + " onIdChanged did:" + oldDid + " newDid:" + newDid+ " iid:" + oldIid + " newIid:" + newIid+" ssid:" + oldSsid + " newSsid:" + newSsid);

            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    // A remote id change goes through the same non-empty check and then through
                    // the change detection in notifyIdChanged.
                    if (!TextUtils.isEmpty(AppLog.getDid()) && !TextUtils.isEmpty(AppLog.getIid())) {
                        AppLogManager.this.notifyIdChanged();

                    }
                }
            });
        }

        @Override
        public void onRemoteAbConfigGet(boolean isNewUser, JSONObject abConfig) {
            // A null config is ignored; each listener receives the config serialized with
            // toString, iterating the live list.
            if (abConfig == null) {
                return;
            }
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    for (AppLogAbConfigGetListener listener : abConfigListeners) {
                        listener.onRemoteAbConfigGet(isNewUser, abConfig.toString());
                    }
                }
            });
        }

    }

    public class AppLogOaidObserver implements IOaidObserver {
        @Override
        public void onOaidLoaded(Oaid oaid) {
            AppLogLogger.log("oaid: " + (oaid != null ? oaid.id : null));
            // A null OAID or an empty id is only logged, so it neither replaces the cached value
            // nor wakes listeners.
            if (oaid != null && !TextUtils.isEmpty(oaid.id)) {
                AppLogManager.this.oaid = oaid.id;
                AppLogManager.this.notifyOaidLoaded(oaid.id);
            }
        }
    }


    private void notifyIdChanged() {
        // With no listener waiting, did and iid are only cached, so a listener that registers
        // later is answered with them at once.
        if (idUpdateListeners.size() <= 0) {
            did = AppLog.getDid();
            iid = AppLog.getIid();
            return;
        }
        // Unchanged ids are not re-sent. For example, the first load of did "a" and iid "b"
        // against cached nulls notifies all listeners; a later callback with the same "a" and "b"
        // returns here.
        if (AppLog.getDid().equals(did) && AppLog.getIid().equals(iid)) {
            return;
        }
        did = AppLog.getDid();
        iid = AppLog.getIid();
        // Iterates a copy, so a listener that unregisters inside onIdChanged does not disturb the
        // loop.
        AppLogIdUpdateListener[] adArr = idUpdateListeners.toArray(new AppLogIdUpdateListener[0]);
        for (AppLogIdUpdateListener listener : adArr) {
            listener.onIdChanged(AppLog.getDid(), AppLog.getIid());
        }
    }

    private void notifyOaidLoaded(String oaid) {
        if (oaidListeners.size() <= 0) {
            return;
        }
        AppLogOaidListener[] adArr = oaidListeners.toArray(new AppLogOaidListener[0]);
        // Cleared before the callbacks run, so each waiting listener gets the OAID exactly once.
        oaidListeners.clear();
        for (AppLogOaidListener listener : adArr) {
            listener.onOaidLoaded(oaid);
        }
    }
}
