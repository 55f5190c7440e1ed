package unnamed;

public class PadUtil {

    /**
     * A tablet: the screen's smallest width is at least 600dp.
     */
    public static boolean isPad(android.content.Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Sets a screen up for the device before its layout is made: a phone keeps the screen upright
     * unless the screen allows rotation; a tablet turns with the device.
     */
    public static void adapt(android.app.Activity activity, android.content.res.Configuration config, boolean rotatable) {
        if (activity == null || config == null) {
            return;
        }
        if (config.smallestScreenWidthDp < 600 && !rotatable) {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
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
