// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves. Only the members the app calls.
package com.sina.weibo.sdk.openapi.openapi;

public interface WBRequestListener {
    void onComplete(String response);

    void onWeiboException(String response);
}
