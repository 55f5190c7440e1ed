package unnamed;

/**
 * Before the ad SDK starts: the player's personalised-ads choice is handed on, so the first loads
 * already follow it.
 */
public class AdPreInitHelper {

    public static void preInit() {
        if (ContextProvider.getContext() != null) {
            PersonalAdsManager.applyPersonalAdsConfig(PersonalAdsManager.getPersonalAdsConfig());
        }
    }
}
