/*
 * Blurs a bitmap in software. blur copies the pixels into an int array, runs three rounds of a
 * horizontal then a vertical sliding-window box blur between two buffers, and writes the result
 * into a new ARGB_8888 bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

/** Blurs a bitmap (three box-blur passes each way, close to a Gaussian) for the user-centre header. */
public class ImageBlur {
    private final Bitmap source;
    private int radius = 10;

    public ImageBlur(Bitmap source) {
        this.source = source;
    }

    public void setRadius(int radius) {
        // Radii below 1 become 1, so 0 or -5 both give a 3-pixel window.
        this.radius = Math.max(1, radius);
    }

    /** A blurred copy of the source; the source is left as it is. Null for a null source. */
    public Bitmap blur() {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, radius, true);
            // Each round reads pixels into tmp and writes back, so after the last vertical pass
            // the result is in pixels again.
            boxBlur(tmp, pixels, w, h, radius, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            int count = 0;
            // The window first covers -r..r with clamping, so edge pixels repeat: with r=1 at the
            // left edge the sum is p0+p0+p1 over a count of 3.
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, clamp(i, len), w, horizontal)];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                count++;
            }
            for (int i = 0; i < len; i++) {
                out[index(line, i, w, horizontal)] = (int) (a / count) << 24 | (int) (red / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
                // Slides the window one step by dropping the pixel at i-r and adding the one at
                // i+r+1, each clamped, which keeps count at 2r+1 without re-summing.
                int pOut = in[index(line, clamp(i - r, len), w, horizontal)];
                int pIn = in[index(line, clamp(i + r + 1, len), w, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
