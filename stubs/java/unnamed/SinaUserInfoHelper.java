// Stand-in for the old Sina Weibo web-authorization SDK (its classes under the names the app uses), which no registry serves. Only the members the app calls.
package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Reads the signed-in user's profile (users/show) on the calling thread. */
public class SinaUserInfoHelper {

    /** openid is "<uid>_ext"; returns the answer text, or null when the request fails. */
    public static String requestUserInfo(Context context, String openid, SinaAccessToken token) {
        String uid = openid != null && openid.endsWith("_ext") ? openid.substring(0, openid.length() - 4) : openid;
        try {
            URL url = new URL(SinaWeiboClient.getApiBase() + "users/show.json?uid=" + URLEncoder.encode(String.valueOf(uid), "UTF-8")
                    + "&access_token=" + URLEncoder.encode(token.getToken(), "UTF-8"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static String parseNickName(String json) throws Exception {
        return new JSONObject(json).optString("screen_name", "");
    }

    public static String parseAvatarUrl(String json) throws Exception {
        return new JSONObject(json).optString("avatar_large", "");
    }
}
