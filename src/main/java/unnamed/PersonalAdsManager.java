package unnamed;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;

/**
 * The player's choice on personalised ads: "1" on, "0" off, "-1" never chosen. It is kept in the
 * SDK's default preferences and handed to the mediation SDK.
 */
public class PersonalAdsManager {
    public static final String KEY_PERSONAL_ADS_TYPE = "lg_personal_ads_type";

    public static void setPersonalAdsSwitch(String value) {
        LocalConfig.getInstance().putString(KEY_PERSONAL_ADS_TYPE, value);
    }

    public static String getPersonalAdsConfig() {
        return LocalConfig.getInstance().getString(KEY_PERSONAL_ADS_TYPE, "-1");
    }

    /** Anything but "0" leaves personalised ads on, as the mediation SDK's default. */
    public static void applyPersonalAdsConfig(String config) {
        GMMediationAdSdk.putExtraInfo("personal_ads_type", "0".equals(config) ? "0" : "1");
    }

    public static String getPersonalAdsStatus() {
        return getPersonalAdsConfig();
    }
}
