/*
 * Lazily builds shared thread pools and hands them out by an integer flag. Flags 1 and 2 each get
 * their own cached pool. Flag 3 gets a pool with one thread, so its tasks run one at a time in
 * submission order. Every other value shares one default cached pool.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {

    private static ExecutorService singleThreadExecutor;

    private static ExecutorService cachedExecutor1;
    private static ExecutorService cachedExecutor2;
    private static ExecutorService defaultExecutor;

    /**
     * The method is synchronized on the class, so two threads asking for the same flag at once
     * cannot each build a pool. After the first call for a group, the same instance is returned
     * every time.
     */
    public static synchronized ExecutorService getExecutor(int flag) {
        switch (flag) {
            case 1:
                if (cachedExecutor1 == null) {
                    cachedExecutor1 = Executors.newCachedThreadPool();
                }
                return cachedExecutor1;
            case 2:
                if (cachedExecutor2 == null) {
                    cachedExecutor2 = Executors.newCachedThreadPool();
                }
                return cachedExecutor2;
            case 3:// 单线程
                if (singleThreadExecutor == null) {
                    singleThreadExecutor = Executors.newFixedThreadPool(1);
                }
                return singleThreadExecutor;
            default:
                if (defaultExecutor == null) {
                    defaultExecutor = Executors.newCachedThreadPool();
                }
                return defaultExecutor;
        }
    }
}
