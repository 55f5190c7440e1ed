package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** File chores of the crash, log-report, splash and certificate code. */
public class FileUtil {

    /** Deletes a file or an empty directory. */
    public static boolean delete(File file) {
        return file != null && file.delete();
    }

    /** Deletes a file, or a directory with everything in it. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** Copies the file's bytes to the target, making the target's folder first when it is missing. */
    public static void copyFile(File from, File to) throws IOException {
        File folder = to.getParentFile();
        if (folder != null && !folder.isDirectory()) {
            folder.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static String readFileToString(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            int n;
            while (read < data.length && (n = in.read(data, read, data.length - read)) > 0) {
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        }
    }

    public static long fileLength(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }

    /** Replaces the file's content with the serialized object. */
    public static void writeObject(File file, Object object) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        }
    }

    public static Object readObject(File file) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        }
    }
}
