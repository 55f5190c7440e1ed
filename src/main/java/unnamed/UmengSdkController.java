package unnamed;

/**
 * Start-up of the Umeng analytics. This build carries no such SDK: the start-up only marks that it ran, once
 * the privacy agreement allows it.
 */
public class UmengSdkController {

    private static volatile boolean initialized;

    public static void checkPreInit() {
        if (initialized || !PrivacyDialogUtil.isPrivacyAgreed()) {
            return;
        }
        initialized = true;
        AppLogger.info("UmengSdkController", "checkPreInit");
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
