/*
 * Sets an image view's layout size from the picture's pixel size, scaled down to fit but never
 * scaled up.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrebex.news.R;

/**
 * Sizes a comment picture: it keeps the picture's ratio and fits it inside the largest comment
 * picture (comment_image_max_width x comment_image_max_height).
 */
public class ImageViewSizeUtil {

    public static void resizeImageView(Context context, ImageView imageView, int height, int width) {
        // Height comes before width in the arguments; a zero or negative size leaves the view
        // unchanged.
        if (imageView == null || width <= 0 || height <= 0) {
            return;
        }
        int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.comment_image_max_width);
        int maxHeight = context.getResources().getDimensionPixelSize(R.dimen.comment_image_max_height);
        // The tighter limit wins, and 1 caps the scale: with limits 300x200, a 600x300 picture
        // gives min(0.5, 0.67) = 0.5, so 300x150, while a 100x50 picture keeps scale 1.
        float scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(0, 0);
        }
        params.width = Math.round(width * scale);
        params.height = Math.round(height * scale);
        imageView.setLayoutParams(params);
    }
}
