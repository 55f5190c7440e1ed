/*
 * Sends one share request to Weibo and handles Weibo sign-in. After setContent stores the
 * ShareInfo2, startShare takes the SDK handler, seeds the image list with the description and asks
 * the server for share text and images. Whether or not that request succeeds, shareByType then
 * sends a text, webpage, single-image, multi-image or bitmap message through the handler. Sign-in
 * runs through the SSO handler from registerCallback: it stores token, uid, expiry and refresh
 * token in QqLoginPrefs, then fetches the user's name and avatar before reporting success.
 * onActivityResult forwards every result to the SSO handler and turns result codes for request 600
 * into calls on the callback stored by setCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.SinaShareActivity;
import com.tortemex.news2.bean.WeiboShareinfoBean;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.openapi.WBRequestListener;
import com.sina.weibo.sdk.openapi.openapi.models.User;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

import java.io.File;
import java.util.ArrayList;

/**
 * Sina Weibo sharing and authorization.
 */

public class WeiboShareTarget implements ShareHost {
    private Activity activity;
    private WbShareHandler shareHandler = null;
    /**
     * Image sources for the share: the description added by startShare, or the server's list once
     * loaded. Its size decides between single-image and multi-image sending.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Local file URIs gathered as downloads finish. The multi-image message goes out once this
     * list reaches the size of imagePaths.
     */
    private ArrayList<Uri> imageUris = new ArrayList<>();
    private ShareInfo2 shareParams;
    /**
     * Set by removeCallback and returned by getCallback; null until removeCallback runs.
     */
    private ShareResultListener shareListener;
    /**
     * True only after the server answered with code 0. It makes every text object use the server
     * title instead of the built text, and it picks shareImage over shareWebpage.
     */
    private boolean shareInfoLoaded;
    private SsoHandler ssoHandler;
    private Oauth2AccessToken accessToken;
    private UsersAPI usersApi;
    /**
     * Set by setCallback; receives the request-600 result codes in onActivityResult.
     */
    private ShareCallback authCallbackTarget;

    /**
     * WbSdk.install runs on every construction, before the SSO handler is created, so ssoHandler
     * is set for every instance.
     */
    public WeiboShareTarget(Activity activity) {
        this.activity = activity;

        AuthInfo info = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "http://m.newsapp.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        WbSdk.install(activity, info);
        ssoHandler = new SsoHandler(activity);
    }

    /**
     * Both token and uid must be non-null and the "sina_expires" time must not have passed. Only
     * null is checked, so an empty stored token still counts as enabled.
     */
    @Override
    public Boolean isEnabled() {
        String token = QqLoginPrefs.getAccessToken(activity, "sina");
        String uid = QqLoginPrefs.getOpenId(activity, "sina");
        boolean expired = QqLoginPrefs.isExpired(activity, "sina_expires");
        if (token != null && uid != null && !expired) {
            return true;
        }
        return false;
    }

    /**
     * Keeps the callback for onActivityResult and starts SinaShareActivity with the action
     * "share". The activity is started with startActivity, not for a result.
     */
    @Override
    public void setCallback(ShareCallback callback) {
        this.authCallbackTarget = callback;
        Intent intent;
        intent = new Intent(activity, SinaShareActivity.class);
        intent.setAction("share");
        activity.startActivity(intent);
    }

    /**
     * setContent must have run first, because shareParams is read at once. The description is
     * taken as an image path and appended to whatever imagePaths already holds.
     */
    public void startShare(WbShareHandler shareHandler) {
        this.shareHandler = shareHandler;

        imagePaths.add(shareParams.getDescription());
        loadShareInfo();
    }

