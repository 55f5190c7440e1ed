package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The web views' stored cache of this app.
 */
public class WebCacheUtil {

    /** Deletes the web view cache folders under the app's cache and data folders. */
    public static void clearCache(Context context) {
        File dataDir = context.getCacheDir().getParentFile();
        File[] dirs = {new File(context.getCacheDir(), "WebView"), new File(context.getCacheDir(), "org.chromium.android_webview"),
                new File(dataDir, "app_webview/Cache"), new File(dataDir, "app_webview/Default/HTTP Cache")};
        for (File dir : dirs) {
            if (dir.exists()) {
                FileUtils.deleteRecursively(dir.getAbsolutePath());
            }
        }
    }
}
