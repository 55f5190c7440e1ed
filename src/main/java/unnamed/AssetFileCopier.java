/*
 * Copies a bundled asset into the app's internal files directory and returns the path of the copy.
 * copyAssetToFiles streams the asset in 1 KB chunks and wraps IO errors in a RuntimeException,
 * which copyAssetAndGetPath catches.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetFileCopier {
    
    /**
     * IO errors inside the copy are rethrown, so null is returned when the copy fails.
     */
    public static String copyAssetAndGetPath(Context context, String assetFileName) {
        try {
            copyAssetToFiles(context, assetFileName);
            return context.getFilesDir().getAbsolutePath() + File.separator + assetFileName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    private static void copyAssetToFiles(Context context, String assetFileName) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File destFile = new File(context.getFilesDir(), assetFileName);
            in = context.getAssets().open(assetFileName);
            // A destination whose length equals the stream's available() count is treated as
            // already copied and left untouched; a missing file has length 0, so it is copied
            // unless that count is also 0.
            if (destFile.length() == in.available()) {
                // has copied before
                return;
            }
            // FileOutputStream truncates an existing copy of a different size before writing.
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            // Both streams are closed whether the copy finished, returned early or threw; close
            // failures are only printed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
