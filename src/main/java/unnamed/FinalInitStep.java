/*
 * An InitStep whose run reports init success to SDKInitController with four fixed strings.
 */
package unnamed;

import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;

/** Every step passed: init succeeded. */
public class FinalInitStep extends InitStep {

    @Override
    public void run() {
        SDKInitController.notifyInitSuccess("", "sdk", "init", "device");
    }
}
