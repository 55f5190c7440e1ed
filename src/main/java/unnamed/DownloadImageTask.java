/*
 * Runs the save on a new thread named saveImage. The file comes from Glide's download cache
 * (fetched if not cached), is copied into the news folder under the name fileName builds, and is
 * announced to the media scanner. The path and the error are then handed to a Runnable posted to
 * the main looper, which picks the listener call.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves a picture into the phone's pictures folder: fetched through the image cache, copied to
 * Pictures/news/<name>, announced to the media scanner; the listener is told the saved path or
 * why it failed, on the main thread.
 */
public class DownloadImageTask {

    private final Context context;
    private final SlideImageDownloadUtil.DownloadListener2 listener;
    private final String url;

    public DownloadImageTask(Context context, SlideImageDownloadUtil.DownloadListener2 listener, String url) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.url = url;
    }

    public void execute(final String imageUrl) {
        // A null argument falls back to the url given to the constructor.
        final String source = imageUrl != null ? imageUrl : url;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                String error = null;
                try {
                    // get() blocks this worker until Glide has the file or fails; any failure in
                    // the steps below lands in the catch.
                    File cached = Glide.with(context).downloadOnly().load(source).submit().get();
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "news");
                    // A folder that already exists is used as it is; if creating it fails, the
                    // save ends as a failure with this message.
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IllegalStateException("cannot create " + dir);
                    }
                    File target = new File(dir, fileName(source));
                    // FileOutputStream truncates, so an earlier saved file with the same name is
                    // overwritten.
                    copy(cached, target);
                    path = target.getAbsolutePath();
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                final String savedPath = path;
                final String message = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (savedPath != null) {
                            listener.onSuccess(savedPath);
                        } else {
                            listener.onFailure2(message);
                        }
                    }
                });
            }
        }, "saveImage").start();
    }

    /** The url's last path part, made safe, with .jpg added when it has no extension. */
    static String fileName(String source) {
        String name = Uri.parse(source).getLastPathSegment();
        if (name == null || name.isEmpty()) {
            // A url with no path segment is named by its hash instead.
            name = String.valueOf(Math.abs(source.hashCode()));
        }
        // Any character other than letters, digits, dot, underscore and hyphen becomes an
        // underscore, so a decoded segment like my photo becomes my_photo.
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (!name.contains(".")) {
            name = name + ".jpg";
        }
        return name;
    }

    private static void copy(File from, File to) throws Exception {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
