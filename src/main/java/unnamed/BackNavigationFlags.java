package unnamed;

public class BackNavigationFlags {

    // ---- generated members
    public static Object backPressed;

    public static Object fromBack;

    public static boolean isBackNavigation;

    /** A page opened from outside the app (a push, the widget, the resident notification) goes back to the main screen. */
    public static boolean isBackAction(String action) {
        return "action.com.ifeng.news2.push".equals(action) || "action.com.ifeng.news2.widget".equals(action)
                || "action.com.ifeng.news2.alive_notification".equals(action);
    }

    public static Object isRedirectAction(String arg0) {
        return null;
    }
}
