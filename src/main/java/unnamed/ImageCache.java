package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Bitmaps kept in memory under a key (a url or a file path), up to an eighth of the heap, beside
 * Glide's own caches: clearMemory empties both, getCacheDir is Glide's disk cache folder.
 */
public class ImageCache {

    private static final ImageCache INSTANCE = new ImageCache();

    private final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private Context context;

    private ImageCache() {
    }

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    public static ImageCache get(Context context) {
        INSTANCE.context = context.getApplicationContext();
        return INSTANCE;
    }

    public static File getCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    public Bitmap get(String key) {
        return key == null ? null : bitmaps.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            bitmaps.put(key, bitmap);
        }
    }

    /** Main thread only, as Glide asks. */
    public void clearMemory() {
        bitmaps.evictAll();
        if (context != null) {
            Glide.get(context).clearMemory();
        }
    }
}
