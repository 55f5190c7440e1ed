package unnamed;

public class AppStateUtil {

    // ---- generated members
    public static int dip2px(com.tortemex.news2.activity.ShareSurveyResultActivity arg0, float arg1) {
        return 0;
    }

    public static int dpToPx(android.content.Context arg0, int arg1) {
        return 0;
    }

    public static int getScreenWidth(com.tortemex.news2.activity.ShareSurveyResultActivity arg0) {
        return 0;
    }

    public static boolean isRestricted() {
        return false;
    }

    public static boolean isRotationEnabled() {
        return false;
    }

    public static void onFirstOaid() {
        
    }
}
