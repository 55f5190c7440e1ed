/*
 * Built with with(), files() and listener(), then start() posts onStart and runs prepareAll on a
 * new thread. That thread prepares the paths in order, posting onFileUploaded after each one and
 * onSuccess with the whole list at the end. An IOException or runtime exception stops it and posts
 * onError instead. clearUploads empties the cache folder that prepare writes into.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Prepares picked pictures for upload: on a worker thread each picture is scaled down to at most
 * {@link #MAX_SIDE} pixels a side and saved as a JPEG in the app's upload cache; events reach the
 * listener on the main thread. A file that is no bitmap (a GIF's frames are not re-encoded either)
 * goes on unchanged.
 */
public class UploadBuilder {

    private static final String DIR_NAME = "upload_images";
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<String> paths = new ArrayList<>();
    private UploadEvents listener;

    private UploadBuilder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static UploadBuilder with(Context context) {
        return new UploadBuilder(context);
    }

    public UploadBuilder files(List<String> localPaths) {
        if (localPaths != null) {
            // The list is copied, so later changes by the caller do not reach the worker; a null
            // list keeps the empty one.
            paths = new ArrayList<>(localPaths);
        }
        return this;
    }

    public UploadBuilder listener(UploadEvents events) {
        listener = events;
        return this;
    }

    public void start() {
        post(() -> listener.onStart());
        new Thread(this::prepareAll, "upload-prepare").start();
    }

    /** Deletes the prepared pictures of earlier uploads. */
    public static void clearUploads(Context context) {
        File[] files = getDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }

    private void prepareAll() {
        List<File> result = new ArrayList<>();
        try {
            for (String path : paths) {
                File prepared = prepare(new File(path));
                result.add(prepared);
                post(() -> listener.onFileUploaded(prepared));
            }
            post(() -> listener.onSuccess(result));
        } catch (IOException | RuntimeException e) {
            // Files already prepared stay in the cache, and onSuccess is not posted after an
            // error.
            post(() -> listener.onError(e));
        }
    }

    private File prepare(File source) throws IOException {
        if (!source.isFile()) {
            throw new IOException("no such file: " + source);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size and mime type are read, no pixels.
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0 || "image/gif".equals(bounds.outMimeType)) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles until the longer side fits. A 4000x3000 picture tries 1 (4000),
        // 2 (2000), then 4 (1000), so it decodes at about 1000x750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            return source;
        }
        // The timestamp prefix keeps names apart: photo.png becomes <millis>_photo.png.jpg.
        File target = new File(getDir(context), System.currentTimeMillis() + "_" + source.getName() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            // The bitmap is recycled even when writing fails, which frees its memory.
            bitmap.recycle();
        }
        return target;
    }

    private static File getDir(Context context) {
        // The folder is created on demand under the cache dir, so both prepare and clearUploads
        // find it.
        File dir = new File(context.getCacheDir(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private void post(Runnable event) {
        if (listener != null) {
            // Without a listener nothing is posted, so events are dropped instead of reaching a
            // missing listener.
            mainHandler.post(event);
        }
    }
}
