package unnamed;

import android.graphics.Bitmap;

public class BitmapUtil {

    /** Bytes the bitmap's pixels take; 0 for none or a recycled one. */
    public static int getBitmapSize(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        return bitmap.getAllocationByteCount();
    }
}
