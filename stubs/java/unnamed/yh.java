/*
 * Stand-in for Fresco's animated drawable factory: makes the drawable (an ux) that plays an
 * animated image. The stand-in pipeline (ry) has none.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface yh {

    Drawable b(yk image);
}
