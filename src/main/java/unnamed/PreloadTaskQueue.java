package unnamed;

import android.text.TextUtils;

/**
 * The queue of document preloads: its log tag, and whether a document is already in the API
 * result cache (then it is not fetched again).
 */
public class PreloadTaskQueue {

    public static final String TAG = "preload";

    public static boolean isAlreadyCached(String id, String type) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return new ApiCacheManager().getCache(id, TextUtils.isEmpty(type) ? "doc" : type) != null;
    }
}
