package unnamed;

public class ScreenUtil {

    // ---- generated members
    public static boolean installed;

    public static boolean isIfengVideoAppInstalled;

    public static boolean isVideoAppInstalled;

    public static int a(com.tortemex.news2.activity.MySubscriptionActivity arg0, int arg1) {
        return 0;
    }

    public static void checkVideoAppInstalled() {
        
    }

    public static int convertHeight(com.tortemex.news2.activity.ChannelSquareActivity arg0, int arg1) {
        return 0;
    }

    public static Object dip2px(androidx.fragment.app.FragmentActivity arg0, float arg1) {
        return null;
    }

    public static int dpToPx(android.content.Context arg0, double arg1) {
        return 0;
    }

    public static float getMaxScreenBrightness() {
        return 0;
    }

    public static int getScreenDpWidth(android.app.Activity arg0) {
        return 0;
    }

    public static int getScreenHeight(Object arg0) {
        return 0;
    }

    public static int getScreenWidth(android.content.Context arg0) {
        return 0;
    }

    public static int getStatusBarHeight(android.app.Activity arg0) {
        return 0;
    }

    public static boolean hasHuaweiNotch(com.tortemex.news2.activity.SplashActivity arg0) {
        return false;
    }

    public static boolean hasNotch(androidx.fragment.app.FragmentActivity arg0) {
        return false;
    }

    public static boolean hasSpecialScreen() {
        return false;
    }

    public static boolean isLandscape() {
        return false;
    }

    public static boolean isLargeScreen() {
        return false;
    }

    public static void uploadUnikey() {
        
    }
}
