package unnamed;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

/** Sets the SDK's log up from the app's settings. */
public class ProcessSetupInitStep extends InitStep {

    @Override
    public void run() {
        LogUtils.debugEnabled = ConfigManager.AppConfig.isDebug();
        LogUtils.logPrefix = ConfigManager.AppConfig.loggerPrefix() + "-1033";
    }
}
