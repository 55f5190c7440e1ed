package unnamed;

import android.text.TextUtils;

/**
 * The device fingerprint service, whose device id goes with account and bridge requests. This
 * build carries no such SDK: it is enabled once started, and its device id is the app's own
 * device key.
 */
public class ShuMeiSdkController {

    private static volatile boolean initialized;

    public static void init() {
        if (initialized || !PrivacyDialogUtil.isPrivacyAgreed()) {
            return;
        }
        initialized = true;
    }

    public static boolean isEnabled() {
        return initialized && !TextUtils.isEmpty(AppConfig.unikey);
    }

    public static String getDeviceId() {
        return isEnabled() ? AppConfig.unikey : "";
    }
}
