/*
 * Stand-in for Fresco's DrawableFactory, the animated drawable factory: makes the drawable (an
 * AnimatedDrawable2) that plays an animated image. The stand-in pipeline has none.
 */
package com.facebook.imagepipeline.drawable;

import android.graphics.drawable.Drawable;

import com.facebook.imagepipeline.image.CloseableImage;

public interface DrawableFactory {

    Drawable createDrawable(CloseableImage image);
}
