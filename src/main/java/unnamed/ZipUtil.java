/*
 * Unpacks zip archives into a directory. The path overload opens the file and closes it once the
 * stream overload returns. The stream overload creates the target, walks the entries in archive
 * order, makes directory entries, and copies each file's bytes in 8 KB chunks. When a bad entry
 * fails the run, entries written before it stay on disk.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks a zip file into a directory, keeping the entries' paths. */
public class ZipUtil {

    public static void unzip(String zipPath, String targetDir) throws IOException {
        try (InputStream in = new FileInputStream(zipPath)) {
            unzip(in, new File(targetDir));
        }
    }

    /** Unpacks the zip read from in into targetDir; an entry that would land outside it fails the whole. */
    public static void unzip(InputStream in, File targetDir) throws IOException {
        targetDir.mkdirs();
        // The trailing separator makes the prefix test match whole path parts: with a target of
        // /a/out, a path /a/outside/x does not count as inside.
        String root = targetDir.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(targetDir, entry.getName());
                // The canonical path resolves '..' and links, so an entry named ../x under /a/out
                // becomes /a/x, lacks the /a/out/ prefix and is refused.
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are created because an archive may list a file before its directory
                // entry, or with no directory entry at all.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    // read returns -1 at the end of the current entry, so each file gets exactly
                    // its own entry's bytes.
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
