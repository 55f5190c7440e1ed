/*
 * Converts between dp and pixels using the system display density, and reads screen sizes from the
 * resources of the given app or activity.
 */
package unnamed;

public class DimenUtil {

    /**
     * dipToPx and dp2px are other names for dpToPx; dp2px first narrows its double to float.
     */
    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(double dp) {
        return dpToPx((float) dp);
    }

    /** Density-independent pixels to pixels of this screen, rounded. */
    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive values to nearest: 10dp at density 2.75
        // is 27.5, plus 0.5 gives 28.
        return (int) (dp * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayHeight(com.tortemex.news2.IfengNewsApp app) {
        return app.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight(android.app.Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(android.app.Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /** Pixels of this screen to density-independent pixels, rounded. */
    public static int px2dp(int px) {
        // Example: 28px at density 2.75 is 10.18, plus 0.5, cut to 10.
        return (int) (px / android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
