package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The cached pool used on Android: sized by the processor count (cores + 1 kept, at most twice the
 * cores + 1), idle threads, the core ones too, end after one second.
 */
final class ExecutorFactory {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    static ExecutorService create() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CPU_COUNT + 1, CPU_COUNT * 2 + 1,
                1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
