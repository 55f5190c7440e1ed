/*
 * Checks image URLs by file extension, ignoring case, and rewrites some CDN image URLs into 70 by
 * 70 thumbnail URLs.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class ImageUrlUtils {

    public static boolean isGif(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif");
    }

    public static String toThumbnailUrl(String imageUrl) {
        String result = null;

        if (!TextUtils.isEmpty(imageUrl) && imageUrl.matches("http://y[0-3]*\\.imgcdn.example/.*"))
            result = ImageUrlUtil.getResizedImageUrl(imageUrl, 70, 70);

        if (TextUtils.isEmpty(result)) result = imageUrl;

        return result;
    }

    public static boolean isWebp(String url){
        return !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".webp");
    }

    public static boolean isHeic(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".heic");
    }

    @Nullable
    public static String getImageExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Checks run in this order and the first matching suffix wins: "PIC.JPG" gives ".jpg",
        // while a query string after the extension gives null.
        if (isWebp(url)) {
            return ".webp";
        }

        if (isGif(url)) {
            return ".gif";
        }

        final String lowerCase = url.toLowerCase();
        if (lowerCase.endsWith(".jpg")) return ".jpg";
        if (lowerCase.endsWith(".jpeg")) return ".jpeg";
        if (lowerCase.endsWith(".png")) return ".png";
        return null;
    }
}
