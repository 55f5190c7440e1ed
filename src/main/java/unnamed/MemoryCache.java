package unnamed;

import android.content.ComponentCallbacks2;
import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * The image loader's memory cache (Glide's memory cache and bitmap pool) of one context.
 */
public class MemoryCache {
    private final Context context;

    public MemoryCache(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Drops what the cache holds, as Android asks at a moderate memory level. */
    public void trim() {
        Glide.get(context).trimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE);
    }
}
