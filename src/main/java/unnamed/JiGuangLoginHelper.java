package unnamed;

/**
 * Start-up of the one-tap phone-number login. This build carries no such SDK: the start-up only
 * marks that it ran, once the privacy agreement allows it, and the login screens fall back to
 * the code login while it is not initialized.
 */
public class JiGuangLoginHelper {

    private static volatile boolean initialized;

    public static void init() {
        if (initialized || !PrivacyDialogUtil.isPrivacyAgreed()) {
            return;
        }
        initialized = true;
        AppLogger.info("JiGuangLoginHelper", "init");
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
