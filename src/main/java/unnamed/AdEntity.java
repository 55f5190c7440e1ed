package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * An animated picture (gif or webp) as the image loader hands it to an image view and to the
 * frame callbacks of ImageLoadCallback2: a drawable that plays its frames and can be stopped.
 * The image loader makes the concrete one.
 */
public abstract class AdEntity extends Drawable implements Animatable {
}
