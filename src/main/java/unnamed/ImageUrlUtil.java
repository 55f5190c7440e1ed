package unnamed;

import android.webkit.URLUtil;

import androidx.annotation.NonNull;

/**
 * 用于图片url处理的工具
 */
public class ImageUrlUtil {

    //获取调整尺寸的url
    public static String getResizedImageUrl(@NonNull String originalUrl, int rWidth, int rHeight) {
        if (!URLUtil.isHttpUrl(originalUrl)) {
            return originalUrl;
        }

        return AppConfig.imageResizeUrl + "/w" + rWidth + "_h" + rHeight + "/" + originalUrl.substring(7);
    }
}
