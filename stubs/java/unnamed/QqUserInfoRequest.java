// Stand-in for the Tencent QQ open SDK (its Tencent API class, here under the name the app uses), which no registry serves. Only the members the app calls.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Reads the signed-in user's profile (user/get_user_info). The base address comes from the system
 * property "qq.graph.base" so that runs point it at this machine.
 */
public class QqUserInfoRequest {
    private final QqToken token;

    public QqUserInfoRequest(Context context, QqToken token) {
        this.token = token;
    }

    public void getUserInfo(final QqUiListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    String base = System.getProperty("qq.graph.base", "https://graph.qq.com/");
                    URL url = new URL(base + "user/get_user_info?format=json&oauth_consumer_key="
                            + URLEncoder.encode(token.getAppId(), "UTF-8")
                            + "&access_token=" + URLEncoder.encode(String.valueOf(token.getAccessToken()), "UTF-8")
                            + "&openid=" + URLEncoder.encode(String.valueOf(token.getOpenId()), "UTF-8"));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    result = new JSONObject(out.toString("UTF-8"));
                } catch (Exception e) {
                    result = new QqUiError(-2, String.valueOf(e.getMessage()), null);
                }
                final Object fResult = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fResult instanceof QqUiError) {
                            listener.onError((QqUiError) fResult);
                        } else {
                            listener.onComplete(fResult);
                        }
                    }
                });
            }
        }).start();
    }
}
