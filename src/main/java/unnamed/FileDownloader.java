/*
 * Runs HTTP transfers on one shared cached thread pool and reports each outcome through the
 * main-thread Handler. download targets a .apk file in the SDK save folder and refuses a second
 * start for a url already in DOWNLOADING until the first attempt ends. fetch reads a url's body to
 * the end, writing it to a file only when a path is given. Both hand the transfer to save and the
 * result to answer, so any exception from save reaches the callback as onError instead of escaping
 * the worker thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dordevel.ffadsdk.Common.Constants.FFBuildConfig;
import com.dordevel.ffadsdk.Common.Util.FileDownloadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads of the ad SDK: an app's file into the SDK's download folder, or a tracking address
 * fetched and dropped. Answers on the main thread.
 */
public class FileDownloader {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Urls with a download in flight. It is synchronized because the caller's thread adds to it
     * while worker threads remove from it.
     */
    private static final Set<String> DOWNLOADING = Collections.synchronizedSet(new HashSet<String>());

    public static boolean isDownloading(String url) {
        return DOWNLOADING.contains(url);
    }

    /** Downloads url to a file named after its MD5 in the SDK's download folder. */
    public static void download(final Context context, final String url, final DownloadCallback<File> callback) {
        // Set.add returns false when the url is already present, so a repeated call starts no
        // worker and never calls its callback.
        if (!DOWNLOADING.add(url)) {
            return;
        }
        final File file = new File(FileDownloadUtils.getDefaultSaveRootPath(context), FileDownloadUtils.md5(url) + ".apk");
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    save(url, file);
                    answer(callback, file, null);
                } catch (Exception e) {
                    // Removes a partly written file so a failed download leaves no truncated .apk
                    // behind.
                    file.delete();
                    answer(callback, null, e);
                } finally {
                    // Runs on success and on failure once the answer is posted (not once it has
                    // run), after which the same url can be downloaded again.
                    DOWNLOADING.remove(url);
                }
            }
        });
    }

    /** Fetches url (a tracking address), saving nothing unless a path is given. */
    public static void fetch(Context context, final String url, final String path, final DownloadCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no path, save still reads the whole body but keeps none of it, and
                    // onFinish receives null.
                    File file = path == null ? null : new File(path);
                    save(url, file);
                    answer(callback, file, null);
                } catch (Exception e) {
                    answer(callback, null, e);
                }
            }
        });
    }

    /**
     * Posts to the main looper so onError and onFinish run on the UI thread; with a null callback
     * the outcome is dropped.
     */
    @SuppressWarnings("unchecked")
    private static void answer(final DownloadCallback callback, final File file, final Exception error) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onFinish(file);
                }
            }
        });
    }

    private static void save(String url, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(FFBuildConfig.localize(url)).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // Codes of 400 and up become an IOException, which the callers turn into onError; any
            // lower code goes on to read the body.
            if (connection.getResponseCode() >= 400) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            FileOutputStream out = null;
            try {
                if (file != null) {
                    // Creates any missing folders so the FileOutputStream can open the file.
                    file.getParentFile().mkdirs();
                    out = new FileOutputStream(file);
                }
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (out != null) {
                        out.write(buf, 0, n);
                    }
                }
            } finally {
                // The nested finally closes the output stream even when in.close throws.
                try {
                    in.close();
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
        } finally {
            // Runs even when the status check throws, so the connection is released on every path.
            connection.disconnect();
        }
    }
}
