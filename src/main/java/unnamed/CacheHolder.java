package unnamed;

import java.io.File;

/**
 * The app's object caches, each a {@link DiskCache} in its own folder under the cache root.
 */
public class CacheHolder {

    private final DiskCache customListCache;

    public CacheHolder(File root) {
        customListCache = new DiskCache(new File(root, "custom_list"));
    }

    /** Channel list roots loaded from the server, by the channel's cache key. */
    public DiskCache getCustomListCache() {
        return customListCache;
    }
}
