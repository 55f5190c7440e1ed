package unnamed;

public class ActivityUtil {

    // ---- generated members
    /** The activity behind a context that wraps it (a themed wrapper), null when there is none. */
    public static android.app.Activity asActivityFromThemeWrapper(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof android.app.Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof android.app.Activity ? (android.app.Activity) context : null;
    }

    public static com.tortemex.news2.bean.video.VideoInfo buildVideoInfo(com.tortemex.news2.channel.entity.ChannelItemBean item) {
        return VideoUtils.buildVideoInfo(item);
    }

    public static String formatDuration(int seconds) {
        return VideoUtils.formatDuration(seconds);
    }

    public static String formatDurationMs(long millis) {
        return VideoUtils.formatDurationMs(millis);
    }

    public static com.tortemex.news2.util.FontSize getFontSizeSetting(android.content.Context context) {
        return VideoUtils.getFontSizeSetting(context);
    }

    /** True when the activity can no longer show anything: null, finishing or destroyed. */
    public static boolean isFinished(android.app.Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static void removeFromHistory(com.tortemex.news2.bean.video.VideoInfo videoInfo) {
        VideoUtils.removeFromHistory(videoInfo);
    }

    public static void setPlayerFlag(com.tortemex.news2.ivideo.MediaPlayerFrameLayout arg0, boolean arg1) {
        
    }

    public static void setVisibility(android.view.View view, int visibility) {
        ActivityStateUtil.setVisibility(view, visibility);
    }

    public static void showView(com.tortemex.news2.widget.DanMuLinearLayout arg0) {
        
    }

    /** True when the activity is gone: null or destroyed. */
    public static boolean isDestroyed(android.app.Activity activity) {
        return activity == null || activity.isDestroyed();
    }
}
