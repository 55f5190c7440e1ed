package unnamed;

public class ThemeUtil {

    // ---- generated members
    public static void applyNightMode(Object arg0) {
        
    }

    public static void applyTheme() {
        
    }

    public static void getPageNightMode() {
        
    }

    public static void isDarkTheme(android.content.Context arg0) {
        
    }

    public static boolean isFollowSystemNightMode() {
        return false;
    }

    public static boolean isFollowingSystem() {
        return false;
    }

    public static boolean isNightMode() {
        return false;
    }

    public static Object isNightModeInUse() {
        return null;
    }

    public static boolean isNightSelected() {
        return false;
    }

    public static boolean isNightTheme() {
        return false;
    }

    public static Object isSpecialTheme() {
        return null;
    }

    public static Object isSystemNightMode() {
        return null;
    }

    public static void reportModeSelected(String arg0) {
        
    }

    public static void switchMode(String arg0) {
        
    }

    public static void switchTheme(String arg0) {
        
    }
}
