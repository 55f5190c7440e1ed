// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves. Only the members the app calls.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Hands a message to the Weibo client. The message sent last is kept (getLastMessage) so the caller
 * can see what went out; the client's answer comes back through doResultIntent as the extra
 * "wb_share_result": 0 success, 1 cancel, anything else failure.
 */
public class WbShareHandler {
    public static final int REQUEST_CODE_SHARE = 32974;

    private static WeiboMultiMessage lastMessage;

    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = true;
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        lastMessage = message;
        if (!registered || !WbSdk.isWbInstall(activity)) {
            return;
        }
        Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY");
        intent.setPackage(WbSdk.WEIBO_PACKAGE);
        if (message.textObject != null) {
            intent.putExtra("text", message.textObject.text);
        }
        if (message.mediaObject != null) {
            intent.putExtra("title", message.mediaObject.title);
            intent.putExtra("actionUrl", message.mediaObject.actionUrl);
        }
        activity.startActivityForResult(intent, REQUEST_CODE_SHARE);
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (callback == null) {
            return;
        }
        if (data == null) {
            callback.onWbShareCancel();
            return;
        }
        int result = data.getIntExtra("wb_share_result", -1);
        if (result == 0) {
            callback.onWbShareSuccess();
        } else if (result == 1) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }

    /** The message handed to shareMessage last, or null. */
    public static WeiboMultiMessage getLastMessage() {
        return lastMessage;
    }
}
