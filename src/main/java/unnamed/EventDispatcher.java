package unnamed;

import com.ss.union.game.sdk.core.applog.AppLogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues events and hands them to the analytics module in batches: on flush, and when the oldest
 * queued event is older than the flush interval.
 */
public class EventDispatcher {
    private static final List<EventParams> queue = new ArrayList<>();
    private static volatile long flushIntervalSeconds = 5;

    public static void setFlushInterval(long seconds) {
        flushIntervalSeconds = seconds;
    }

    public static void enqueue(EventParams params) {
        boolean due;
        synchronized (EventDispatcher.class) {
            queue.add(params);
            due = System.currentTimeMillis() - queue.get(0).timestamp >= flushIntervalSeconds * 1000;
        }
        if (due) {
            flush();
        }
    }

    public static void flush() {
        List<EventParams> batch;
        synchronized (EventDispatcher.class) {
            batch = new ArrayList<>(queue);
            queue.clear();
        }
        for (EventParams params : batch) {
            AppLogManager.getInstance().onEventV3(params.eventName, params.params);
        }
    }

    public static synchronized int size() {
        return queue.size();
    }
}
