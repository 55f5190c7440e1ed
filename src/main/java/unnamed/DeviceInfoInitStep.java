package unnamed;

import android.os.SystemClock;

/**
 * Puts the device's identity into the common parameters, and notes when init started so that its
 * duration is known when it finishes.
 */
public class DeviceInfoInitStep extends InitStep {
    public static volatile long startTime;
    public static volatile long duration = -1;

    @Override
    public void run() {
        startTime = SystemClock.elapsedRealtime();
        CommonParamsProvider.initWithAid(ContextProvider.getContext(), "160247");
        CommonParamsProvider.putParam("uid", DeviceIdentity.getUid());
    }

    public static void onInitFinished() {
        duration = SystemClock.elapsedRealtime() - startTime;
        LogUtils.log("Core_init", "init finished in " + duration + "ms");
    }
}
