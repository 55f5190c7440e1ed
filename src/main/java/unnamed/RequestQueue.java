package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's queue of loads: hands each load to its {@link NetworkDispatcher}, cancels the loads
 * of a screen, keeps parsed results in memory by url ({@link #getCache()}) and objects across
 * runs in its {@link DiskCache}.
 */
public class RequestQueue {

    private final DiskCache diskCache;
    private final NetworkDispatcher dispatcher;
    private final Cache cache = new Cache();
    private ReadRecordStore readRecordStore;

    public RequestQueue(DiskCache diskCache, NetworkDispatcher dispatcher) {
        this.diskCache = diskCache;
        this.dispatcher = dispatcher;
    }

    public void start() {
        dispatcher.start();
    }

    public void stop() {
        dispatcher.stop();
    }

    public void add(BeanLoadTask<?, ?, ?> task) {
        dispatcher.dispatch(task);
    }

    public void addRequest(BeanLoadTask<?, ?, ?> task) {
        dispatcher.dispatch(task);
    }

    /** Cancels one load, or the loads of an owner (listener or tag). */
    public void cancel(Object owner) {
        dispatcher.cancelAll(owner);
    }

    public void cancelAll(Object owner) {
        dispatcher.cancelAll(owner);
    }

    public void cancelRequests(Object owner) {
        dispatcher.cancelAll(owner);
    }

    public void flushPending() {
        dispatcher.flushPending();
    }

    public Cache getCache() {
        return cache;
    }

    /** Read ids and vote states, kept in this queue's disk cache. */
    public synchronized ReadRecordStore getReadRecordStore() {
        if (readRecordStore == null) {
            readRecordStore = new ReadRecordStore(diskCache);
        }
        return readRecordStore;
    }

    public DiskCache getStorage() {
        return diskCache;
    }

    public DiskCache getObjectCache() {
        return diskCache;
    }

    public DiskCache getSender() {
        return diskCache;
    }

    /**
     * Parsed results by url (or key), with the time each was put. A url the loader has a copy of
     * counts as cached too.
     */
    public static class Cache {

        private final Map<String, Object> values = new HashMap<>();
        private final Map<String, Long> times = new HashMap<>();

        public String getCacheKey(String url) {
            return url;
        }

        public synchronized void put(String key, Object value) {
            if (key == null) {
                return;
            }
            values.put(key, value);
            times.put(key, System.currentTimeMillis());
        }

        public synchronized Object get(String url) {
            return values.get(getCacheKey(url));
        }

        public synchronized Object getByKey(String key) {
            return values.get(key);
        }

        public synchronized boolean contains(String url) {
            String key = getCacheKey(url);
            if (values.containsKey(key)) {
                return true;
            }
            BeanLoader.Cache loaderCache = BeanLoader.getInstance().getCache();
            java.io.File file = loaderCache.fileFor(url);
            return file != null && file.exists();
        }

        /** True when nothing for the url was cached within maxAge ms. */
        public synchronized boolean isExpired(String url, long maxAge) {
            if (!isExpiredByKey(getCacheKey(url), maxAge)) {
                return false;
            }
            return BeanLoader.getInstance().getCache().isExpired(url, maxAge);
        }

        public synchronized boolean isExpiredByKey(String key, long maxAge) {
            Long time = times.get(key);
            return time == null || System.currentTimeMillis() - time > maxAge;
        }

        /** A url with nothing cached must come from the network. */
        public synchronized boolean isForceRefresh(String url) {
            return !contains(url);
        }

        public synchronized void clear() {
            values.clear();
            times.clear();
        }
    }
}
