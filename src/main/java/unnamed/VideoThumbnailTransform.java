/*
 * Glide transformation that scales a video thumbnail uniformly so its width matches the requested
 * output width, keeping the aspect ratio. On a device with a special screen, or in multi-window
 * mode, the input bitmap is returned unchanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;

/**
 * Glide转化
 */

public class VideoThumbnailTransform extends BitmapTransformation {
    /**
     * Encoded once and fed to every disk cache key, so all instances share one key.
     */
    private static final byte[] keyBytes = "com.tortemex.news2.util.imageload.loader.glide.transform.SmallVideoThumbnailTransform".getBytes(CHARSET);

    /**
     * Weak, so this transform does not keep the context from being collected; get can then return
     * null.
     */
    WeakReference<Context> context = null;
    public VideoThumbnailTransform(Context context) {
        this.context = new WeakReference<Context>(context);
    }
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if(DeviceInfoUtils.hasSpecialScreen() || VideoUtils.isInMultiWindow(context.get())){
            return toTransform;
        }
        AppLogger.verbose("com.tortemex.news2.util.imageload.loader.glide.transform.SmallVideoThumbnailTransform", "getWidth="+toTransform.getWidth()+",getHeight="+toTransform.getHeight() +"outWidth="+outWidth+",outHeight="+outHeight);
        //计算缩放比例, 长宽保持比例
        float sx = (float) outWidth / (float) toTransform.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sx);

        //生成缩略图
        Bitmap result = Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
        AppLogger.verbose("com.tortemex.news2.util.imageload.loader.glide.transform.SmallVideoThumbnailTransform", "resultWidth="+result.getWidth()+",resultHeight="+result.getHeight());

        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(keyBytes);
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal regardless of their context, matching the shared cache key
        // and hashCode.
        return o instanceof VideoThumbnailTransform;
    }

    @Override
    public int hashCode() {
        return "com.tortemex.news2.util.imageload.loader.glide.transform.SmallVideoThumbnailTransform".hashCode();
    }
}
