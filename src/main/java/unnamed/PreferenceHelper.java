package unnamed;

public class PreferenceHelper {

    // ---- generated members
    public static unnamed.PreferenceHelper getInstance() {
        return null;
    }

    public static Object getInstanceFrom(com.tortemex.news2.IfengNewsApp arg0) {
        return null;
    }

    public static String getString(String arg0) {
        return null;
    }

    private boolean loggedIn;

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public static Object newEditor() {
        return null;
    }

    public static Object saveBoolean(String arg0, boolean arg1) {
        return null;
    }
}
