/*
 * Stand-in for Fresco's CloseableStaticBitmap: a decoded still picture (getUnderlyingBitmap() is
 * its bitmap). Closing drops the reference; the bitmap stays valid for the views that show it.
 */
package com.facebook.imagepipeline.image;

import android.graphics.Bitmap;

public class CloseableStaticBitmap extends CloseableImage {

    private Bitmap bitmap;

    public CloseableStaticBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public synchronized Bitmap getUnderlyingBitmap() {
        return bitmap;
    }

    @Override
    public int getWidth() {
        Bitmap b = getUnderlyingBitmap();
        return b == null ? 0 : b.getWidth();
    }

    @Override
    public int getHeight() {
        Bitmap b = getUnderlyingBitmap();
        return b == null ? 0 : b.getHeight();
    }

    @Override
    public synchronized void close() {
        bitmap = null;
    }
}
