/*
 * Real-name verification result: success, or failure with a code and a message.
 */
package com.ss.union.game.sdk.core.realName.callback;

public interface LGRealNameCallback {
    void onSuccess();

    void onFail(int code, String message);
}
