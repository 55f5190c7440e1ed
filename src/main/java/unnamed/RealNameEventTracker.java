/*
 * Logs lg_real_name_open with the type. Then it builds the award-style input fragment for that
 * type and shows it, with the layout resizing for the soft keyboard.
 */
package unnamed;

import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.AwardRealNameFragment;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the real-name input page for a reason (RealNameFragment.TYPE_*), and records that it was
 * opened.
 */
public class RealNameEventTracker {

    public static void showRealName(int type, LGRealNameCallback callback) {
        JSONObject params = new JSONObject();
        // A failed put still sends the event, with empty params.
        try {
            params.put("type", type);
        } catch (JSONException ignored) {
        }
        com.ss.union.game.sdk.core.applog.AppLogManager.getInstance().onEventV3("lg_real_name_open", params);
        // Plain style with three empty strings; the callback is handed to the fragment.
        RealNameFragment fragment = AwardRealNameFragment.newInstance(type, true, AwardRealNameFragment.STYLE_PLAIN,
                "", "", "", callback);
        new OperationBuilder(fragment).setSoftInputAdjustResize().show();
    }
}
