package unnamed;

public class PadUtil {

    /**
     * A tablet: the screen's smallest width is at least 600dp.
     */
    public static boolean isPad(android.content.Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The screen's content is laid out under the status bar (StatusBarUtil's translucent type), so
     * a placeholder or padding must leave room for the bar.
     */
    public static boolean isImmersiveStatusBar(android.app.Activity activity) {
        return activity != null && (activity.getWindow().getDecorView().getSystemUiVisibility()
                & android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }
}
