/*
 * Stand-in for Fresco's UiThreadImmediateExecutorService (its getInstance() here b()): runs a
 * task at once when called on the main thread, else posts it there, so data subscribers can
 * set image views.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class pq implements Executor {

    private static final pq INSTANCE = new pq();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static pq b() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run();
        } else {
            handler.post(command);
        }
    }
}
