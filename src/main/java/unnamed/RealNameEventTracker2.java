/*
 * Sends one app-log event per call for the real-name pages, each with at most one parameter, and
 * keeps no state. Every public method goes through send. logCloseClick and trackCloseClick send
 * the same event name, so the log cannot tell them apart.
 */
package unnamed;

import com.ss.union.game.sdk.core.applog.AppLogManager;

import org.json.JSONException;
import org.json.JSONObject;

/** Events of the real-name pages: shows, clicks, field focus and results. */
public class RealNameEventTracker2 {

    /**
     * With a null key the event goes out with an empty JSON object. Primitive values arrive boxed
     * and are stored as JSON numbers or booleans.
     */
    private static void send(String event, String key, Object value) {
        JSONObject params = new JSONObject();
        try {
            if (key != null) {
                params.put(key, value);
            }
        } catch (JSONException ignored) {
        }
        // Sent even when the put failed.
        AppLogManager.getInstance().onEventV3(event, params);
    }

    public static void logCloseClick() {
        send("lg_real_name_close_click", null, null);
    }

    public static void logFail(int code) {
        send("lg_real_name_fail", "code", code);
    }

    public static void logLinkClick() {
        send("lg_real_name_link_click", null, null);
    }

    public static void logLinkPageShow() {
        send("lg_real_name_link_page_show", null, null);
    }

    public static void logRetentionExitClick() {
        send("lg_real_name_retention_exit_click", null, null);
    }

    public static void logRetentionShow() {
        send("lg_real_name_retention_show", null, null);
    }

    public static void logRetentionStayClick() {
        send("lg_real_name_retention_stay_click", null, null);
    }

    public static void logSuccess(boolean isBackToGame) {
        // RealNameReporter also sends lg_real_name_success, but with way, flag and is_adult
        // instead of isBackToGame.
        send("lg_real_name_success", "isBackToGame", isBackToGame);
    }

    public static void logWriteClick() {
        send("lg_real_name_write_click", null, null);
    }

    public static void trackCardFocus() {
        send("lg_real_name_card_focus", null, null);
    }

    public static void trackCloseClick() {
        send("lg_real_name_close_click", null, null);
    }

    public static void trackNameFocus() {
        send("lg_real_name_name_focus", null, null);
    }

    public static void trackShow() {
        send("lg_real_name_show", null, null);
    }

    public static void trackSubmitClick() {
        send("lg_real_name_submit_click", null, null);
    }

    public static void trackVerifyFail(int code) {
        // The code goes out as a number, as it does in logFail.
        send("lg_real_name_verify_fail", "code", code);
    }

    public static void trackVerifySuccess(boolean hasRetention) {
        send("lg_real_name_verify_success", "hasRetention", hasRetention);
    }
}
