/*
 * Shares to QQ as a web page, a local image or a mini program, and runs QQ login and logout, all
 * through the SinaShareApi wrapper. The constructor builds the SDK instance and restores the saved
 * token, open id and expiry. setContent stores the item, then setCallback wraps the callback in a
 * QqShareListener and dispatches on the cover URL field. Login saves the returned credentials,
 * fetches the profile, falling back to plain HTTP on error, and separately requests the union id.
 * The activity must forward its results to onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ分享及授权
 */

public class QqShareHandler implements ShareHost {

    Activity activity;
    protected SinaShareApi tencentApi;
    ShareInfo2 shareData;
    /**
     * Only removeCallback assigns this field. The mini program and image paths call onStart on it
     * when they cannot share.
     */
    ShareCallback listener;
    /** 用于QQ登录授权回调 */
    private QqUiListener qqListener;
    /** 用于QQ分享回调 */
    private QqShareListener shareCallback;

    /**
     * Creates the SDK instance from the application context and applies the stored credentials.
     * The activity itself is kept for sharing, login and posting to the UI thread.
     */
    public QqShareHandler(Activity activity) {
        this.activity = activity;
        if (tencentApi == null) {
            tencentApi = createTencentApi(activity.getApplicationContext());
        }
    }

    /**
     * Depends on the SDK's session check, which createTencentApi feeds with the stored
     * credentials.
     */
    @Override
    public Boolean isEnabled() {
        return isSessionValid(activity);
    }

    /**
     * setContent must have run first, and the callback must be a ShareResultListener. A cover URL
     * of "default" shares a web page, "image" a saved bitmap and "miniprogram" a mini program. Any
     * other value starts nothing.
     */
    @Override
    public void setCallback(ShareCallback callback) {
        shareCallback = new QqShareListener((ShareResultListener)callback, shareData.getThumbUrl());
        if("default".equals(shareData.getCoverUrl())) {
            shareWebPage();
        } else if("image".equals(shareData.getCoverUrl())){
            shareImage();
        } else if("miniprogram".equals(shareData.getCoverUrl())) { // 小程序分享
            shareMiniProgram();
        }
    }

    @Override
    public void setContent(ShareInfo2 shareInfo) {
        // The content passes through ShareContentBuilder with this handler's title "tenqq" before
        // it is stored.
        new ShareContentBuilder().share(this.getTitle(), shareInfo);
        shareData = shareInfo;
    }

    @Override
    public ShareInfo2 getContent2() {
        return shareData;
    }

    @Override
    public ShareCallback getCallback() {
        return listener;
    }

    /**
     * This sets rather than removes the listener field.
     */
    @Override
    public void removeCallback(ShareCallback callback) {
        listener = callback;
    }

    /**
     * These hooks map to the account actions: registerCallback starts QQ login with the given
     * callback, ignoring the post flag, and addCallback logs out.
     */
    @Override
    public void registerCallback(ShareCallback callback, boolean post) {
        loginQq(activity, (ShareResultListener) callback);
    }

    @Override
    public void addCallback(ShareCallback callback) {
        logout(this.activity);
    }

    /**
     * 分享小程序
     */
    private void shareMiniProgram() {
        // If the mini program path is empty, nothing is shared and the stored listener gets
        // onStart.
        if(shareData == null
            || shareData.getShareInfo() == null
            || TextUtils.isEmpty(shareData.getShareInfo().getQqMiniProgram())) {
                listener.onStart();
                return;
        }
        final Bundle params = new Bundle();
        putImageUrl(params, true);
        params.putInt("req_type", 7);
        params.putString("title", shareData.getShareText());
        params.putString("targetUrl", shareData.getThumbUrl());
        params.putString("summary", shareData.getTitle());
        params.putString("appName", AppContextHolder.getString(R.string.share_type));
        params.putString("mini_program_appid", "YOUR_QQ_MINI_PROGRAM_APP_ID");
        String qqMiniProgram = shareData.getShareInfo().getQqMiniProgram();
        params.putString("mini_program_path", qqMiniProgram);
        params.putString("mini_program_type", "3");
        tencentApi.shareToQQ(activity, params, shareCallback);
    }

