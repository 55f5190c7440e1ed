/*
 * When the step runs it registers a listener with the analytics manager; each remote A/B config
 * delivered later is written to LocalConfig under KEY_AB_CONFIG, replacing the previous one,
 * whatever isNewUser says.
 */
package unnamed;

import com.ss.union.game.sdk.core.applog.AppLogAbConfigGetListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;

/** Keeps the A/B settings the analytics module receives, for the next start. */
public class AbTestInitStep extends InitStep {
    public static final String KEY_AB_CONFIG = "lg_ab_config";

    @Override
    public void run() {
        AppLogManager.getInstance().registerAbConfigGetListener(new AppLogAbConfigGetListener() {
            @Override
            public void onRemoteAbConfigGet(boolean isNewUser, String abConfig) {
                LocalConfig.getInstance().putString(KEY_AB_CONFIG, abConfig);
            }
        });
    }
}
