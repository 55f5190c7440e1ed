package unnamed;

import java.io.File;

/**
 * The bean loader's cached answers, in its primary and secondary folders; clearing the app's
 * cache resets them.
 */
public class MixedCache {

    private final BeanLoader loader;

    public MixedCache(BeanLoader loader) {
        this.loader = loader;
    }

    /** Deletes every cached answer. */
    public void reset() {
        clear(loader.getConfig().getPrimaryDir());
        clear(loader.getConfig().getSecondaryDir());
    }

    private static void clear(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().startsWith("bean_")) {
                file.delete();
            }
        }
    }
}
