/*
 * Holds the app's ad addresses and ad switches as mutable static fields. Only splashAdUrl and
 * PAUSE_AD_URL get values here, both built on AppConfig.SERVER. The rest stay null or false until
 * other code assigns them.
 */
package unnamed;

public class UrlConstants {

    public static String adPauseUrl;

    public static String adVideoPatchConfigUrl;

    public static String adVideoPreAndAfterUrl;

    public static boolean advConfigEnabled;

    public static String advConfigUrl;

    public static String advertZipReloadUrl;

    public static String baseUrl;

    public static String clientAdvUrl;

    public static boolean enableAd;

    public static String sendDeviceInfoToAdUrl;

    public static boolean showDownAd;

    public static String splashAdCoverStoryUrl;

    public static String splashAdPreDownloadUrl;

    /**
     * The trailing "?" lets query parameters be appended directly.
     */
    public static String splashAdUrl = AppConfig.SERVER + "/splash_ad?";

    /** The ads shown while a page's video is paused. */
    public static String PAUSE_AD_URL = AppConfig.SERVER + "/pause_ad?";
}
