package unnamed;

public class ActivityUtil {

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

    /** Whether the player plays in the video tab's list (as the list rows set it on their player). */
    public static void setPlayerFlag(com.tortemex.news2.ivideo.MediaPlayerFrameLayout player, boolean isVideoList) {
        player.setIsVideoList(isVideoList);
    }

    public static void setVisibility(android.view.View view, int visibility) {
        ActivityStateUtil.setVisibility(view, visibility);
    }

    /** The scrolling messages show once they have messages to scroll. */
    public static void showView(com.tortemex.news2.widget.DanMuLinearLayout view) {
        setVisibility(view, android.view.View.VISIBLE);
    }

    /** True when the activity is gone: null or destroyed. */
    public static boolean isDestroyed(android.app.Activity activity) {
        return activity == null || activity.isDestroyed();
    }
}
