/*
 * Decodes a bitmap from the app's assets by name; loadFromAssets and loadBitmap are plain aliases
 * of load.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Images the core SDK ships in its assets; null where an asset is missing.
 */
public class AssetBitmapLoader {

    public static Bitmap load(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            // decodeStream can itself return null for data it cannot decode, so callers get null
            // for missing and undecodable assets alike.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            // The stream is closed on every path, and close errors are swallowed so they never
            // replace the returned bitmap.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static Bitmap loadFromAssets(Context context, String name) {
        return load(context, name);
    }

    public static Bitmap loadBitmap(Context context, String name) {
        return load(context, name);
    }
}
