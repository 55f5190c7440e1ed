/*
 * Holds process-wide executors in one eagerly created instance: a cached pool, built by
 * ExecutorFactory on Android and by Executors otherwise, a single-thread scheduler, and a
 * DepthLimitedExecutor that runs tasks on the calling thread.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 内部的线程池
 *
 */
final class TaskExecutors {
    /**
     * 判断是否是 Android 的 ROM
     */
    private static boolean isAndroidRuntime() {
        String runtimeName = System.getProperty("java.runtime.name");
        if (runtimeName == null) {
            return false;
        } else {
            // Lowercasing with Locale.US avoids locale-specific case rules; a missing property
            // counts as not Android.
            return runtimeName.toLowerCase(Locale.US).contains("android");
        }
    }

    private static final TaskExecutors INSTANCE = new TaskExecutors();

    private final ExecutorService cachedExecutor;
    private final ScheduledExecutorService scheduledExecutor;
    private final Executor serialExecutor;

    private TaskExecutors() {
        // 创建一个可以缓存线程池
        this.cachedExecutor = isAndroidRuntime() ? ExecutorFactory.create() : Executors.newCachedThreadPool();
        // 创建一个定长线程池，支持定时及周期性任务执行
        this.scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        this.serialExecutor = new DepthLimitedExecutor();
    }

    /**
     * 获取缓存线程池
     */
    public static ExecutorService getCachedExecutor() {
        return INSTANCE.cachedExecutor;
    }

    /**
     * 在调用线程上直接执行任务，嵌套层数过深时交给缓存线程池执行
     */
    static Executor getSerialExecutor() {
        return INSTANCE.serialExecutor;
    }

    /**
     * Runs each task inline but counts nesting per thread, so chained execute calls cannot deepen
     * one stack without bound.
     */
    static class DepthLimitedExecutor implements Executor {
        private static final int MAX_DEPTH = 15;
        // 当前线程上的嵌套执行层数
        private ThreadLocal<Integer> depth = new ThreadLocal<>();

        private DepthLimitedExecutor() {
        }

        private int incrementDepth() {
            Integer current = depth.get();
            if (current == null) {
                current = 0;
            }
            current++;
            depth.set(current);
            return current;
        }

        private int decrementDepth() {
            Integer current = depth.get();
            if (current == null) {
                current = 0;
            }
            current--;
            if (current == 0) {
                // The entry is removed at zero so pooled threads don't keep a stale value.
                depth.remove();
            } else {
                depth.set(current);
            }
            return current;
        }

        @Override
        public void execute(Runnable runnable) {
            int depthNum = incrementDepth();
            try {
                // Example: the 16th nested execute on one thread exceeds 15, so it is handed to
                // the cached pool, returns at once and lets the stack unwind.
                if (depthNum > MAX_DEPTH) {
                    TaskExecutors.getCachedExecutor().execute(runnable);
                } else {
                    runnable.run();
                }
            } finally {
                // Runs in finally so the count drops even when the task throws.
                decrementDepth();
            }
        }
    }
}
