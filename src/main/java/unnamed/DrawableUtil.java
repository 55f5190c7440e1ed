package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import com.calrebex.news.R;

import java.io.File;

/**
 * Uris for the image loaders: android.resource://package/id for a resource id, file:// for
 * a file. The names are the callers' several names for these two.
 */
public class DrawableUtil {

    public static Uri fileToUri(File file) {
        return file == null ? null : Uri.fromFile(file);
    }

    public static Uri fromResource(Object resId) {
        return resId instanceof Integer ? getResourceUri((Integer) resId) : null;
    }

    public static Uri getByFile(Object file) {
        if (file instanceof File) {
            return fileToUri((File) file);
        }
        return file instanceof String ? fileToUri(new File((String) file)) : null;
    }

    public static Uri getDrawable(Object resId) {
        return fromResource(resId);
    }

    public static Uri getResourceUri(int resId) {
        // The app's resources live in R's package, the manifest's package.
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + R.class.getPackage().getName() + '/' + resId);
    }

    public static Uri loadDrawable(int resId) {
        return getResourceUri(resId);
    }
}
