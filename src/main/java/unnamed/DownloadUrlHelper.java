package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Builds the url a video is downloaded (and its download record kept) under: the play url with the
 * param's guid and length added as query parameters; the play url as it is when the param has none.
 */
public class DownloadUrlHelper {

    public static String buildDownloadUrl(String url, DownloadParam param) {
        if (TextUtils.isEmpty(url) || param == null) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        boolean added = false;
        if (!TextUtils.isEmpty(param.getGuid())) {
            builder.appendQueryParameter("guid", param.getGuid());
            added = true;
        }
        if (!TextUtils.isEmpty(param.getLength())) {
            builder.appendQueryParameter("length", param.getLength());
            added = true;
        }
        return added ? builder.build().toString() : url;
    }
}
