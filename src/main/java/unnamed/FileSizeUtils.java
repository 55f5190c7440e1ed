package unnamed;

import java.util.Locale;

/** A size in bytes (as the server sends it, in text) for people: "850K", "12.3M", "1.2G". */
public class FileSizeUtils {

    /** Empty for a missing, unreadable or non-positive size. */
    public static String format(String bytes) {
        long size;
        try {
            size = Long.parseLong(bytes == null ? "" : bytes.trim());
        } catch (NumberFormatException e) {
            return "";
        }
        if (size <= 0) {
            return "";
        }
        if (size < 1024L * 1024L) {
            return Math.max(1, size / 1024L) + "K";
        }
        if (size < 1024L * 1024L * 1024L) {
            return String.format(Locale.US, "%.1fM", size / (1024f * 1024f));
        }
        return String.format(Locale.US, "%.1fG", size / (1024f * 1024f * 1024f));
    }

    /** Bytes taken by the file, or by all files under the folder. */
    public static long getSize(java.io.File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
