/*
 * Queues BeanLoadTasks in a priority queue served by four pool threads, and owns the cache
 * directory settings and the file naming the tasks use for their cache. startLoading binds each
 * task to this loader and stamps it with a sequence number, so tasks of equal priority keep their
 * start order. cancelAll removes tasks that are still waiting. A shared instance is built lazily
 * or taken from the first create().
 */
package unnamed;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs {@link BeanLoadTask}s on a small pool, highest priority first, and keeps the cache
 * directories and the timeout they use.
 */
public class BeanLoader {

    public static class Config {
        private File primaryDir;
        private File secondaryDir;
        /**
         * The default timeout is 30000 ms.
         */
        private long timeout = 30000L;

        public File getPrimaryDir() {
            return primaryDir;
        }

        public Config setPrimaryDir(File primaryDir) {
            this.primaryDir = primaryDir;
            if (primaryDir != null) {
                // The directory is created when it is set, so cache writes can assume it exists.
                primaryDir.mkdirs();
            }
            return this;
        }

        public File getSecondaryDir() {
            return secondaryDir;
        }

        public Config setSecondaryDir(File secondaryDir) {
            this.secondaryDir = secondaryDir;
            return this;
        }

        public long getTimeout() {
            return timeout;
        }

        public Config setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }
    }

    /** Screen size the loaded lists are laid out for. */
    public static class DisplayConfig {
        private int screenWidth;

        public int getScreenWidth() {
            return screenWidth;
        }

        public void setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
        }
    }

    /** What the loader's cache holds, by url. */
    public class Cache {
        public File fileFor(String url) {
            File dir = config.getPrimaryDir();
            // The file name is built from the key's hashCode in hex and its length. It is null
            // when there is no primary directory.
            return dir == null || url == null ? null : new File(dir, "bean_" + Integer.toHexString(url.hashCode()) + "_" + url.length());
        }

        /** True when the url is not cached or its copy is older than maxAge ms. */
        public boolean isExpired(String url, long maxAge) {
            File f = fileFor(url);
            // For example, with maxAge 60000, a copy written 90 seconds ago is expired, while one
            // written 30 seconds ago is not.
            return f == null || !f.exists() || System.currentTimeMillis() - f.lastModified() > maxAge;
        }
    }

    private static volatile BeanLoader instance;
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final Config config = new Config();
    private final PriorityBlockingQueue<Runnable> queue = new PriorityBlockingQueue<>();
    /**
     * The queue is unbounded, so the pool never grows past four threads; tasks beyond the four
     * running ones wait in the queue.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, queue);

    public static BeanLoader create() {
        BeanLoader loader = new BeanLoader();
        // The first loader created becomes the shared one. Later calls still return a new loader
        // but leave the shared one unchanged.
        if (instance == null) {
            instance = loader;
        }
        return loader;
    }

    public static BeanLoader getInstance() {
        if (instance == null) {
            // Double-checked locking on the volatile field builds at most one shared loader even
            // when several threads call at once.
            synchronized (BeanLoader.class) {
                if (instance == null) {
                    instance = new BeanLoader();
                }
            }
        }
        return instance;
    }

    private final DisplayConfig displayConfig = new DisplayConfig();
    private final Cache cache = new Cache();

    public DisplayConfig getDisplayConfig() {
        return displayConfig;
    }

    public Cache getCache() {
        return cache;
    }

    public Config getConfig() {
        return config;
    }

    /** The cached answers of the shared loader. */
    public static MixedCache getMixedCacheManager() {
        // Each call wraps the shared loader in a new MixedCache.
        return new MixedCache(getInstance());
    }

    public void startLoading(BeanLoadTask<?, ?, ?> task) {
        if (task == null) {
            return;
        }
        task.loader = this;
        // The sequence number breaks ties in compareTo, keeping tasks of equal priority in the
        // order they were started.
        task.sequence = SEQUENCE.incrementAndGet();
        // A task that is not async runs right away on the caller's thread; its result still
        // reaches the listener through a post to the main thread.
        if (!task.async) {
            task.run();
            return;
        }
        // Idle threads end after 30 seconds, so an idle loader keeps no threads alive.
        executor.allowCoreThreadTimeOut(true);
        executor.execute(task);
    }

    public void addTask(BeanLoadTask<?, ?, ?> task) {
        startLoading(task);
    }

    public void execute(BeanLoadTask<?, ?, ?> task) {
        startLoading(task);
    }

    public void load(BeanLoadTask<?, ?, ?> task) {
        startLoading(task);
    }

    /** Cancels the tasks whose listener or tag is the given owner (an activity, a fragment...). */
    public void cancelAll(Object owner) {
        // Only tasks still waiting in the queue are found here; tasks already running are not
        // canceled. A null owner cancels every waiting task.
        for (Iterator<Runnable> it = queue.iterator(); it.hasNext(); ) {
            Runnable r = it.next();
            if (r instanceof BeanLoadTask) {
                BeanLoadTask<?, ?, ?> t = (BeanLoadTask<?, ?, ?>) r;
                if (owner == null || t.getListener() == owner || t.getTag() == owner) {
                    t.cancel();
                    it.remove();
                }
            }
        }
    }
}
