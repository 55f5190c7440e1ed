package unnamed;

import android.app.Fragment;
import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.GameOptionConfig;
import com.ss.union.game.sdk.core.base.personalProtection.ProtocolFragment;

/**
 * Opens the agreement a page links to. Type 1 (input page) and type 2 (link page) both show the
 * verification service agreement, from the server's URL when it sent one.
 */
public class AgreementNavigator {
    public static final String DEFAULT_PROTOCOL_URL = "https://sdk-web.example/sdkWeb/distribution/protocol";

    public static void open(int type, Fragment from) {
        String url = GameOptionConfig.GameOption.IdentifyConfig.protocolUrl();
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_PROTOCOL_URL;
        }
        LogUtils.log("Agreement", "open type " + type + " from " + (from == null ? null : from.getClass().getSimpleName()));
        ProtocolFragment.show(url);
    }

    /** Whether browser pages hide their title bar (app setting lg_browser_hide_title). */
    public static boolean isHideTitleEnabled() {
        return ResourceUtils.getBoolean("lg_browser_hide_title", false);
    }
}
