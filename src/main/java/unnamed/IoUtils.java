/*
 * Static helpers with no shared state. The text methods read and write UTF-8, and I/O failures are
 * returned as null or logged rather than thrown.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.tortemex.news2.IfengNewsApp;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File and stream helpers: text files, copies, the app's download directory, the clipboard.
 */
public class IoUtils {

    public static String readText(File file) {
        // A missing file and a read error both give null, so callers cannot tell the two apart.
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeText(File file, String text) {
        if (file == null || text == null) {
            return;
        }
        // Parent folders are made first because Files.write creates the file but not its folders;
        // an existing file is overwritten.
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.e("IoUtils", "write failed " + file + ": " + e);
        }
    }

    public static void close(Closeable c) {
        closeQuietly(c);
    }

    /**
     * Any exception from close is swallowed, runtime ones included.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }

    public static void copyFile(String from, String to) {
        if (from == null || to == null) {
            return;
        }
        File dest = new File(to);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        // try-with-resources closes both streams whether the copy ends or fails.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            LogUtil.e("IoUtils", "copy failed " + from + ": " + e);
        }
    }

    /** Deletes a file or a directory with all it holds. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because File.delete does not remove a non-empty directory;
        // listFiles gives null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteFile(c);
            }
        }
        file.delete();
    }

    public static File getAppDownloadDir() {
        Context context = IfengNewsApp.getInstance();
        // getExternalFilesDir returns null when external storage is unavailable, and the internal
        // files dir is used instead.
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "download");
        dir.mkdirs();
        return dir;
    }

    public static void clearAppDownloadDir() {
        File dir = getAppDownloadDir();
        // Only the contents are removed; the download folder itself stays.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteFile(c);
            }
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // Null text is copied as an empty string, under the label "text".
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }
}
