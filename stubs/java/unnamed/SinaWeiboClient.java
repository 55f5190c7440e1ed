// Stand-in for the old Sina Weibo web-authorization SDK (its classes under the names the app uses), which no registry serves. Only the members the app calls.
package unnamed;

/**
 * The app's Weibo client: app key, secret and redirect address, and the token it signs requests
 * with. Key and secret come from the system properties weibo.app.key and weibo.app.secret; the
 * web addresses from weibo.oauth.base and weibo.api.base, so runs point them at this machine.
 */
public class SinaWeiboClient {
    private static final SinaWeiboClient INSTANCE = new SinaWeiboClient();

    private SinaAccessToken accessToken;

    public static SinaWeiboClient getInstance() {
        return INSTANCE;
    }

    public static String getAppKey() {
        return System.getProperty("weibo.app.key", "YOUR_WEIBO_APP_KEY");
    }

    public static String getAppSecret() {
        return System.getProperty("weibo.app.secret", "YOUR_WEIBO_APP_SECRET");
    }

    public static String getRedirectUrl() {
        return System.getProperty("weibo.redirect.url", "http://m.newsapp.example/sina_callback");
    }

    public static String getOauthBase() {
        return System.getProperty("weibo.oauth.base", "https://api.weibo.com/oauth2/");
    }

    public static String getApiBase() {
        return System.getProperty("weibo.api.base", "https://api.weibo.com/2/");
    }

    public void setAccessToken(SinaAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public SinaAccessToken getAccessToken() {
        return accessToken;
    }
}
