/*
 * Stand-in for the OPPO push SDK's support check: the OPPO push channel is there only on OPPO
 * devices; no push server is reached.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public class OppoPushUtils {

    public static boolean isSupportPush(Context context) {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(Build.BRAND);
    }
}
