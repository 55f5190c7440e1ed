/*
 * Display and system helpers that read a context's resources: dp-to-pixel conversion, screen size
 * in pixels, status bar height and the auto-rotate setting. Several methods only delegate to
 * dip2px or getStatusBarHeight, so changing those two changes every alias with them.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

public class AppStateUtil {

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds non-negative results to the nearest pixel; 10dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** The system status bar's height, 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the resource does not exist, which selects the 0 result.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int statusBarHeight(Context context) {
        return getStatusBarHeight(context);
    }

    public static int getStatusBarPlaceholderHeight(Context context) {
        return getStatusBarHeight(context);
    }

    public static boolean isRestricted() {
        return false;
    }

    /** The system's auto-rotate setting is on. */
    public static boolean isRotationEnabled() {
        // An unset value defaults to 0 and counts as off; the read goes through the application's
        // resolver, not a passed context.
        return android.provider.Settings.System.getInt(com.tortemex.news2.IfengNewsApp.getInstance().getContentResolver(),
                android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }
}
