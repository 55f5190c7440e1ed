package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Decodes a gif again after its drawable was recycled: from the file the url names (a path or a
 * file: uri). Returns null when there is no such file or it is no gif.
 */
public class GifDrawableFactory {

    public Drawable create(Context context, String url, int width, int height) {
        if (url == null) {
            return null;
        }
        String path = url.startsWith("file:") ? Uri.parse(url).getPath() : url;
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            GifDrawable drawable = new GifDrawable(path);
            if (width > 0 && height > 0) {
                drawable.setBounds(0, 0, width, height);
            }
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }
}
