/*
 * Installs the context, starts ConfigManager, then parses the service config JSON saved under
 * KEY_SERVICE_CONFIG in LocalConfig again.
 */
package unnamed;

import android.content.Context;

import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import org.json.JSONObject;

/**
 * Reads the app's SDK settings and the service switches the server sent last time.
 */
public class ConfigInitStep extends InitStep {
    public static final String KEY_SERVICE_CONFIG = "lg_service_config";
    private final Context context;

    public ConfigInitStep(Context context) {
        this.context = context;
    }

    @Override
    public void run() throws Exception {
        ContextProvider.install(context);
        ConfigManager.init();
        String cached = LocalConfig.getInstance().getString(KEY_SERVICE_CONFIG, "");
        // With the empty default nothing is parsed on a first run. Stored text that is not JSON
        // makes JSONObject throw, and run passes that on.
        if (!StringUtils.isEmpty(cached)) {
            SdkServiceConfig.getDefault().parse(new JSONObject(cached));
        }
    }
}
