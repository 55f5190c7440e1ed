/*
 * Fetches an address over HTTP on a new background thread for each start() call, stores the bytes
 * in a file named from the address's hash, then posts the outcome to the main looper. The listener
 * and url are read when start() runs, so they must be set before it. A non-empty cached file is
 * reused without a request.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image at a time into the app's cache (images/ under the cache dir) and tells the
 * listener set before start() the file's path on the main thread, or that it failed.
 */
public class ImageFetcher {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ImageFetchListener listener;
    private String url;
    private String tag;

    public ImageFetcher(Context context) {
        this.context = context;
    }

    public void setListener(ImageFetchListener listener) {
        this.listener = listener;
    }

    public ImageFetcher url(String url) {
        this.url = url;
        return this;
    }

    public ImageFetcher tag(String tag) {
        this.tag = tag;
        return this;
    }

    public void start() {
        // Copied into finals so that setter calls made after start() do not change the fetch
        // already under way.
        final ImageFetchListener l = listener;
        final String u = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = fetch(u);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener the fetch still fills the cache; only the report is
                        // skipped.
                        if (l == null) {
                            return;
                        }
                        if (file != null) {
                            l.onFetched(file.getAbsolutePath());
                        } else {
                            l.onFailed();
                        }
                    }
                });
            }
        }).start();
    }

    /** Where a fetched picture of this address is kept. */
    public static File cachedFile(Context context, String address) {
        // The same address always gives the same name: an address whose hashCode is 255 is stored
        // as images/ff, and one whose hashCode is -1 as images/ffffffff.
        return new File(new File(context.getCacheDir(), "images"), Integer.toHexString(address.hashCode()));
    }

    private File fetch(String address) {
        File file = cachedFile(context, address);
        File dir = file.getParentFile();
        // An empty file counts as absent, so a zero-length leftover is fetched again.
        if (file.exists() && file.length() > 0) {
            return file;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            dir.mkdirs();
            conn = (HttpURLConnection) new URL(address).openConnection();
            // Any status other than 200 fails the fetch before the file is opened.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return file;
        } catch (Exception e) {
            // Removes a partly written file so the length check above cannot later serve it as
            // cached.
            file.delete();
            return null;
        } finally {
            // These cover the paths that returned or threw before the explicit closes.
            FileUtils.closeQuietly(out);
            FileUtils.closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
