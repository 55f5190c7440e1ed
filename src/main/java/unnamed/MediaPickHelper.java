package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.tortemex.news2.photo_text_live.VideoRecordActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The pictures and videos a photo-text live reply carries: the camera, the gallery, the video
 * picker and the recorder are opened for the screen's result (requests 1 camera, 2 gallery,
 * 3 recorder, 4 video); a picked file's path and length are looked up, a photo is scaled down
 * before upload, and previews are decoded small.
 */
public class MediaPickHelper {

    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_GALLERY = 2;
    public static final int REQUEST_RECORDER = 3;
    public static final int REQUEST_VIDEO = 4;

    /** A photo is uploaded at most this many pixels on its longer side. */
    static final int MAX_IMAGE_SIDE = 1280;

    private static final MediaPickHelper INSTANCE = new MediaPickHelper();

    private File cameraFile;

    public static MediaPickHelper getInstance() {
        return INSTANCE;
    }

    /** Where the camera writes the last photo taken. */
    public File getCameraFile() {
        return cameraFile;
    }

    public void openCamera(Activity activity) {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        cameraFile = new File(dir, "live_photo_" + System.currentTimeMillis());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public void pickVideo(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_VIDEO);
    }

    /** The recording screen at quality 1 (high) or 2 (low). */
    public void openRecorder(Activity activity, int quality) {
        Intent intent = new Intent(activity, VideoRecordActivity.class);
        intent.putExtra("QUALITY", quality);
        activity.startActivityForResult(intent, REQUEST_RECORDER);
    }

    /** The file path of the media row with the given id in the collection, or null. */
    public static String queryPath(Context context, Uri collection, String[] ids) {
        return queryString(context, collection, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns._ID + "=?", ids);
    }

    /** The file path behind a picked content address, or null. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return queryString(context, uri, MediaStore.MediaColumns.DATA, null, null);
    }

    /** The length in milliseconds of the video with the given id, 0 when unknown. */
    public static long queryVideoDuration(Context context, String[] ids) {
        return parseLong(queryString(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.VideoColumns.DURATION, MediaStore.MediaColumns._ID + "=?", ids));
    }

    public static long getVideoDuration(Context context, Uri uri) {
        if (uri == null) {
            return 0;
        }
        return parseLong(queryString(context, uri, MediaStore.Video.VideoColumns.DURATION, null, null));
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String queryString(Context context, Uri uri, String column, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no such row or column
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** Already no larger than an upload needs. */
    public static boolean isImageProcessed(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && Math.max(options.outWidth, options.outHeight) <= MAX_IMAGE_SIDE;
    }

    /** Scales the photo down in place to at most {@link #MAX_IMAGE_SIDE} on its longer side. */
    public static void processImage(String path) {
        if (isImageProcessed(path)) {
            return;
        }
        Bitmap bitmap = decodeThumbnail(path, MAX_IMAGE_SIDE);
        if (bitmap == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(path));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            bitmap.recycle();
        }
    }

    /** Decodes the picture at most maxSide pixels on its longer side; null when it can't be read. */
    public static Bitmap decodeThumbnail(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= maxSide) {
            return bitmap;
        }
        float scale = (float) maxSide / side;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** Lets the gallery list the photo taken. */
    public static void addToGallery(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    public static Bitmap createVideoThumbnail(String path) {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }
}
