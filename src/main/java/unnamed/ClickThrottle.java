/*
 * Rejects clicks within the window of the last accepted one, shared app-wide. Only accepted clicks
 * reset the time: with the 400 ms default, clicks at 0, 300 and 600 pass, block and pass.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Describe: 点击时快速点击的判断
 */
public class ClickThrottle {

    private static long lastClickTime;

    public static boolean isThrottled() {
        return isThrottledWithin(400);
    }

    public static boolean isThrottledWithin(int time) {
        long currentTime = SystemClock.uptimeMillis();
        long gap = currentTime - lastClickTime;
        if (gap < time) {
            return true;
        }

        lastClickTime = currentTime;
        return false;
    }
}
