// Stand-in for the old Sina Weibo web-authorization SDK (its classes under the names the app uses), which no registry serves. Only the members the app calls.
package unnamed;

import java.net.URLEncoder;

/** The address of the Weibo authorization page (implicit grant, the token comes back after '#'). */
public class SinaAuthUrlBuilder {

    public String getAuthUrl() {
        try {
            return SinaWeiboClient.getOauthBase() + "authorize?client_id=" + URLEncoder.encode(SinaWeiboClient.getAppKey(), "UTF-8")
                    + "&response_type=token&display=mobile&redirect_uri="
                    + URLEncoder.encode(SinaWeiboClient.getRedirectUrl(), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
