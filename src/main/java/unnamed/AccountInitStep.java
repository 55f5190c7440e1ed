package unnamed;

import com.ss.union.game.sdk.core.applog.AppLogManager;

/**
 * The SDK plays as the device: whether the device passed real-name verification goes into the
 * analytics header.
 */
public class AccountInitStep extends InitStep {

    @Override
    public void run() {
        AppLogManager.getInstance().updateDeviceAdultInfo(RealNameManager.getInstance().isRealNameVerified(),
                DeviceIdentity.getPackageName());
    }
}
