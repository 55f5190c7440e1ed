/*
 * Blocking HTTP GET helper; call it off the main thread, where Android forbids network access.
 */
package com.video.videosdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPRequestConfig {
    private static final int TIMEOUT_MS = 10 * 1000;

    /** GETs the url and returns the body as UTF-8 text, or null on any failure or non-2xx answer. */
    public static String sendRequest(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // getResponseCode sends the request. Connecting and each read may each wait up to 10
            // seconds, so a slow server can block the caller for longer than that.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Throwable t) {
            return null;
        } finally {
            // This runs on every path, including the early null for a non-2xx code, so disconnect
            // is called whenever a connection was opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
