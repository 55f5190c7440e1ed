package unnamed;

public class BackNavigationFlags {

    // ---- generated members
    public static Object backPressed;

    public static Object fromBack;

    public static boolean isBackNavigation;

    public static Object isBackAction(String arg0) {
        return null;
    }

    public static Object isRedirectAction(String arg0) {
        return null;
    }
}
