/*
 * Stand-in for Fresco's ImageDecodeOptions, made from its builder (ImageDecodeOptionsBuilder).
 */
package com.facebook.imagepipeline.common;

import android.graphics.Bitmap;

public class ImageDecodeOptions {

    public final boolean decodeAllFrames;
    public final Bitmap.Config bitmapConfig;

    public ImageDecodeOptions(ImageDecodeOptionsBuilder<?> builder) {
        decodeAllFrames = builder.decodeAllFrames;
        bitmapConfig = builder.bitmapConfig;
    }
}
