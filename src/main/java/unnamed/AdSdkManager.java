/*
 * Starts the mediation SDK and the client-bidding networks under one class lock, keeping the app
 * id and the device id in volatile fields for other threads.
 */
package unnamed;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;

/**
 * Starts the mediation SDK for the game's ad app id, then the client-bidding networks of the
 * config.
 */
public class AdSdkManager {
    public static volatile String appId;
    public static volatile String did;
    private static volatile boolean initFinished;

    public static synchronized void init(String gameId, String appName, String privacyInfo, boolean isHide, String clientBiddingConfig) {
        appId = gameId;
        Context context = ContextProvider.getContext();
        AdLogger.log("AdSdkManager init appId = " + gameId + " appName = " + appName);
        // The SDK is initialized before the bidding config is parsed and its networks started.
        // Init counts as finished only if the SDK reports its config loaded at that moment.
        GMMediationAdSdk.initialize(context, gameId, appName);
        AdConfigHelper.parse(clientBiddingConfig);
        AdConfigHelper.initNetworks(context);
        initFinished = GMMediationAdSdk.configLoadSuccess();
    }

    public static boolean isInitFinished() {
        return initFinished;
    }

    public static void syncDid(String newDid) {
        did = newDid;
        GMMediationAdSdk.putExtraInfo("did", newDid);
    }
}
