// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves. Only the members the app calls.
package com.sina.weibo.sdk.openapi.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Reads a user's profile from the Weibo web API (users/show). The base address comes from the
 * system property "weibo.api.base" so that runs point it at this machine.
 */
public class UsersAPI {
    private final String appKey;
    private final Oauth2AccessToken token;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken token) {
        this.appKey = appKey;
        this.token = token;
    }

    public void show(final long uid, final WBRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                try {
                    String base = System.getProperty("weibo.api.base", "https://api.weibo.com/2/");
                    URL url = new URL(base + "users/show.json?uid=" + uid + "&source=" + URLEncoder.encode(appKey, "UTF-8")
                            + "&access_token=" + URLEncoder.encode(token.getToken(), "UTF-8"));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    boolean ok = conn.getResponseCode() == 200;
                    InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while (in != null && (n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    if (ok) {
                        body = out.toString("UTF-8");
                    } else {
                        error = out.toString("UTF-8");
                    }
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                final String fBody = body;
                final String fError = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fBody != null) {
                            listener.onComplete(fBody);
                        } else {
                            listener.onWeiboException(fError);
                        }
                    }
                });
            }
        }).start();
    }
}
