/*
 * Supplies the debug service as one shared instance. Asking it to show the SDK version opens the
 * version dialog through SdkVersionFragment's static call.
 */
package unnamed;

import com.ss.union.game.sdk.core.base.debug.sdkVersion.SdkVersionFragment;
import com.ss.union.game.sdk.core.debug.IDebugService;

public class DebugServiceProvider implements IDebugService {
    private static final DebugServiceProvider INSTANCE = new DebugServiceProvider();

    public static IDebugService getInstance() {
        return INSTANCE;
    }

    @Override
    public void showSdkVersion() {
        SdkVersionFragment.showVersionDialog();
    }
}
