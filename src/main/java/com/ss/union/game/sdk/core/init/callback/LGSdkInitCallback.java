/*
 * Init result callback: success carries four strings, and failure carries a code and a message.
 */
package com.ss.union.game.sdk.core.init.callback;

public interface LGSdkInitCallback {
    void onInitSuccess(String strategyResult, String from, String action, String type);

    void onInitFailed(int code, String message);
}
