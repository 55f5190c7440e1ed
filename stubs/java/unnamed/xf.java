/*
 * Stand-in for Fresco's ImageDecodeOptionsBuilder: whether every frame of an animated picture is
 * decoded (a(boolean)) and the bitmap config to decode to (a(Config)).
 */
package unnamed;

import android.graphics.Bitmap;

public class xf<T extends xf> {

    boolean decodeAllFrames;
    Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    @SuppressWarnings("unchecked")
    public T a(boolean decodeAllFrames) {
        this.decodeAllFrames = decodeAllFrames;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T a(Bitmap.Config config) {
        this.bitmapConfig = config;
        return (T) this;
    }
}
