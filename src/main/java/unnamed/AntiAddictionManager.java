/*
 * A singleton that holds the game's anti-addiction callback and a real-name flag. Each handler
 * reads the callback under the lock and calls it outside the lock, so a callback that re-enters
 * this manager does not block on it.
 */
package unnamed;

import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionResultCallback;

/**
 * Tells the game's anti-addiction callback when the player confirmed the notice and when
 * real-name verification lifted the limits.
 */
public class AntiAddictionManager {
    private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();
    private LGAntiAddictionResultCallback resultCallback;
    private boolean realNameVerified;

    public static AntiAddictionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setResultCallback(LGAntiAddictionResultCallback callback) {
        this.resultCallback = callback;
    }

    public synchronized boolean isRealNameVerified() {
        return realNameVerified;
    }

    public void handleRealNameVerified() {
        LGAntiAddictionResultCallback callback;
        synchronized (this) {
            // The flag is set even when no callback is registered and is never cleared, so later
            // isRealNameVerified calls return true.
            realNameVerified = true;
            callback = resultCallback;
        }
        if (callback != null) {
            callback.onRealNameVerified();
        }
    }

    public void handleConfirmed() {
        LGAntiAddictionResultCallback callback;
        synchronized (this) {
            callback = resultCallback;
        }
        if (callback != null) {
            callback.onConfirmed();
        }
    }
}
