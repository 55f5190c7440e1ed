package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.tortemex.news2.IfengNewsApp;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pictures of an article page: finds a picture's file in the image cache and hands it to the page
 * (the article page's setImage(id, src, placeholder, loadMode) and setDocImage(id, src, failed,
 * docId) functions), and loads a picture for sharing.
 */
public class DrawableLoader {

    private static final Map<String, String> KNOWN_FILES = new ConcurrentHashMap<>();
    private static volatile String currentDocId;

    /** Starts the pictures of one document; an empty id is refused. */
    public static void prepareDoc(String docId) {
        if (TextUtils.isEmpty(docId)) {
            throw new IllegalArgumentException("no document id");
        }
        currentDocId = docId;
    }

    public static String getCurrentDocId() {
        return currentDocId;
    }

    /**
     * The cached file of url, or null. Off the main thread the image cache is asked; on it only
     * files already seen are known.
     */
    public static String getCachePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String known = KNOWN_FILES.get(url);
        if (known != null && new File(known).isFile()) {
            return known;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        try {
            Context context = IfengNewsApp.getInstance();
            File file = Glide.with(context).downloadOnly().load(url).onlyRetrieveFromCache(true).submit().get();
            if (file != null && file.isFile()) {
                KNOWN_FILES.put(url, file.getAbsolutePath());
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            // not cached
        }
        return null;
    }

    public static String getCachedPath(String url) {
        return getCachePath(url);
    }

    /** True when path names a file that holds something. */
    public static boolean isCacheValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    public static Bitmap decodeFile(CharSequence path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path.toString());
    }

    /** The picture at url as a drawable; must not run on the main thread. Null when it fails. */
    public static Drawable loadDrawable(Context context, String url) {
        String path = getCachePath(url);
        Bitmap bitmap = null;
        if (path != null) {
            bitmap = BitmapFactory.decodeFile(path);
        } else if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                File file = Glide.with(context).downloadOnly().load(url).submit().get();
                if (file != null) {
                    KNOWN_FILES.put(url, file.getAbsolutePath());
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                }
            } catch (Exception e) {
                bitmap = null;
            }
        }
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /** Puts the picture at path into the element id; a placeholder is shown as such. */
    public static void showImage(WebView view, String elementId, String path, boolean isPlaceholder) {
        call(view, "setImage", elementId, toSrc(path), String.valueOf(isPlaceholder), "");
    }

    /** Like showImage, with the page told how the picture may load (loadMode, e.g. "forceLoad"). */
    public static void showImageWithLoadMode(WebView view, String elementId, String path, boolean isPlaceholder, String loadMode) {
        call(view, "setImage", elementId, toSrc(path), String.valueOf(isPlaceholder), loadMode == null ? "" : loadMode);
    }

    /** Puts a downloaded picture into the element id of document docId, or marks it failed. */
    public static void showDocImage(WebView view, String elementId, String path, boolean failed, String docId) {
        call(view, "setDocImage", elementId, toSrc(path), String.valueOf(failed), docId == null ? "" : docId);
    }

    private static String toSrc(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return path.startsWith("/") ? "file://" + path : path;
    }

    private static void call(WebView view, String function, String... args) {
        if (view == null) {
            return;
        }
        StringBuilder js = new StringBuilder("javascript:window.").append(function).append(" && ").append(function).append("(");
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                js.append(',');
            }
            js.append('\'').append(args[i] == null ? "" : args[i].replace("\\", "\\\\").replace("'", "\\'")).append('\'');
        }
        js.append(')');
        view.loadUrl(js.toString());
    }
}
