/*
 * Sends the notice's show and confirm events to the app log, each with an empty JSON parameter
 * object.
 */
package unnamed;

import com.ss.union.game.sdk.core.applog.AppLogManager;

import org.json.JSONObject;

/** Events of the anti-addiction notice. */
public class AntiAddictionTracker {

    public static void trackPageShow() {
        AppLogManager.getInstance().onEventV3("anti_addiction_show", new JSONObject());
    }

    public static void trackConfirmClick() {
        AppLogManager.getInstance().onEventV3("anti_addiction_confirm_click", new JSONObject());
    }
}
