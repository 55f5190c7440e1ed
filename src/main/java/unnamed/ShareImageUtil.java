/*
 * Static helpers turn share images into the forms a share target needs: a saved PNG path or
 * content URI, small JPEG byte arrays kept under a size cap, a picture with a play icon drawn on
 * it, and bitmaps loaded from a URL. Loaders that use the network check connectivity first,
 * swallow load errors and mostly fall back to a bundled default image. Most byte producers recycle
 * the bitmaps they encode, including some passed in by the caller, so treat an input bitmap as
 * consumed unless a method says otherwise. Size caps are met either by cropping to smaller
 * dimensions or by lowering JPEG quality in steps of 5 down to a floor, where the default image
 * bytes are returned instead.
 */
package unnamed;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.tortemex.news2.IfengNewsApp;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("deprecation")
@NBSInstrumented
public class ShareImageUtil {

    /**
     * Log tag used by the quality-stepping loops below.
     */
    private static String TAG = "bci";

    /**
     * Creates the CookieSyncManager instance and then removes every cookie from the WebView
     * CookieManager. The Activity is used only as a Context.
     */
    public static void clearCookies(Activity mContext) {
        CookieSyncManager
                .createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }


    /**
     * Writes bitmap as a PNG named by the current millisecond count under a fixed subdirectory of
     * the cache directory and returns its absolute path. When fileProvider is set on API 24 or
     * above, it returns a content URI string from getFileUri instead. Returns null for a null
     * bitmap, a missing cache directory or any write error.
     */
    public static String saveBitmap(Bitmap bitmap, boolean fileProvider) {
        if (bitmap == null)
            return null;
        File pictureFile; // 声明文件对象
        FileOutputStream fos = null;

        // The external cache is used when storage is mounted or not removable, and the internal
        // cache otherwise. getExternalCacheDir can still return null, which the next check
        // handles.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            pictureFile = IfengNewsApp.getInstance().getApplicationContext().getExternalCacheDir();
        } else {
            pictureFile = IfengNewsApp.getInstance().getApplicationContext().getCacheDir();
        }
        if (pictureFile == null) {
            return null;
        }
        String dirPath = pictureFile.getPath()
                + "/ifeng";
        String filePath = pictureFile.getPath()
                + "/ifeng" + "/" + System.currentTimeMillis() + ".png";
        String resultPath;
        File mkpath;
        try {
            mkpath = new File(dirPath);
            if (mkpath.exists()) {
                mkpath.delete();
            }
            mkpath.mkdir();
            pictureFile = new File(filePath);
            if (pictureFile.exists()) {
                pictureFile.delete();
            }
            fos = new FileOutputStream(pictureFile);
            // PNG is lossless, so the quality argument 90 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            // From API 24 a file path URI cannot be handed to another app, so a FileProvider URI
            // is returned instead. Below API 24 the plain path is returned even when fileProvider
            // is true.
            if(fileProvider && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                resultPath = getFileUri(IfengNewsApp.getInstance(), pictureFile);
            } else {
                resultPath = filePath;
            }
            return resultPath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so the stream is closed even when compress or
            // flush throws.
            FileUtils.closeQuietly(fos);
        }

