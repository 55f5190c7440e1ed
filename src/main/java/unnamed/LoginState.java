package unnamed;

public class LoginState {

    // ---- generated members
    public static java.util.Map<String, Boolean> b = new java.util.HashMap<>();

    public static Object c;

    public static boolean changed;

    public static boolean checkPending;

    public static boolean isLoggedIn;

    public static Object listener;

    public static boolean subListLoaded;

    public static boolean subscriptionChanged;

    public static java.util.Map<String, Boolean> userStates = new java.util.HashMap<>();

    public static void a(com.tortemex.news2.activity.MySubscriptionActivity arg0) {
        
    }

    public static void a(com.tortemex.news2.activity.MySubscriptionActivity arg0, Object arg1) {
        
    }

    public static Object addSubscribe(String arg0, boolean arg1) {
        return null;
    }

    public static boolean canEarnScore(String arg0) {
        return false;
    }

    /**
     * Checks whether the user is still logged in and tells the callback; the callback stays in
     * {@link #listener} until the screen that asked goes away.
     */
    public static void checkLogin(android.content.Context context, LoginStateListener callback) {
        listener = callback;
        callback.onLoginStateChanged(UserAccountPrefs.getInstance().isLoggedIn());
    }

    public static boolean isSubscribed(String arg0) {
        return false;
    }

    public static Object loadSubList(com.tortemex.news2.activity.MySubscriptionNewActivity arg0) {
        return null;
    }

    public static void removeSubscribe(String arg0, boolean arg1) {
        
    }

    public static void setLoggedIn(boolean loggedIn) {
        isLoggedIn = loggedIn;
    }

    public static void subscribe(String arg0, boolean arg1) {
        
    }

    public static void unsubscribe(String arg0, boolean arg1) {
        
    }
}
