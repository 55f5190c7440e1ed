package unnamed;

/**
 * Start-up of the Lorvatec analytics. This build carries no such SDK: the start-up only marks that it ran, once
 * the privacy agreement allows it.
 */
public class LorvatecSdkController {

    private static volatile boolean initialized;

    public static void init() {
        if (initialized || !PrivacyDialogUtil.isPrivacyAgreed()) {
            return;
        }
        initialized = true;
        AppLogger.info("LorvatecSdkController", "init");
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
