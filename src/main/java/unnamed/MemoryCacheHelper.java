package unnamed;

import com.tortemex.news2.IfengNewsApp;

/**
 * Gives the app's image memory cache. Glide's memory cache is on in this app (GlideConfiguration
 * turns it off nowhere), so it is enabled once the application exists.
 */
public class MemoryCacheHelper {
    private static MemoryCache memoryCache;

    public static boolean isEnabled() {
        return IfengNewsApp.getInstance() != null;
    }

    public static synchronized MemoryCache getMemoryCache() {
        if (memoryCache == null && IfengNewsApp.getInstance() != null) {
            memoryCache = new MemoryCache(IfengNewsApp.getInstance());
        }
        return memoryCache;
    }
}
