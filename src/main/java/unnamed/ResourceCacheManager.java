package unnamed;

import java.io.File;

import com.tortemex.news2.IfengNewsApp;

/**
 * Files the app makes for itself (recordings, downloaded resources) in one cache folder, which
 * clearing the cache empties.
 */
public class ResourceCacheManager {

    private static final ResourceCacheManager INSTANCE = new ResourceCacheManager();

    public static ResourceCacheManager getInstance() {
        return INSTANCE;
    }

    private File dir() {
        File dir = new File(IfengNewsApp.getInstance().getCacheDir(), "resource");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public File createFile(String name) {
        return new File(dir(), name);
    }

    public void reset() {
        File[] files = dir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
