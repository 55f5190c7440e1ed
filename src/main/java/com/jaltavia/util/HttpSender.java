/*
 * Sends an HTTP request for a URL through the shared HttpClientHolder instance. send ignores empty
 * URLs and refuses to run on the main thread. It then dispatches on the configured method. GET
 * passes the URL through unchanged. POST splits the query string off and sends its decoded pairs
 * as form parameters.
 */
package com.jaltavia.util;

import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import unnamed.AppLogger;
import unnamed.HttpClientHolder;

/**
 * HTTP 请求发送工具类
 *
 */
public class HttpSender {

    public static enum RequestMethod { GET, POST }

    /**
     * Defaults to GET, which send routes to sendGet.
     */
    private RequestMethod method = RequestMethod.GET;

    /**
     * Charset used to decode the query string into POST parameters.
     */
    private String encoding = "UTF-8";

    public RequestMethod getMethod() {
        return method;
    }

    public void send(String url) throws IOException {

        // A null or empty URL returns quietly, without an exception.
        if (TextUtils.isEmpty(url))
            return;

        // On the main thread the request is only logged and dropped, and no exception reaches the
        // caller.
        if(Looper.myLooper()== Looper.getMainLooper()){
            AppLogger.error(HttpSender.class.getSimpleName(), "how could you call net request in ui thread!!!");
            return;
        }

        if(method == RequestMethod.GET){
            sendGet(url);
        }
        else if(method == RequestMethod.POST){
            sendPost(url);
        }
    }

    private void sendPost(String url) throws IOException {

        int q = url.indexOf('?');
        String realUrl = q == -1 ? url : url.substring(0, url.indexOf('?'));

        Map<String, String> params = new HashMap<>();

        // URI.create throws IllegalArgumentException for a malformed URL. A repeated name keeps
        // its last value because HashMap.put overwrites.
        List<NameValuePair> pairs = URLEncodedUtils.parse(URI.create(url), encoding);

        if(pairs != null){
            for(int i =0; i<pairs.size(); i++){
                params.put(pairs.get(i).getName(), pairs.get(i).getValue());
            }
        }

        HttpClientHolder.getInstance().post(realUrl, params);
    }

    private void sendGet(String url) throws IOException {

        // GET sends the full URL, query included.
        HttpClientHolder.getInstance().get(url);
    }
}
