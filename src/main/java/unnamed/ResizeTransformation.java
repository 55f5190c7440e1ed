package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Shrinks a loaded image by a sampling factor and blurs it with a radius (the blurred page
 * backgrounds load with radius 25 and sampling 4). With scaleBack the result is drawn at the
 * requested size again; otherwise it stays small and the view stretches it.
 */
public class ResizeTransformation extends BitmapTransformation {
    private static final String ID = "unnamed.ResizeTransformation";

    private final int radius;
    private final int sampling;
    private final boolean scaleBack;

    public ResizeTransformation(int radius, int sampling, boolean scaleBack) {
        this.radius = radius;
        this.sampling = Math.max(1, sampling);
        this.scaleBack = scaleBack;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
        ImageBlur blur = new ImageBlur(small);
        blur.setRadius(radius);
        Bitmap blurred = blur.blur();
        if (scaleBack && outWidth > 0 && outHeight > 0) {
            return Bitmap.createScaledBitmap(blurred, outWidth, outHeight, true);
        }
        return blurred;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResizeTransformation && ((ResizeTransformation) o).radius == radius
                && ((ResizeTransformation) o).sampling == sampling && ((ResizeTransformation) o).scaleBack == scaleBack;
    }

    @Override
    public int hashCode() {
        return (ID + radius + "_" + sampling + "_" + scaleBack).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + "_" + sampling + "_" + scaleBack).getBytes(Charset.forName("UTF-8")));
    }
}
