/*
 * Glide transformation that rounds each corner by a fixed pixel radius through
 * TransformationUtils.roundedCorners and ignores the requested output size. Equality, hash and
 * disk cache key all come from the radius, so instances with the same radius share cached results.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds all four corners of a loaded image by a radius in pixels.
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    private static final String ID = "unnamed.RoundedCornersTransformation";

    private final int radius;

    public RoundedCornersTransformation(int radius) {
        // The radius is at least 1: 0 or a negative value becomes 1.
        this.radius = Math.max(1, radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return (ID + radius).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is ID followed by the radius, e.g. radius 8 gives ID + "8" as UTF-8 bytes. It
        // must agree with equals and hashCode, or cached results would mix or miss.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
