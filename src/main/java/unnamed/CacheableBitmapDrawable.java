package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** A bitmap drawable the image loader hands out from its memory cache. */
public class CacheableBitmapDrawable extends BitmapDrawable {

    public CacheableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
