package unnamed;

public class DensityUtil {

    // ---- generated members
    public static int dip2px(double arg0) {
        return 0;
    }

    public static int dipToPx(float arg0) {
        return 0;
    }

    public static int dipToPx(com.tortemex.news2.activity.OfflineSettingActivity arg0, float arg1) {
        return 0;
    }

    public static Object dp(float arg0) {
        return null;
    }

    public static int dp2px(double arg0) {
        return 0;
    }

    public static float dpToPx(double arg0) {
        return 0;
    }

    public static int getScreenHeight(android.content.Context arg0) {
        return 0;
    }

    public static int getScreenWidth(android.content.Context arg0) {
        return 0;
    }

    public static Object getScreenWidthPx(com.tortemex.news2.IfengNewsApp arg0) {
        return null;
    }

    public static Object pxToDp(int arg0) {
        return null;
    }

    public static float sp2px(float arg0) {
        return 0;
    }

    public static int toPixels(float arg0) {
        return 0;
    }
}
