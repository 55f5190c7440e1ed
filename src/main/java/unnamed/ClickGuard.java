package unnamed;

import android.os.SystemClock;

/**
 * Drops a click that comes too soon after the last accepted one, so one tap does not start an action twice.
 */
public class ClickGuard {
    private static final long FAST_CLICK_INTERVAL_MS = 500;
    private static final long RAPID_CLICK_INTERVAL_MS = 1000;
    private static long lastClickTime;

    /** True (drop it) when the last accepted click was less than 500 ms ago; otherwise accepts this one. */
    public static synchronized boolean isFastClick() {
        return within(FAST_CLICK_INTERVAL_MS);
    }

    /** As isFastClick, with a 1 s window, for actions that reach the server. */
    public static synchronized boolean isRapidClick() {
        return within(RAPID_CLICK_INTERVAL_MS);
    }

    private static boolean within(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
