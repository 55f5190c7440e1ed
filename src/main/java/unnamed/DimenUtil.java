package unnamed;

public class DimenUtil {

    public static int dipToPx(float arg0) {
        return dpToPx(arg0);
    }

    public static int dp2px(double arg0) {
        return dpToPx((float) arg0);
    }

    /** Density-independent pixels to pixels of this screen, rounded. */
    public static int dpToPx(float arg0) {
        return (int) (arg0 * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayHeight(com.tortemex.news2.IfengNewsApp arg0) {
        return arg0.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight(android.app.Activity arg0) {
        return arg0.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(android.app.Activity arg0) {
        return arg0.getResources().getDisplayMetrics().widthPixels;
    }

    /** Pixels of this screen to density-independent pixels, rounded. */
    public static int px2dp(int arg0) {
        return (int) (arg0 / android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
