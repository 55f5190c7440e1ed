/*
 * Stand-in for Fresco's animated drawable factory: makes the drawable (an ux) that plays an
 * animated image. The stand-in pipeline (ry) has none.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.facebook.imagepipeline.image.CloseableImage;

public interface yh {

    Drawable b(CloseableImage image);
}
