/*
 * Both methods send lg_real_name_success with way ("quick" or "input"), their boolean as 1 or 0,
 * and the stored adult flag. They then push that flag to the device info.
 */
package unnamed;

import com.ss.union.game.sdk.core.applog.AppLogManager;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports a passed real-name check with whether the device holder is an adult. */
public class RealNameReporter {

    public static void report(boolean isBackToGame) {
        send("quick", isBackToGame);
    }

    public static void reportVerifySuccess(boolean hasRetention) {
        send("input", hasRetention);
    }

    private static void send(String way, boolean flag) {
        JSONObject params = new JSONObject();
        try {
            params.put("way", way);
            params.put("flag", flag ? 1 : 0);
            // This is the value kept by the last passed id-card check, or false if none was kept.
            params.put("is_adult", RealNameVerifier.isAdult() ? 1 : 0);
        } catch (JSONException ignored) {
        }
        AppLogManager.getInstance().onEventV3("lg_real_name_success", params);
        AppLogManager.getInstance().updateDeviceAdultInfo(RealNameVerifier.isAdult(), DeviceIdentity.getPackageName());
    }
}
