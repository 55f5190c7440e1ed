/*
 * Stand-in for Fresco's CloseableStaticBitmap: a decoded still picture (h() is its bitmap).
 * Closing drops the reference; the bitmap stays valid for the views that show it.
 */
package unnamed;

import android.graphics.Bitmap;

public class yl extends yk {

    private Bitmap bitmap;

    public yl(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public synchronized Bitmap h() {
        return bitmap;
    }

    @Override
    public int a() {
        Bitmap b = h();
        return b == null ? 0 : b.getWidth();
    }

    @Override
    public int b() {
        Bitmap b = h();
        return b == null ? 0 : b.getHeight();
    }

    @Override
    public synchronized void close() {
        bitmap = null;
    }
}
