/*
 * Stand-in for Fresco's ImageDecodeOptions, made from its builder (xf).
 */
package unnamed;

import android.graphics.Bitmap;

public class xe {

    public final boolean decodeAllFrames;
    public final Bitmap.Config bitmapConfig;

    public xe(xf<?> builder) {
        decodeAllFrames = builder.decodeAllFrames;
        bitmapConfig = builder.bitmapConfig;
    }
}
