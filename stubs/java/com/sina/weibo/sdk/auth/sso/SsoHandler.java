// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves. Only the members the app calls.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/**
 * Sign-in through the Weibo client. Without the client the stand-in fails at once; with it, the
 * client's answer comes back through authorizeCallBack as the extras access_token, uid,
 * refresh_token and expires_in (seconds).
 */
public class SsoHandler {
    public static final int REQUEST_CODE_SSO_AUTH = 32973;

    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        if (!WbSdk.isWbInstall(activity)) {
            listener.onFailure(new WbConnectErrorMessage("not_installed", "Weibo is not installed"));
            return;
        }
        Intent intent = new Intent("com.sina.weibo.action.sdk.auth");
        intent.setPackage(WbSdk.WEIBO_PACKAGE);
        if (WbSdk.getAuthInfo() != null) {
            intent.putExtra("appKey", WbSdk.getAuthInfo().getAppKey());
            intent.putExtra("redirectUri", WbSdk.getAuthInfo().getRedirectUrl());
            intent.putExtra("scope", WbSdk.getAuthInfo().getScope());
        }
        activity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.cancel();
            return;
        }
        String token = data.getStringExtra("access_token");
        if (token == null) {
            listener.onFailure(new WbConnectErrorMessage(data.getStringExtra("error_code"), data.getStringExtra("error")));
            return;
        }
        long expiresIn = data.getLongExtra("expires_in", 0);
        listener.onSuccess(new Oauth2AccessToken(token, data.getStringExtra("uid"),
                data.getStringExtra("refresh_token"), System.currentTimeMillis() + expiresIn * 1000));
    }
}
