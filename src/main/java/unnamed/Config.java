package unnamed;

public class Config {

    // ---- generated members
    public static boolean autoPlayEnabled;

    public static Object configurationInfo;

    public static boolean debugMode;

    public static boolean fontSizeChanged;

    public static Object fontSizeRefreshNeeded;

    public static String ifengHotUrl;

    public static Object keepAliveFlag;

    public static String payCallbackUrl;

    public static Object pushMessage;

    public static Object resumeFlag;

    public static Object savedStates;

    public static Object speedMultiplier;

    public static Object splashLinkAnim;

    public static String subStatusUrl;

    public static java.util.List subscriptionItems;

    public static Object setCacheDuration(long arg0) {
        return null;
    }
}
