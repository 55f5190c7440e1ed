package unnamed;

/**
 * Start-up of the TingYun performance monitor. This build carries no such SDK: the start-up only marks that it ran, once
 * the privacy agreement allows it.
 */
public class TingYunSdkController {

    private static volatile boolean initialized;

    public static void init() {
        if (initialized || !PrivacyDialogUtil.isPrivacyAgreed()) {
            return;
        }
        initialized = true;
        AppLogger.info("TingYunSdkController", "init");
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