    /**
     * Both outcomes end in shareByType, so if the request fails the share still goes ahead with
     * the caller's own data.
     */
    private void loadShareInfo() {
        BeanLoadTask loadTask =
                new BeanLoadTask(buildShareUrl(), new BeanLoadListener<WeiboShareinfoBean>() {
                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, WeiboShareinfoBean> task) {
                        // A null task or result goes to loadFail, which still shares. A non-zero
                        // code clears shareInfoLoaded and shares with the caller's data.
                        if (task != null && task.getResult() != null) {
                            if (task.getResult().getCode() == 0) {
                                shareInfoLoaded = true;
                                WeiboShareinfoBean bean = task.getResult();
                                // With data present, server values replace the caller's: content
                                // becomes the title, imgs becomes imagePaths, and the first image
                                // becomes the description. When imgs is empty, the description is
                                // left empty.
                                if (bean.getData() != null) {
                                    shareParams.setDescription("");
                                    shareParams.setTitle(bean.getData().getContent());
                                    imagePaths = bean.getData().getImgs();
                                    if (!bean.getData().getImgs().isEmpty()) {
                                        shareParams.setDescription(bean.getData().getImgs().get(0));
                                    }
                                }
                            } else {
                                shareInfoLoaded = false;
                            }
                            shareByType();
                            return;
                        }
                        loadFail(task);
                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, WeiboShareinfoBean> task) {
                        // 兼容接口请求失败，调用原分享任务
                        shareByType();
                    }

                    @Override
                    public void postExecut(BeanLoadTask<?, ?, WeiboShareinfoBean> task) {

                    }
                }, WeiboShareinfoBean.class, ResponseParsers.createWeiboShareInfoParser(),
                        257);
        IfengNewsApp.getBeanLoader().execute(loadTask);
    }

    /**
     * A Weibo share URL in the attached share info wins. Otherwise the template is filled with
     * extraText and statTag, where a null or empty statTag becomes the empty string. Either way,
     * UrlBuilder.build produces the final URL.
     */
    private String buildShareUrl() {
        String url = shareParams.getStatTag();
        if (TextUtils.isEmpty(url)) {
            url = "";
        }

        String shareUrl = null;
        if (shareParams.getShareInfo() != null && !TextUtils.isEmpty(shareParams.getShareInfo().getWeiboshareurl())) {
            shareUrl = shareParams.getShareInfo().getWeiboshareurl();
        } else {
            shareUrl = String.format(AppConfig.WEIBO_SHARE_INFO_URL, shareParams.getExtraText(), url);
        }
        return UrlBuilder.build(shareUrl);
    }

    private void shareByType() {
        // Only the "default" and "image" covers send anything. With "default", a null thumbUrl or
        // an empty imagePaths sends plain text; otherwise each path is downloaded. With "image"
        // and a null thumbnail, or with any other cover such as "miniprogram", nothing is sent.
        if ("default".equals(shareParams.getCoverUrl()) ) {
            if (shareParams.getThumbUrl() != null) {
                if (imagePaths.isEmpty()) {
                    shareText(shareParams.getTitle());
                } else {
                    for (String imagePath : imagePaths) {
                        shareImageFromUrl(imagePath);
                    }
                }
            } else {
                shareText(shareParams.getTitle());
            }
        } else if ("image".equals(shareParams.getCoverUrl())) {
            if (shareParams.getThumbnail() != null) {
                shareBitmap(shareParams.getThumbnail());
            }
        }
    }

    /**
     * With more than one path, every result, success or failure, adds exactly one URI, so the
     * count in addImageUri can still be reached. With a single path the downloaded file goes
     * unused: shareImage reads the description, and shareWebpage uses it only as a thumbnail
     * source.
     */
    private void shareImageFromUrl(String imageUri) {
        ImageLoader.loadFile(imageUri, new ImageLoadCallback() {
            @Override
            public void onSuccess(String filePath) {
                if (imagePaths.size() > 1) {
                    String newFilePath = filePath;
                    // A cached file ending in ".0" is copied to a name where only the final
                    // character is dropped and "jpg" appended. For example, "a/b.0" becomes
                    // "a/b.jpg".
                    if (filePath.endsWith(".0")) {
                        newFilePath = filePath.substring(0, filePath.length() - 1) + "jpg";
                        FileUtils.copyFile(filePath, newFilePath);
                    }
                    addImageUri(newFilePath);
                } else {
                    if (shareInfoLoaded) {
                        shareImage();
                    } else {
                        shareWebpage();
                    }
                }
            }

            @Override
            public void onFailure() {
                if (imagePaths.size() > 1) {
                    // A failed download still adds an entry built from an empty path. The total
                    // then still reaches the size of imagePaths and the message is sent.
                    addImageUri("");
                } else {
                    if (shareInfoLoaded) {
                        shareImage();
                    } else {
                        shareWebpage();
                    }
                }
            }
        });
    }

    /**
     * Synchronized because download callbacks may run on different threads. The equality check
     * sends the message when the last URI arrives, for example after the third of three paths.
     */
    synchronized private void addImageUri(String uri) {
        imageUris.add(Uri.fromFile(new File(uri)));
        if (imageUris.size() == imagePaths.size()) {
            shareMultiImage();
        }
    }

    /**
     * Runs ShareContentBuilder with the "sina" key, then stores the request that every share path
     * reads.
     */
    @Override
    public void setContent(ShareInfo2 content) {
        new ShareContentBuilder().share(getTitle(), content);
        shareParams = content;
    }

    @Override
    public ShareInfo2 getContent2() {
        return shareParams;
    }

    @Override
    public ShareCallback getCallback() {
        return shareListener;
    }

    @Override
    public void removeCallback(ShareCallback callback) {
        this.shareListener = (ShareResultListener) callback;
    }

    /**
     * Starts SSO sign-in. AuthCallback stores the result and reports to the given callback.
     */
    @Override
    public void registerCallback(ShareCallback callback, boolean force) {
        ssoHandler.authorize(new AuthCallback(callback, force));
    }

    /**
     * Removes the stored "sina" login data and clears cookies, so isEnabled returns false
     * afterwards.
     */
    @Override
    public void addCallback(ShareCallback callback) {
        // 取消授权
        QqLoginPrefs.clearLoginData(activity, "sina");
        new ShareImageUtil();
        ShareImageUtil.clearCookies(activity);
    }

    /**
     * Sends text only. buildTextObject swaps in the server title when shareInfoLoaded is set.
     */
    private void shareText(String text) {
        TextObject photoContent = new TextObject();
        photoContent.text = text;

        WeiboMultiMessage multiMsg = new WeiboMultiMessage();
        multiMsg.textObject = buildTextObject(text, "");
        shareHandler.shareMessage(multiMsg, false);
    }

    private TextObject buildTextObject(String defaultText, String title) {
        TextObject object = new TextObject();
        object.text = shareInfoLoaded ? shareParams.getTitle() : buildShareText(defaultText, title);
        return object;
    }

    /**
     * Joins a fixed prefix, defaultText, a space, title and a fixed download suffix. shareText
     * passes an empty title, so in that case two spaces come before the suffix.
     */
    private String buildShareText(String defaultText, String title) {
        return "#锦鲤资讯#分享锦鲤资讯：" + defaultText + " " + title + " 来自@锦鲤资讯客户端 https://statistics.appstore.newsapp.example/index.php/api/godownload?app_id=4&d_ch=8092";
    }

    /**
     * Link card: the text object uses shareText and thumbUrl, the page title and description come
     * from shareText and title, and thumbUrl is the link opened. The thumbnail is loaded from the
     * description path with a default fallback, and each call gets a fresh GUID as identify.
     */
    private void shareWebpage() {
        WeiboMultiMessage multiMsg = new WeiboMultiMessage();
        multiMsg.textObject = buildTextObject(shareParams.getShareText(), shareParams.getThumbUrl());

        WebpageObject wbObject = new WebpageObject();
        wbObject.identify = Utility.generateGUID();
        wbObject.title = shareParams.getShareText();
        wbObject.description = shareParams.getTitle();
        wbObject.setThumbImage(ShareImageUtil.loadBitmapOrDefault(this.activity, shareParams.getDescription()));
        wbObject.actionUrl = shareParams.getThumbUrl();
        wbObject.defaultText = "锦鲤资讯";
        multiMsg.mediaObject = wbObject;
        shareHandler.shareMessage(multiMsg, false);
    }

    /**
     * The description path holds the first server image after a successful load, or the caller's
     * value otherwise. The bitmap read from it is compressed into imageData.
     */
    private void shareImage() {
        WeiboMultiMessage multiMsg = new WeiboMultiMessage();
        multiMsg.textObject = buildTextObject(shareParams.getShareText(), shareParams.getThumbUrl());
        ImageObject object = new ImageObject();
        Bitmap bitmap = ShareImageUtil.loadBitmap(shareParams.getDescription());
        object.imageData = ShareImageUtil.compressBitmapToBytes(this.activity, bitmap);
        multiMsg.imageObject = object;
        shareHandler.shareMessage(multiMsg, false);
    }

    private void shareBitmap(Bitmap bitmap) {
        WeiboMultiMessage multiMsg = new WeiboMultiMessage();
        multiMsg.textObject = buildTextObject(shareParams.getShareText(), shareParams.getThumbUrl());
        ImageObject object = new ImageObject();
        object.imageData = ShareImageUtil.compressBitmapToBytes(activity, bitmap);
        multiMsg.imageObject = object;
        shareHandler.shareMessage(multiMsg, false);
    }

    /**
     * Sends every collected URI in one message, including any built from empty paths for failed
     * downloads.
     */
    private void shareMultiImage() {
        WeiboMultiMessage multiMsg = new WeiboMultiMessage();
        multiMsg.textObject = buildTextObject(shareParams.getShareText(),
                shareParams.getThumbUrl());
        MultiImageObject object = new MultiImageObject();
        object.setImageList(imageUris);
        multiMsg.multiImageObject = object;
        shareHandler.shareMessage(multiMsg, false);
    }

    /**
     * Every result reaches the SSO handler first, so sign-in can finish. Request 600 then maps 601
     * to onData with the current request, 602 to onCancel, and any other code to onStart; it is
     * ignored while no callback was set.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            // 处理 SSO 授权返回结果
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (requestCode == 600) {
            if (authCallbackTarget == null) {
                return;
            }
            switch (resultCode) {
                case 601:
                    authCallbackTarget.onData(shareParams);
                    break;
                case 602:
                    authCallbackTarget.onCancel();
                    break;
                default:
                    authCallbackTarget.onStart();
                    break;
            }
        }
    }

    @Override
    public String getTitle() {
        return "sina";
    }


    /**
     * Saves token data only when the session is valid and both token and uid are non-empty, then
     * asks UsersAPI for the profile. A valid session with an empty token or uid reports nothing to
     * the listener.
     */
    class AuthCallback implements WbAuthListener {
        ShareCallback listener;
        private boolean rememberPassword = false;

        public AuthCallback(ShareCallback listener, boolean savePsw) {
            this.listener = listener;
            rememberPassword = savePsw;
        }

        @Override
        public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
            accessToken = oauth2AccessToken;
            if (accessToken.isSessionValid()) {
                String token = accessToken.getToken();
                String uid = accessToken.getUid();
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)) {
                    QqLoginPrefs.saveTokenAndOpenId(activity, "sina", accessToken.getToken(), accessToken.getUid());
                    // Expiry is stored under "sina_expires", the same key isEnabled checks.
                    QqLoginPrefs.saveExpiresTime(activity, Long.valueOf(accessToken.getExpiresTime()), "sina_expires");
                    QqLoginPrefs.saveSinaRefreshToken(activity, accessToken.getRefreshToken());

                    // 获取授权用户相关信息
                    usersApi = new UsersAPI(activity, "YOUR_WEIBO_APP_KEY", accessToken);
                    // The uid is parsed as a long. The listener learns of success only from
                    // UserInfoListener, once the profile arrives.
                    usersApi.show(Long.parseLong(accessToken.getUid()), new UserInfoListener(listener));
                }
            } else {
                listener.onNotAuthorized(activity);
            }
        }

        @Override
        public void cancel() {
            listener.onNotAuthorized(activity);
        }

        /**
         * Shows the SDK's error message before reporting onNotAuthorized, the same report cancel
         * gives.
         */
        @Override
        public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
            ToastUtil.show(activity, wbConnectErrorMessage.getErrorMessage());
            listener.onNotAuthorized(activity);
        }
    }

    /**
     * 微博 Web API 回调接口，获取授权用户信息
     */
    class UserInfoListener implements WBRequestListener {

        private ShareCallback listener;

        public UserInfoListener(ShareCallback listener) {
            this.listener = listener;
        }

        /**
         * Saves the screen name and large avatar under "sina", then reports onAuthorized. An empty
         * response, a null parsed user, or a user with neither name nor avatar returns without
         * calling the listener, so sign-in ends with no report.
         */
        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                // 获取用户信息接口返回 JSON 格式数据，这里须解析为 Java 对象
                User user = User.parse(response);
                if (user != null) {
                    String nickName = user.screen_name;
                    String avatar = user.avatar_large;
                    if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(avatar)) {
                        return;
                    }
                    QqLoginPrefs.saveUserNameAndHead(activity, "sina", nickName, avatar);
                    listener.onAuthorized(activity);
                }
            }
        }

        /**
         * Reports onNotAuthorized, but the token, uid and expiry saved in AuthCallback stay
         * stored, so isEnabled can still return true.
         */
        @Override
        public void onWeiboException(String response) {
            listener.onNotAuthorized(activity);
        }
    }

}
