package unnamed;

/**
 * The red-envelope activity as the server last described it (UserTokenPacket fills it from the
 * status request): whether and how its icon shows, and the pages it opens.
 */
public class RedEnvelopConfig {
    /** Where the status and the clipboard-token requests go. */
    public static String statusUrl = System.getProperty("news.server", "http://127.0.0.1:8765") + "/redenvelop/status";
    public static String tokenUrl = System.getProperty("news.server", "http://127.0.0.1:8765") + "/redenvelop/token";

    public static String activeStatus;
    public static String activitiesIconUrl;
    public static boolean showAfterClick;
    public static boolean offMoney;
    public static String hourReward;
    public static boolean showIcon;
    public static String jumpUrl;
    public static String pyramidUrl;
    public static String redpackUrl;
    public static String pushRedpackSwitch;
    public static String pushRedpackTitle;
    public static String pushRedpackUrl;
}
