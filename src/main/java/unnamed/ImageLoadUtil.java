package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrebex.news.R;

/** Loads pictures into image views through Glide, with the app's default picture. */
public class ImageLoadUtil {

    /** Shows the default news picture until a real one is set. */
    public static void loadDefaultImage(Context context, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(R.drawable.img_default_news);
    }

    public static void loadImage(Context context, String url, int placeholderRes, int errorRes, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeholderRes).error(errorRes).into(imageView);
    }
}
