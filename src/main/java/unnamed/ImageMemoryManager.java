package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * The image loader's memory use (Glide's): callers lower it on small devices.
 */
public class ImageMemoryManager {

    public static Glide get(Context context) {
        return Glide.get(context);
    }
}
