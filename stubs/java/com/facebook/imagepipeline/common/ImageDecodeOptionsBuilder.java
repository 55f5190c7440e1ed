/*
 * Stand-in for Fresco's ImageDecodeOptionsBuilder: whether every frame of an animated picture is
 * decoded (setDecodeAllFrames) and the bitmap config to decode to (setBitmapConfig).
 */
package com.facebook.imagepipeline.common;

import android.graphics.Bitmap;

public class ImageDecodeOptionsBuilder<T extends ImageDecodeOptionsBuilder> {

    boolean decodeAllFrames;
    Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    @SuppressWarnings("unchecked")
    public T setDecodeAllFrames(boolean decodeAllFrames) {
        this.decodeAllFrames = decodeAllFrames;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setBitmapConfig(Bitmap.Config config) {
        this.bitmapConfig = config;
        return (T) this;
    }
}
