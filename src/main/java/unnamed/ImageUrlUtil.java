package unnamed;

import android.webkit.URLUtil;

import androidx.annotation.NonNull;

/**
 * 用于图片url处理的工具
 */
public class ImageUrlUtil {

    /** The picture's address without its query (the part the cache keys on); null or empty stays as it is. */
    public static String getPureUrl(String url) {
        if (url == null) {
            return null;
        }
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }

    //获取调整尺寸的url
    public static String getResizedImageUrl(@NonNull String originalUrl, int rWidth, int rHeight) {
        if (!URLUtil.isHttpUrl(originalUrl)) {
            return originalUrl;
        }

        return AppConfig.imageResizeUrl + "/w" + rWidth + "_h" + rHeight + "/" + originalUrl.substring(7);
    }
}
