package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Whether the app may show windows over other apps (the video float window needs it). */
public class OverlayPermissionUtil {

    /** Before Android 6 the manifest permission is enough; from 6 on the user grants it. */
    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
