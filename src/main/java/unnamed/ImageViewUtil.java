package unnamed;

import android.widget.ImageView;

/** Sets a large picture resource; when it does not fit in memory the view is left empty. */
public class ImageViewUtil {

    public static void setImageResource(ImageView imageView, int resId) {
        try {
            imageView.setImageResource(resId);
        } catch (OutOfMemoryError e) {
            imageView.setImageDrawable(null);
        }
    }
}
