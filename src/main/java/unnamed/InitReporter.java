/*
 * Builds a JSON object from an init result and logs it through AppLogManager under the event name
 * below.
 */
package unnamed;

import com.ss.union.game.sdk.core.applog.AppLogManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The init result event: status, code and message, plus any extra parameters. */
public class InitReporter {
    public static final String EVENT = "lg_sdk_init_result";

    public static void report(String status, String code, String message) {
        reportWithParams(status, code, message, null);
    }

    public static void reportWithParams(String status, String code, String message, Map<String, String> params) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("code", code);
            json.put("message", message);
            // Extra params go in after the three fixed fields, so a param named "status", "code"
            // or "message" replaces that field.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException ignored) {
        }
        // The event is sent even if a put failed; it then holds only the fields written before the
        // failure.
        AppLogManager.getInstance().onEventV3(EVENT, json);
    }
}
