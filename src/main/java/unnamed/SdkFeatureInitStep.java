package unnamed;

import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * Starts the analytics module for the app's channel, unless the service config switched it off.
 */
public class SdkFeatureInitStep extends InitStep {

    @Override
    public void run() {
        if (SdkServiceConfig.getDefault().coreComponentConfig.appLogDisabled) {
            LogUtils.log("Core_init", "AppLog switched off");
            return;
        }
        AppLogManager.getInstance().init(ContextProvider.getContext(), ConfigManager.AppConfig.appName(),
                ConfigManager.AppConfig.appChannel(), true);
    }
}