    /**
     * 设置缩略图
     * @param params
     * @param isMiniProgram 是否小程序的预览图，传true
     */
    private void putImageUrl(Bundle params, boolean isMiniProgram) {
        // The preview image comes from the description field. When that is empty, a fixed fallback
        // URL is used, with a different one for mini programs.
        String thumbUrl = shareData.getDescription();
        if(TextUtils.isEmpty(thumbUrl)){
            if (isMiniProgram) {
                thumbUrl = "https://img.example/ucms/2020_27/5BB75A8E2901E774DDC8B42E2FD4341AD55BB442_w870_h700.jpg";
            } else {
                // 默认图兜底
                thumbUrl = "https://img.example/a/2014/0611/defaultNewIcon.png";
            }
            params.putString("imageUrl",thumbUrl);
        }else{
            // QQ分享时去除webp后缀
            if (ImageUrlUtils.isWebp(thumbUrl)) {
                // The ".webp" suffix is removed first, then every remaining "webp". For example,
                // "p/a.jpg.webp" becomes "p/a.jpg", and "img_webp/x.webp" becomes "img_/x".
                thumbUrl = thumbUrl.replace(".webp", "").replace("webp", "");
            }
            params.putString("imageUrl", thumbUrl);
        }
    }

    /**
     * The target link is the thumb URL field and the summary is the item title, the same as in the
     * mini program path.
     */
    private void shareWebPage() {
        final Bundle params = new Bundle();
        putImageUrl(params, false);
        params.putInt("req_type", 1);
        params.putString("title", shareData.getShareText());
        params.putString("targetUrl", shareData.getThumbUrl());
        params.putString("summary", shareData.getTitle());
        params.putString("appName", AppContextHolder.getString(R.string.share_type));
        tencentApi.shareToQQ(activity, params, shareCallback);
    }

    /**
     * 分享图片
     */
    private void shareImage() {
        final Bundle params = new Bundle();
        // The thumbnail bitmap is written to a local file first. If no path comes back, nothing is
        // shared and the stored listener gets onStart.
        String imagePath = ShareImageUtil.saveBitmap(shareData.getThumbnail(), false);
        if (imagePath != null) {
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", imagePath);
            params.putString("appName", AppContextHolder.getString(R.string.share_type));
            tencentApi.shareToQQ(activity, params, shareCallback);
        } else {
            listener.onStart();
        }
    }

    /**
     * QQ分享结果回调
     */
    class QqShareListener implements QqUiListener {

        ShareResultListener callback;

        public QqShareListener(ShareResultListener callback,String imagePath) {
            super();
            this.callback = callback;
        }

