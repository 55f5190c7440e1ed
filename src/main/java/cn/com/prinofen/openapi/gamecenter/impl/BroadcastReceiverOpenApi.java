/*
 * Turns the outcome broadcasts of an authorization flow into calls on the static callback held by
 * OauthCallbackHolder. GetCodeService registers an instance for four actions. A start-game
 * broadcast carrying both a user id and a code starts GetTokenService with them. A missing value,
 * or a cancel, no-network or failed broadcast, is reported at once through the callback, which is
 * then cleared. Every broadcast, matching or not, ends by stopping GetCodeService, whose onDestroy
 * unregisters its receiver.
 */
package cn.com.prinofen.openapi.gamecenter.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.LogUtils;
import unnamed.OauthCallbackHolder;
import unnamed.OauthResult;

public class BroadcastReceiverOpenApi extends BroadcastReceiver {
    private final String tag = "BroadcastReceiverOpenApi";
    /**
     * The constructor overwrites both statics each time, so they always refer to the most recently
     * created receiver and its context.
     */
    public static Context context = null;
    public static BroadcastReceiverOpenApi instance = null;

    public BroadcastReceiverOpenApi(Context mContext) {
        context = mContext;
        instance = this;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("cn.com.prinofen.action.START_GAME")) {
            String userId = intent.getStringExtra("fPrinofenID");
            String authCode = intent.getStringExtra("Code");
            LogUtils.log(tag, "userId:" + userId + ",code:" + authCode);
            // Empty strings count as missing, the same as null. The failure is reported as code -5
            // only when a callback is waiting; otherwise nothing but the log line results.
            if (userId == null || userId.length() == 0 || authCode == null || authCode.length() == 0) {
                if (OauthCallbackHolder.callback != null) {
                    OauthResult oauthResult = new OauthResult();
                    oauthResult.setCode(-5);
                    oauthResult.setMessage("get code fail");
                    LogUtils.log(tag, oauthResult.getCode() + "=" + oauthResult.getMessage());
                    OauthCallbackHolder.callback.onResult(oauthResult);
                    OauthCallbackHolder.callback = null;
                }
            } else {
                // The user id goes out under a different extra key than it arrived with, and the
                // callback is left in place on this path.
                Intent intentAuth = new Intent();
                intentAuth.setClass(context, GetTokenService.class);
                intentAuth.putExtra("prinofenId", userId);
                intentAuth.putExtra("Code", authCode);
                context.startService(intentAuth);
            }
        } else if (intent.getAction().equals("cn.com.prinofen.action.CANCEL_OAUTH")) {
            if (OauthCallbackHolder.callback != null) {
                // Cancel is reported through onCancel, so no OauthResult is built here.
                OauthCallbackHolder.callback.onCancel();
                LogUtils.log(tag, "cancel oauth");
                OauthCallbackHolder.callback = null;
            }
        } else if (intent.getAction().equals("cn.com.prinofen.action.NO_NETWORK_OAUTH")) {
            if (OauthCallbackHolder.callback != null) {
                OauthResult oauthResult = new OauthResult();
                oauthResult.setCode(-1);
                oauthResult.setMessage("please check network");
                OauthCallbackHolder.callback.onResult(oauthResult);
                LogUtils.log(tag, oauthResult.getCode() + "=" + oauthResult.getMessage());
                OauthCallbackHolder.callback = null;
            }
        } else if (intent.getAction().equals("cn.com.prinofen.action.OAUTH_FAILED")) {
            if (OauthCallbackHolder.callback != null) {
                OauthResult oauthResult = new OauthResult();
                oauthResult.setCode(-6);
                oauthResult.setMessage("prinofen login fail");
                LogUtils.log(tag, oauthResult.getCode() + "=" + oauthResult.getMessage());
                OauthCallbackHolder.callback.onResult(oauthResult);
                OauthCallbackHolder.callback = null;
            }
        }
        // Reached after every branch, including unknown actions and reports skipped for lack of a
        // callback, so any broadcast delivered here ends the code-fetching service.
        context.stopService(new Intent().setClass(context, GetCodeService.class));
    }
}
