/*
 * A single shared instance passes each string log line to its listeners, in the order they were
 * added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the init module's log lines to every listener added.
 */
public class LogDispatcher {
    private static final LogDispatcher INSTANCE = new LogDispatcher();
    private final List<LogListener> listeners = new ArrayList<>();

    public static LogDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(LogListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void dispatch(String msg) {
        List<LogListener> copy;
        synchronized (this) {
            // Copying under the lock and calling outside it means a listener added during a
            // dispatch does not change this loop and misses this line.
            copy = new ArrayList<>(listeners);
        }
        for (LogListener listener : copy) {
            listener.log(msg);
        }
    }
}
