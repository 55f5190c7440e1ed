/*
 * Declares the analytics module's contract: init with an app id and channel, register and
 * unRegister pairs for id, AB-config and OAID listeners, getters for the device, install and user
 * ids, event reporting, and updates to user and adult info.
 */
package unnamed;

import android.content.Context;

import com.ss.union.game.sdk.core.applog.AppLogAbConfigGetListener;
import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.applog.AppLogOaidListener;

import org.json.JSONObject;

/** The SDK's analytics (AppLog) module. */
public interface AppLogService {
    void init(Context context, String appLogAppId, String appLogChannel, boolean enablePlay);

    void registerIdUpdateListener(AppLogIdUpdateListener listener);

    void unRegisterIdUpdateListener(AppLogIdUpdateListener listener);

    void registerAbConfigGetListener(AppLogAbConfigGetListener listener);

    void unRegisterAbConfigGetListener(AppLogAbConfigGetListener listener);

    void registerOaidListener(AppLogOaidListener listener);

    void unRegisterOaidListener(AppLogOaidListener listener);

    String getDid();

    String getIid();

    String getUserID();

    /**
     * Two onEventV3 overloads let an event carry its params either as a JSONObject or as a ready
     * string.
     */
    void onEventV3(String event, JSONObject params);

    void onEventV3(String event, String extraStr);

    String getVersion();

    void updateUserInfo(String openId, String userId, boolean isAdult, String localAppId);

    void updateDeviceAdultInfo(boolean isDeviceAdult, String localAppId);
}
