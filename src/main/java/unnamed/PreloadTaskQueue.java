package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.util.preload.PriorityTaskInfo;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The queue of document preloads: its log tag, and whether a document is already in the API
 * result cache (then it is not fetched again). Queued preloads run one at a time on a worker
 * thread, those of HIGH priority first.
 */
public class PreloadTaskQueue {

    public static final String TAG = "preload";

    public static boolean isAlreadyCached(String id, String type) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return new ApiCacheManager().getCache(id, TextUtils.isEmpty(type) ? "doc" : type) != null;
    }

    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(16, (a, b) -> priorityOf(b).compareTo(priorityOf(a))));

    private static PriorityTaskInfo.Priority priorityOf(Runnable task) {
        return task instanceof PreloadTask2 ? ((PreloadTask2<?>) task).getPriority() : PriorityTaskInfo.Priority.LOW;
    }

    public static void add(PreloadTask2<?> task) {
        executor.execute(task);
    }

    /** Drops the queued preloads of this priority that have not started yet. */
    public static void removeByPriority(PriorityTaskInfo.Priority priority) {
        for (Runnable task : executor.getQueue().toArray(new Runnable[0])) {
            if (priorityOf(task) == priority) {
                executor.remove(task);
            }
        }
    }
}
