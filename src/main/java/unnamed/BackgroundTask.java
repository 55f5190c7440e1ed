/*
 * Runs doBackground on a shared cached thread pool and posts onSuccess with its result, or onError
 * with what it threw, to the main looper. Subclasses override doBackground and whichever callbacks
 * they need; both callbacks do nothing by default.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work done off the main thread whose result (or error) is handed back on the main thread.
 */
public abstract class BackgroundTask<T> {
    /**
     * A cached pool runs each execute at once on an idle or new thread, so tasks are not queued
     * behind one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract T doBackground() throws Throwable;

    protected void onSuccess(T result) {
    }

    public void onError(String message, Throwable e) {
    }

    public void execute() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any Throwable, errors included, is caught and sent to onError instead of
                    // ending the pool thread.
                    final T result = doBackground();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(result);
                        }
                    });
                } catch (final Throwable e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null message into the text "null", so onError
                            // never gets a null message.
                            onError(String.valueOf(e.getMessage()), e);
                        }
                    });
                }
            }
        });
    }
}
