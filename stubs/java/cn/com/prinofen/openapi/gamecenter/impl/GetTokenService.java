// Stand-in for the game centre's token exchange service (cn.com.prinofen open API), whose server
// cannot be had: the signed-in user's id and auth code are handed to the game's callback as they
// came, for the game's own server to check.
package cn.com.prinofen.openapi.gamecenter.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.OauthCallbackHolder;
import unnamed.OauthResult;

public class GetTokenService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OauthCallbackHolder.Callback callback = OauthCallbackHolder.callback;
        if (intent != null && callback != null) {
            OauthResult result = new OauthResult();
            result.setCode(0);
            result.setMessage("success");
            result.setUserId(intent.getStringExtra("prinofenId"));
            result.setAuthCode(intent.getStringExtra("Code"));
            OauthCallbackHolder.callback = null;
            callback.onResult(result);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
