/*
 * Saves one Serializable object to a file with Java serialization, and reads it back. Both
 * directions buffer the file stream and close it through try-with-resources. read and write are
 * short forms of readObject and writeObject.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Reads and writes one serialized object per file (the channel lists' offline caches).
 */
public class ObjectFileIo {

    public static Object readObject(File file) throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            return in.readObject();
        } catch (ClassNotFoundException e) {
            // A missing class becomes an IOException, so callers handle a single exception type.
            throw new IOException(e);
        }
    }

    public static void writeObject(File file, Serializable object) throws IOException {
        File parent = file.getParentFile();
        // Missing parent directories are created first so the file stream can be opened.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeObject(object);
        }
    }

    public static Object read(String path) throws IOException {
        return readObject(new File(path));
    }

    public static void write(File file, Serializable object) throws IOException {
        writeObject(file, object);
    }
}
