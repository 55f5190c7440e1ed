package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * A local copy of an H5 page that the preload (PreloadManager) downloaded: the zip
 * "<id><version>.zip" in the preload folder and, once unzipped, the folder "<id><version>" with
 * its index.html.
 */
public class H5ZipResource {

    /** The downloaded zip of this id's recorded version, or null when none is recorded. */
    public File getResourceFile(String id) {
        Map<String, Integer> versions = H5PreloadStore.Companion.readLocalVersions();
        Integer version = versions.get(id);
        if (version == null) {
            return null;
        }
        return new File(StoragePaths.Companion.getH5PreloadDir(), id + version + ".zip");
    }

    /** The index.html unzipped from this zip; it may not exist yet. Null for a null zip. */
    public File getIndexFile(File zipFile) {
        if (zipFile == null) {
            return null;
        }
        return new File(unzipDir(zipFile), "index.html");
    }

    /** Unzips the zip beside itself in the background, so the next opening finds the page. */
    public void prepare(final File zipFile) {
        if (zipFile == null || !zipFile.exists()) {
            return;
        }
        new Thread(() -> {
            try {
                ZipUtil.unzip(zipFile.getPath(), unzipDir(zipFile).getPath());
            } catch (IOException e) {
                AppLogger.verbose("H5ZipResource", "unzip failed: " + e);
            }
        }).start();
    }

    private static File unzipDir(File zipFile) {
        String name = zipFile.getName();
        if (name.endsWith(".zip")) {
            name = name.substring(0, name.length() - 4);
        }
        return new File(zipFile.getParentFile(), name);
    }
}
