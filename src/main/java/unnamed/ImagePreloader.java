package unnamed;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.tortemex.news2.IfengNewsApp;

/** Fetches a list's images ahead of their rows into Glide's cache, so the rows show them at once. */
public class ImagePreloader {
    private static final ImagePreloader INSTANCE = new ImagePreloader();

    public static ImagePreloader getInstance() {
        return INSTANCE;
    }

    /** owner is the screen the image is fetched for. */
    public void preload(CharSequence url, Object owner) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(IfengNewsApp.getInstance()).load(url.toString()).preload();
    }
}
