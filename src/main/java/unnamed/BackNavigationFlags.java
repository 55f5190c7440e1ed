package unnamed;

public class BackNavigationFlags {

    public static boolean backPressed;

    public static boolean fromBack;

    public static boolean isBackNavigation;

    public static boolean isBackAction(String action) {
        return isRedirectAction(action);
    }

    /**
     * Whether a screen was opened from outside the app (a push, the notification, the widget,
     * another app or a link), so that back leads to the home screen rather than out of the app.
     */
    public static boolean isRedirectAction(String action) {
        return "action.com.ifeng.news2.push".equals(action)
                || "action.com.ifeng.news2.alive_notification".equals(action)
                || "action.com.ifeng.news2.widget".equals(action)
                || "action.com.ifeng.news2.from_app".equals(action)
                || android.content.Intent.ACTION_VIEW.equals(action);
    }
}
