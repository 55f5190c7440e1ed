/*
 * A single process-wide instance stores the game's callback and keeps the verified flag in
 * LocalConfig under KEY_VERIFIED. notifySuccess stores the flag and tells AntiAddictionManager
 * before it calls the game back. notifyFail only calls back.
 */
package unnamed;

import com.ss.union.game.sdk.core.realName.LGRealNameManager;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

/**
 * Holds the game's real-name callback and the verification result, which is kept across starts.
 * Pages report success and failure here; the game's callback hears each once per report.
 */
public class RealNameManager implements LGRealNameManager {
    public static final String KEY_VERIFIED = "lg_real_name_verified";
    private static final RealNameManager INSTANCE = new RealNameManager();

    /**
     * Read and written only through the synchronized getter and setter.
     */
    private LGRealNameCallback realNameCallback;

    public static RealNameManager getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void setRealNameCallback(LGRealNameCallback callback) {
        this.realNameCallback = callback;
    }

    public synchronized LGRealNameCallback getRealNameCallback() {
        return realNameCallback;
    }

    /**
     * Returns the same value as getRealNameCallback.
     */
    public LGRealNameCallback getCallback() {
        return getRealNameCallback();
    }

    @Override
    public boolean isRealNameVerified() {
        // Without an application context this reports false even if the flag was stored, and
        // LocalConfig is not read.
        return ContextProvider.getContext() != null
                && LocalConfig.getInstance().getBoolean(KEY_VERIFIED, false);
    }

    public void notifySuccess(boolean isReward, boolean hasRetention) {
        // Stored first, so the game's callback already sees isRealNameVerified() return true.
        LocalConfig.getInstance().putBoolean(KEY_VERIFIED, true);
        AntiAddictionManager.getInstance().handleRealNameVerified();
        LGRealNameCallback callback = getRealNameCallback();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void notifyFail(int code, String message) {
        LGRealNameCallback callback = getRealNameCallback();
        // With no callback set, the report is lost and the stored flag stays as it was.
        if (callback != null) {
            callback.onFail(code, message);
        }
    }

    /** The player confirmed the anti-addiction notice. */
    public void onAntiAddictionConfirmed() {
        AntiAddictionManager.getInstance().handleConfirmed();
    }
}
