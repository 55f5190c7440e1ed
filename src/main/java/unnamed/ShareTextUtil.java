package unnamed;

import android.text.TextUtils;

/**
 * Texts of a share: the title a share shows is the share title when there is one, else the
 * item's own title.
 */
public class ShareTextUtil {

    public static String firstNonEmpty(String preferred, String fallback) {
        return !TextUtils.isEmpty(preferred) ? preferred : fallback;
    }
}
