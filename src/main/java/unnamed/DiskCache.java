package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Objects the app keeps across runs (read and disliked ids, unfolded topics), one file each in
 * the request queue's folder, named after the key (usually the url they belong to).
 */
public class DiskCache {

    private final File dir;

    public DiskCache(File dir) {
        this.dir = dir;
    }

    private File fileFor(String key) {
        return new File(dir, "obj_" + Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    /** Keeps the value under the key; false when it is not serializable or cannot be written. */
    public synchronized boolean save(String key, Object value) {
        if (key == null || !(value instanceof Serializable)) {
            return false;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileFor(key)))) {
            out.writeObject(value);
            return true;
        } catch (Exception e) {
            AppLogger.info("DiskCache", "save " + key + ": " + e.getMessage());
            return false;
        }
    }

    /** Hands the value on to be kept under the url. */
    public boolean send(String url, Object value) {
        return save(url, value);
    }

    /** The value kept under the key, null when there is none or it cannot be read. */
    public synchronized Object readSerializable(String key) {
        if (key == null) {
            return null;
        }
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            AppLogger.info("DiskCache", "read " + key + ": " + e.getMessage());
            return null;
        }
    }

    /** When the value under the key was last saved (ms), 0 when there is none. */
    public synchronized long savedAt(String key) {
        return key == null ? 0 : fileFor(key).lastModified();
    }

    public synchronized void remove(String key) {
        if (key != null) {
            fileFor(key).delete();
        }
    }
}
