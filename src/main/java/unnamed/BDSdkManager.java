/*
 * Starts the ad SDK with the config's app id and keeps whether the SDK then reports itself
 * started, for isInitSuccess to return.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.MobadsBidding;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;

/**
 * Starts the Baidu network with the app id of its bidding config.
 */
public class BDSdkManager {
    /**
     * Written under the class lock in init but read without it in isInitSuccess, so it is
     * volatile.
     */
    private static volatile boolean initSuccess;

    public static synchronized void init(Context context, CBAdnConfigBean config) {
        // A null config or an empty app id ends init as a failure without starting the SDK.
        if (config == null || TextUtils.isEmpty(config.adn_app_id)) {
            BDLogger.log("BDSdkManager", "", "init fail, adn_app_id is empty");
            initSuccess = false;
            return;
        }
        MobadsBidding.start(context, config.adn_app_id);
        // Success is what the SDK reports after start, not merely that start returned.
        initSuccess = MobadsBidding.isStarted();
        BDLogger.log("BDSdkManager", "", "init " + (initSuccess ? "success" : "fail"));
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }
}