        /**
         * On success the current shareData is reposted to the callback on the UI thread.
         */
        @Override
        public void onComplete(Object o) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    callback.onData(shareData);
                }
            });
        }

        @Override
        public void onError(QqUiError qqError) {
            // Error -6, and error -5 when the content is a mini program, go to notifyCancel, which
            // calls onFinish. All other errors go to notifyError, which calls onStart.
            if(qqError.errorCode == -6 || ("miniprogram".equals(shareData.getCoverUrl()) && qqError.errorCode == -5)) {
                activity.runOnUiThread(this::notifyCancel);
            } else {
                activity.runOnUiThread(this::notifyError);
            }
        }

        @Override
        public void onCancel() {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                }
            });
        }

        /** 取消回调 */
        private void notifyCancel() {
            callback.onFinish();
        }

        /** 错误回调 */
        private void notifyError() {
            callback.onStart();
        }
    }

    /**
     * 获取QQ分享的实例对象
     */
    public SinaShareApi createTencentApi(Context context) {
        // The instance is created only once, with a file provider authority made from the package
        // name plus ".file_provider", for example "com.example.app.file_provider". Every call then
        // reapplies the stored credentials.
        if (tencentApi == null) {
            tencentApi = SinaShareApi.createInstance("YOUR_QQ_APP_ID", context, context.getPackageName() + ".file_provider");
        }
        String token = QqLoginPrefs.getAccessToken(context, "tenqq");
        String openId = QqLoginPrefs.getOpenId(context, "tenqq");
        // The expiry is read under the "tenqz_expires" key, which QqAuthListener writes and logout
        // clears. The token and open id use "tenqq".
        long expired = QqLoginPrefs.getExpiresTime(context, "tenqz_expires");

        tencentApi.setOpenId(openId);
        tencentApi.setAccessToken(token,String.valueOf(expired));
        return tencentApi;
    }

    /***
     * 登陆授权
     */
    public void loginQq(Activity activity, ShareResultListener callback){
        // The auth listener is kept in qqListener so that onActivityResult can route request code
        // 11101 to it. It uses the handler's own activity as its context even when another
        // activity starts the login.
        this.qqListener = new QqAuthListener(this.activity, callback);
        tencentApi.login(activity,"all", this.qqListener);
    }

    /** qq登陆结果回调 */
    class QqAuthListener implements QqUiListener {

        Context context;
        ShareResultListener callback;

        QqAuthListener(Context context, ShareResultListener callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onComplete(Object response) {
            final JSONObject jsonResponse = (JSONObject) response;
            // openid, expires_in and access_token must all be present, otherwise the callback gets
            // onNotAuthorized.
            if(jsonResponse.has("openid") && jsonResponse.has("expires_in") && jsonResponse.has("access_token")) {
                try{
                    final String openId = jsonResponse.getString("openid");
                    final String expiresIn = jsonResponse.getString("expires_in");
                    final String accessToken = jsonResponse.getString("access_token");
                    final String unionId = jsonResponse.optString("unionid");
                    // The credentials are saved and applied to the SDK before the user-info
                    // request, which is built from the SDK's current token.
                    QqLoginPrefs.saveExpiresTime(context, Long.valueOf(expiresIn), "tenqz_expires");
                    QqLoginPrefs.saveTokenAndOpenId(context, "tenqq", accessToken, openId);
                    tencentApi.setOpenId(openId);
                    tencentApi.setAccessToken(accessToken,expiresIn);
                    QqUserInfoRequest userInfoRequest = new QqUserInfoRequest(context, tencentApi.getQQToken());
                    // Only the fallback fetchUserInfo uses this URL, when the SDK user-info
                    // request fails.
                    String url = String.format("https://graph.qq.com/user/get_user_info?oauth_consumer_key=%s&access_token=%s&openid=%s&format=json","YOUR_QQ_APP_ID",accessToken,openId);
                    userInfoRequest.getUserInfo(new QqUserInfoListener(context, callback, url));
                    // The union id request runs on its own, and its outcome never reaches the
                    // callback.
                    fetchOpenId(accessToken);
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }else if(callback != null){
                callback.onNotAuthorized(context);
            }
        }

        /**
         * SDK errors and cancellation are both reported as onNotAuthorized.
         */
        @Override
        public void onError(QqUiError qqError) {
            if(callback != null) {
                callback.onNotAuthorized(context);
            }
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                callback.onNotAuthorized(context);
            }
        }
    }

    /**
     * 获取QQ UnionId
     */
    private void fetchOpenId(String token) {
        // Caching is disabled and the body is parsed as plain text rather than JSON.
        String url = "https://graph.qq.com/oauth2.0/me?access_token=" + token + "&unionid=1";
        BeanLoadTask<?, ?, String> idTask = new BeanLoadTask<>(url, new BeanLoadListener<String>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, String> task) {
                try {
                    // Parsing splits the body on colons and then on quotes. For a body of
                    // {"k":"v"}, key[0] is {"k", whose last quote-split piece "k" is not "error".
                    // The last key then splits into "", "v", "}", so id[1] gives "v".
                    String[] key = task.getResult().split(":");
                    String[] id = key[0].split("\"");
                    if("error".equals(id[id.length - 1])) {
                        return;// unionid接口获取失败
                    }
                    id = key[key.length - 1].split("\"");
                    String openId = id[1];
                    // The value comes from the last pair and is saved as the union id. Any
                    // exception is swallowed and nothing is saved: a body without quotes, for
                    // example, makes id[1] go out of range.
                    QqLoginPrefs.saveUnionId(activity, "tenqq", openId);
                } catch (Exception e) {
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, String> task) {

            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, String> task) {

            }
        }, String.class, ResponseParsers.createIdentityTextParser(), 257);
        IfengNewsApp.getBeanLoader().startLoading(idTask.setCacheEnabled(false));
    }

    /**
     * Saves the nickname and avatar from the SDK user-info response, stores the whole JSON when it
     * is not empty, then reports onAuthorized. On error it retries through fetchUserInfo.
     */
    @NBSInstrumented
    class QqUserInfoListener implements QqUiListener {

        private Context context;
        private ShareResultListener callback;
        private String url;

        public QqUserInfoListener(Context context, ShareResultListener callback, String url) {
            this.callback = callback;
            this.context = context;
            this.url = url;
        }

        @Override
        public void onComplete(Object response) {
            JSONObject jsonResponse = (JSONObject) response;
            try {
                // A missing nickname or figureurl_2 field is saved as an empty string rather than
                // skipped.
                String nickname = jsonResponse.has("nickname") ? jsonResponse.getString("nickname") : "";
                String iconurl = jsonResponse.has("figureurl_2") ? jsonResponse.getString("figureurl_2") : "";
                QqLoginPrefs.saveUserNameAndHead(context, "tenqq", nickname, iconurl);

                if (jsonResponse != null) {
                    String userInfoStr = NBSJSONObjectInstrumentation.toString(jsonResponse);
                    if (!TextUtils.isEmpty(userInfoStr)) {
                        QqLoginPrefs.saveUserInfoJson(context,userInfoStr, "tenqq");
                    }
                }

                if (callback != null) {
                    callback.onAuthorized(context);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(QqUiError error) {
            // An SDK failure falls back to a direct HTTP call to the user-info URL built at login.
            fetchUserInfo(context, callback, url);
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Runs a blocking OkHttp call on a new thread, because Android forbids network calls on the
     * main thread. Callbacks are posted to the UI thread only when the context is an Activity;
     * otherwise the profile is saved silently. Unlike the SDK path, the full JSON is not stored.
     */
    private static void fetchUserInfo(final Context context, final ShareResultListener callback, final String url) {
        new Thread() {
            @Override
            public void run() {
                try {
                    final Request request = new Request.Builder().url(url).build();
                    final Response response = HttpClientHolder.getInstance().getClient().newCall(request).execute();
                    final JSONObject jsonResponse = new JSONObject(response.body().string());
                    try {
                        String nickname = jsonResponse.has("nickname") ? jsonResponse.getString("nickname") : "";
                        String iconurl = jsonResponse.has("figureurl_2") ? jsonResponse.getString("figureurl_2") : "";
                        QqLoginPrefs.saveUserNameAndHead(context, "tenqq", nickname, iconurl);
                        if (context instanceof Activity && callback != null) {
                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onAuthorized(context);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    // Network or parse failures report onNotAuthorized. A JSONException while
                    // reading the fields above is only logged.
                    if (callback != null && context instanceof Activity) {
                        e.printStackTrace();
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onNotAuthorized(context);
                            }
                        });
                    }
                }
            }
        }.start();
    }

    /**
     * 退出已授权的QQ
     * */
    public void logout(Activity activity) {
        // Without a network, logout only shows a toast and returns, leaving the SDK session and
        // the saved credentials in place.
        if (!NetworkUtil.isNetworkAvailable()) {
            showToast("网络连接错误");
            return ;
        }
        if (tencentApi != null) {
            tencentApi.logout(activity);
        }
        // Clears the same two keys that createTencentApi restores from, then clears the cookies.
        QqLoginPrefs.clearData(activity, "tenqz_expires");
        QqLoginPrefs.clearLoginData(activity, "tenqq");
        ShareImageUtil.clearCookies(activity);
    }

    public boolean isSessionValid(Context context) {
        return tencentApi.isSessionValid();
    }

    public void showToast(String message) {
        ToastUtil.show(activity, message);
    }

    /**
     * Request code 10103 goes to the share listener and 11101 to the login listener. Other codes
     * are ignored. Each listener is null until setCallback or loginQq has run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10103) {
            SinaShareApi.onActivityResultData(requestCode,resultCode,data,shareCallback);
        } else if (requestCode == 11101) {
            SinaShareApi.onActivityResultData(requestCode,resultCode,data, qqListener);
        }
    }

    @Override
    public String getTitle() {
        return "tenqq";
    }
}
