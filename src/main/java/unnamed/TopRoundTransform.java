/*
 * Glide bitmap transformation that rounds only the top two corners of an image. The radius is
 * given in dp and scaled by the system display density, so 8 dp at density 3.0 gives 24 px. The
 * source is painted through a BitmapShader into a bitmap the size of the source (the requested
 * output size is not used), first as a rounded rectangle and then with square patches over the two
 * bottom corners. The cache key, equals and hashCode all depend on the radius.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ThumbnailUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class TopRoundTransform extends BitmapTransformation {

    private float radius;

    public TopRoundTransform(int dp) {
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        return cropTopRound(pool, toTransform);
    }

    private Bitmap cropTopRound(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        int width = source.getWidth();
        int height = source.getHeight();

        // Reuses a pooled bitmap of the source size when one is available, otherwise allocates a
        // new one.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Bitmap result = ThumbnailUtils.extractThumbnail(bitmap, source.getWidth(), source.getHeight());

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, width, height);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The paint is shader-filled, so the corner patches below copy the source pixels instead
        // of a flat color.
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 底部两个角用直角覆盖, 只保留顶部圆角
        canvas.drawRect(0, height - radius, radius, height, paint);
        canvas.drawRect(width - radius, height - radius, width, height, paint);

        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Including the rounded radius keeps transforms with different radii apart in the disk
        // cache; a 24.0 px radius adds 24.
        String radiusData = "com.tortemex.news2.util.imageload.loader.glide.transform.GlideTopRoundTransform" + Math.round(radius);
        messageDigest.update(radiusData.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TopRoundTransform && ((TopRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return "com.tortemex.news2.util.imageload.loader.glide.transform.GlideTopRoundTransform".hashCode() + Math.round(radius);
    }
}
