/*
 * Wraps an SDK init callback so that each of its two results is handed to
 * ThreadUtils.runOnMainThread instead of being called directly.
 */
package unnamed;

import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

/**
 * The game's init callback, always called on the main thread; null for no callback.
 */
public class InitCallbackWrapper {

    public LGSdkInitCallback wrap(final LGSdkInitCallback callback) {
        if (callback == null) {
            return null;
        }
        // The returned object forwards every argument unchanged, and the anonymous class holds the
        // wrapped callback, so one wrap serves any number of calls.
        return new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(final String strategyResult, final String from, final String action, final String type) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onInitSuccess(strategyResult, from, action, type);
                    }
                });
            }

            @Override
            public void onInitFailed(final int code, final String message) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onInitFailed(code, message);
                    }
                });
            }
        };
    }
}
