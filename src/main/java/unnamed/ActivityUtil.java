package unnamed;

public class ActivityUtil {

    // ---- generated members
    public static android.app.Activity asActivityFromThemeWrapper(android.content.Context arg0) {
        return null;
    }

    public static com.tortemex.news2.bean.video.VideoInfo buildVideoInfo(com.tortemex.news2.channel.entity.ChannelItemBean arg0) {
        return null;
    }

    public static String formatDuration(int arg0) {
        return null;
    }

    public static Object formatDurationMs(long arg0) {
        return null;
    }

    public static Object getFontSizeSetting(android.content.Context arg0) {
        return null;
    }

    public static Object isAutoPlayType(String arg0) {
        return null;
    }

    public static boolean isFinished(com.tortemex.news2.activity.ShareSurveyResultActivity arg0) {
        return false;
    }

    public static boolean isFragmentInvalid(com.tortemex.news2.fragment.ChannelFragment arg0) {
        return false;
    }

    public static void removeFromHistory(com.tortemex.news2.bean.video.VideoInfo arg0) {
        
    }

    public static void setPlayerFlag(com.tortemex.news2.ivideo.MediaPlayerFrameLayout arg0, boolean arg1) {
        
    }

    public static void setVisibility(android.view.View arg0, int arg1) {
        
    }

    public static Object shouldShowTimedAd(android.content.Context arg0, String arg1, int arg2) {
        return null;
    }

    public static void showView(com.tortemex.news2.widget.DanMuLinearLayout arg0) {
        
    }

    /** True when the activity is gone: null or destroyed. */
    public static boolean isDestroyed(android.app.Activity activity) {
        return activity == null || activity.isDestroyed();
    }

    /** True when the activity can no longer show anything: null, finishing or destroyed. */
    public static boolean isActivityInvalid(android.app.Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
