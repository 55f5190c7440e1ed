package com.obtaren.track;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * @Description: 线程工具管理类
 */
public class ThreadPoolManager {

    private static ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    private static ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();

    private static List<WeakReference<ScheduledFuture<?>>> futures = new ArrayList<WeakReference<ScheduledFuture<?>>>();

    public static void execute(Runnable command) {

        if (singleExecutor.isShutdown()) {
            singleExecutor = Executors.newSingleThreadExecutor();
        }
        singleExecutor.execute(command);
    }


    public static synchronized void schedule(Runnable command) {

        if (scheduledExecutor.isShutdown()) {
            scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        scheduledExecutor.execute(command);
    }

    private static long timeoutSeconds = 5L;

    /**
     * 在主线程调用时切换到后台线程执行，否则在当前线程直接执行
     */
    public static void runInBackground(final Runnable task) {
        if (task == null) {
            return;
        }
        if (ProcessUtils.isMainThread()) {
            execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        task.run();
                    } catch (Throwable e) {
                    }
                }
            });
        } else {
            try {
                task.run();
            } catch (Throwable e) {
            }
        }
    }

}
