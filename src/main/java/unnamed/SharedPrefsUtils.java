package unnamed;

public class SharedPrefsUtils {

    // ---- generated members
    public static String delayEndOpenKey;

    public static String delayEndTimeKey;

    public static boolean getBoolean(android.content.Context arg0, String arg1, boolean arg2) {
        return false;
    }

    public static boolean getBoolean3(com.tortemex.news2.IfengNewsApp arg0, Object arg1, boolean arg2) {
        return false;
    }

    public static int getEditorClickScreenCount() {
        return 0;
    }

    public static Object getInt3(com.tortemex.news2.IfengNewsApp arg0, Object arg1, int arg2) {
        return null;
    }

    public static String getLastPswLoginAccount(com.tortemex.news2.usercenter.activity.AccountLoginActivity arg0) {
        return null;
    }

    public static String getLastSmsLoginAccount(com.tortemex.news2.usercenter.activity.AccountLoginActivity arg0) {
        return null;
    }

    public static long getLong3(com.tortemex.news2.IfengNewsApp arg0, String arg1, long arg2) {
        return 0;
    }

    public static long getSplashAdRequestTimeout(com.tortemex.news2.IfengNewsApp arg0) {
        return 0;
    }

    public static String getString(android.content.Context arg0, String arg1, String arg2) {
        return null;
    }

    public static String getString3(com.tortemex.news2.IfengNewsApp arg0, String arg1, String arg2) {
        return null;
    }

    public static Object isFollowChannelListRefreshNeeded() {
        return null;
    }

    public static boolean isHotNewsPush() {
        return false;
    }

    public static boolean isNonDisturbance() {
        return false;
    }

    public static boolean isNotificationSearchNewWord() {
        return false;
    }

    public static Object isPushAllSettingOn() {
        return null;
    }

    public static void put(android.app.Activity arg0, String arg1, Boolean arg2) {
        
    }

    public static void putBoolean(Object arg0, String arg1, boolean arg2) {
        
    }

    public static void putLong(com.tortemex.news2.IfengNewsApp arg0, String arg1, long arg2) {
        
    }

    public static void putString(Object arg0, String arg1, String arg2) {
        
    }

    public static void setFollowChannelListRefreshNeeded(boolean arg0) {
        
    }

    public static void setHotNewsPush(boolean arg0) {
        
    }

    public static Object setLastPswLoginAccount(com.tortemex.news2.usercenter.activity.AccountLoginActivity arg0, String arg1) {
        return null;
    }

    public static void setLastSmsLoginAccount(com.tortemex.news2.usercenter.activity.AccountLoginActivity arg0, String arg1) {
        
    }

    public static void setNonDisturbance(boolean arg0) {
        
    }

    public static void setNotificationSearchNewWord(boolean arg0) {
        
    }

    public static void setPushAllSetting(boolean arg0) {
        
    }
}