        return null;
    }

    /**
     * The authority is the package name plus ".file_provider" and must match the provider declared
     * for the app, or getUriForFile throws IllegalArgumentException. Read access is granted to the
     * one package named in the call, and the method returns null if the file is absent.
     */
    private static String getFileUri(Context context, File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".file_provider", file);
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }

    /**
     * Returns JPEG bytes of a 120x120 center-cropped thumbnail of the image at url. It uses the
     * bundled default image when offline, when url is empty or when loading fails. If the encoding
     * exceeds 1 << 15 = 32768 bytes, the bitmap is cropped again to 75x75 and re-encoded once
     * without a further size check. The working bitmap is recycled before return.
     */
    public static byte[] loadThumbnailBytes(String url, Context context) {
        Bitmap b = null;
        if (NetworkUtil.isNetworkAvailable()) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    Drawable picBg = DrawableLoader.loadDrawable(IfengNewsApp.getInstance(), url);
                    if (picBg != null ) {
                        b = LetterAvatarFactory.drawableToBitmap(picBg);
                        b = ThumbnailUtils.extractThumbnail(b, 120, 120);
                    }
                }
            } catch (Exception e) {
                AppLogger.verbose("Other", "BaseShareUtil exception:" + e.getMessage());
            }
        }
        if (b == null) {
            b = getDefaultBitmap(context);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        if (bytes.length > (1 << 15)) {
            b = ThumbnailUtils.extractThumbnail(b, 75, 75);
            baos.reset();
            b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            bytes = baos.toByteArray();
        }
        b.recycle();
        try {
            baos.close();
        } catch (Exception excep) {
            excep.printStackTrace();
        }
        return bytes;
    }

    public static Bitmap getDefaultBitmap(Context context) {
        return NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.weixin_default);
    }


    /**
     * Applies the same 120x120 crop and 32768-byte rule as loadThumbnailBytes to a bitmap already
     * in hand. A null bitmap yields a null thumbnail, so the default image is used. Only the
     * thumbnail is recycled here.
     */
    public static byte[] toThumbnailBytes(Bitmap bitmap, Context context) {
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, 120, 120);
        if (thumbnail == null) {
            thumbnail = getDefaultBitmap(context);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        if (bytes.length > (1 << 15)) {
            thumbnail = ThumbnailUtils.extractThumbnail(thumbnail, 75, 75);
            baos.reset();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            bytes = baos.toByteArray();
        }
        thumbnail.recycle();
        try {
            baos.close();
        } catch (Exception excep) {
            excep.printStackTrace();
        }
        return bytes;
    }

    /**
     * Appends the current millisecond count directly with no separator, so "abc" becomes "abc"
     * followed by the digits; a null url gives the digits alone.
     */
    public static String appendTimestamp(String url) {
        return url == null ? String.valueOf(System.currentTimeMillis()) : url + System.currentTimeMillis();
    }


    /**
     * Returns JPEG bytes of at most 512000 bytes, or null for a null bitmap, and recycles the
     * input bitmap in every non-null case.
     */
    public static byte[] compressBitmapToBytes(Context context, Bitmap bitmap) {

        if (bitmap == null) return null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] b = baos.toByteArray();
        // 逐步降低质量直到不超过512000字节, 质量降到10时改用默认图片
        while (b.length > (512000)) {
            baos = new ByteArrayOutputStream();
            // quality is lowered before encoding, so retries run at 95, 90 and so on down to 15.
            // The pass at 10 is encoded but always replaced by the default bytes, even when it
            // fits under the cap.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality -= 5, baos);
            b = baos.toByteArray();
            if (quality <= 10) {
                b = getDefaultBytes(context);
                break;
            }
            AppLogger.verbose(TAG, "in getSinaImgBytes b.length is " + b.length);
        }
        try {
            bitmap.recycle();
            baos.close();
        } catch (Exception excep) {
            excep.printStackTrace();
        }
        return b;
    }


    /**
     * Loads the image at url at full size with no fallback, returning null when offline, when url
     * is empty or when loading fails.
     */
    public static Bitmap loadBitmap(String url) {
        Bitmap b = null;
        if (NetworkUtil.isNetworkAvailable()) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    Drawable picBg = DrawableLoader.loadDrawable(IfengNewsApp.getInstance(), url);
                    if (picBg != null ) {
                        b = LetterAvatarFactory.drawableToBitmap(picBg);
                    }
                }
            } catch (Exception e) {
                AppLogger.verbose("Other", "BaseShareUtil exception:" + e.getMessage());
            }
        }
        return b;
    }

    /**
     * Like loadBitmap, but center-crops to 120x120 and substitutes the bundled default image
     * whenever no bitmap was loaded.
     */
    public static Bitmap loadBitmapOrDefault(Context context, String url) {
        Bitmap b = null;
        if (NetworkUtil.isNetworkAvailable()) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    Drawable picBg = DrawableLoader.loadDrawable(IfengNewsApp.getInstance(), url);
                    if (picBg != null ) {
                        b = LetterAvatarFactory.drawableToBitmap(picBg);
                        b = ThumbnailUtils.extractThumbnail(b, 120, 120);
                    }
                }
            } catch (Exception e) {
                AppLogger.verbose("Other", "BaseShareUtil exception:" + e.getMessage());
            }
        }
        if (b == null) {
            b = getDefaultBitmap(context);
        }
        return b;
    }

    /**
     * 制作一张带有播放按钮的图片
     */
    public static byte[] createPlayBytes(Bitmap b, Context context) {
        // The play icon is scaled to a quarter of b's width. When offline, or when b is null and
        // getWidth throws inside the try, no overlay is made and the default image is encoded
        // instead.
        Bitmap startBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ivideo_start);
        Bitmap bitmap = null;
        if (NetworkUtil.isNetworkAvailable()) {
            try {
                int width = b.getWidth() / 4;
                // The height keeps the icon's aspect ratio: a 100x200 icon on a 400-wide base
                // gives width 100 and height 200 * 100 / 100 = 200.
                int height = startBitmap.getHeight() * width / startBitmap.getWidth();
                startBitmap = Bitmap.createScaledBitmap(startBitmap, width, height, true);
                // overlayBitmap recycles both b and the scaled icon, so neither may be drawn after
                // this call.
                bitmap = overlayBitmap(b, startBitmap);
            } catch (Exception e) {
                AppLogger.verbose("Other", "BaseShareUtil exception:" + e.getMessage());
            }
        }
        if (bitmap == null) {
            bitmap = getDefaultBitmap(context);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        byte[] r = baos.toByteArray();
        // The cap here is 31000 bytes, with the same quality steps as compressBitmapToBytes:
        // retries from 95 to 15, then the default bytes at 10.
        while (r.length > (31000)) {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality -= 5, baos);
            r = baos.toByteArray();
            if (quality <= 10) {
                r = getDefaultBytes(context);
                break;
            }
            AppLogger.verbose(TAG, "in createPlayBitmapForWXF b.length is " + r.length);
        }
        try {
            if (bitmap != null) bitmap.recycle();
            if (b != null) b.recycle();
            baos.close();
        } catch (Exception excep) {
            excep.printStackTrace();
        }
        return r;
    }

    /**
     * Encodes the bundled default image as JPEG and crops it to 75x75 only when the first encoding
     * exceeds 32768 bytes.
     */
    public static byte[] getDefaultBytes(Context context) {
        Bitmap bm = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.weixin_default);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        if (b.length > (1 << 15)) {
            bm = ThumbnailUtils.extractThumbnail(bm, 75, 75);
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            b = baos.toByteArray();
        }
        if (bm != null) bm.recycle();
        try {
            baos.close();
        } catch (Exception e) {
        }
        return b;
    }


    /**
     * 在底图中央画上另一张图片
     *
     * @param bmp            加载的base图片
     * @param bitmap_overlay 需要画到上面的图片
     */
    public static Bitmap overlayBitmap(Bitmap bmp, Bitmap bitmap_overlay) {
        // Returns null for a null base. For example, a 400x300 base with a 100x100 overlay puts
        // the overlay's top-left at (150, 100); the result keeps the base size, and an overlay
        // larger than the base gets a negative offset and is clipped. Both inputs are recycled
        // before return.
        if (bmp == null) return null;
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int ol_width = (bmp.getWidth() - bitmap_overlay.getWidth()) / 2;
        int ol_height = (bmp.getHeight() - bitmap_overlay.getHeight()) / 2;

        Bitmap bmBgOverlay = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmBgOverlay);
        // The draw filter turns on anti-aliasing and bitmap filtering for both draws below.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(bmp, 0, 0, null);
        canvas.drawBitmap(bitmap_overlay, ol_width, ol_height, null);
        canvas.save();
        canvas.restore();
        //回收
        bmp.recycle();
        bitmap_overlay.recycle();
        return bmBgOverlay;
    }


    /**
     * 小于128000字节的byte[]
     */
    public static byte[] getOriginalImageBytes(Bitmap bitmap, Context context) {
        // The copy is what gets encoded and recycled, so the caller's bitmap survives. source is
        // kept so it is not recycled if createBitmap hands back the same object.
        Bitmap source = bitmap;
        if (bitmap != null)
            bitmap = Bitmap.createBitmap(bitmap);
        if (bitmap == null) {
            bitmap = getDefaultBitmap(context);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        byte[] r = baos.toByteArray();
        // The floor here is 40: qualities 95 down to 45 are tried, and the pass at 40 is replaced
        // by the default bytes.
        while (r.length > (128000)) {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality -= 5, baos);
            r = baos.toByteArray();
            if (quality <= 40) {
                r = getDefaultBytes(context);
                break;
            }
            AppLogger.verbose(TAG, "in getUnthumbnailImgBytes b.length is " + r.length);
        }
        try {
            if (bitmap != source) bitmap.recycle();
            baos.close();
        } catch (Exception excep) {
            excep.printStackTrace();
        }
        return r;
    }

    /**
     * Loads url as a bitmap through Glide, sized to 300x240, and passes it to callback on success.
     * If the context is not valid, or the load fails or is cleared, callback is never called, so
     * callers cannot rely on it running.
     */
    public static void loadTempImage(final Context context, String url, final ReadyCallback callback) {
        AppLogger.verbose("Other","setTempImageView  " + context);
        if (GlideImageLoader.isContextValid(context)) {
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .override(300, 240)
                    .dontAnimate()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            AppLogger.verbose("Other","setTempImageView onResourceReady");
                            callback.onReady(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                    });
        }
    }

    /**
     * Receives the bitmap from loadTempImage and is called only when the load succeeds.
     */
    public interface ReadyCallback {
        void onReady(Bitmap bitmap);
    }


}
