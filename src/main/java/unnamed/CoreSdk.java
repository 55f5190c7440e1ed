package unnamed;

/** The core library: its settings, its log. */
public class CoreSdk {
    private static volatile CoreSdkConfig config;

    public static void init(CoreSdkConfig cfg) {
        config = cfg;
        ContextProvider.install(cfg.context);
        SdkLogger.setCallback(cfg.logger);
    }

    public static CoreSdkConfig getConfig() {
        return config;
    }
}
