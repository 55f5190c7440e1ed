/*
 * Shares content to a WeChat chat session and runs WeChat login through the WeChat open SDK.
 * Sharing mirrors WeChatCircleShare: setContent stores the ShareInfo2, then setCallback chooses
 * text, webpage, video, image or mini-program based on the cover-url field. For a mini-program
 * with a cover, the cover is downloaded first. Login is started by registerCallback, which also
 * stores the listener. login records a random state, and onResp accepts only the SendAuth response
 * with that state, storing its code in QqLoginPrefs. isEnabled reports whether a code is stored,
 * and addCallback calls logout to remove it along with the other wechat login keys.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tortemex.news2.share.BaseShareUtil;
import com.calrebex.news.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

public class WeChatShare implements ShareHost {
    private static final String TAG = "bcs";
    /**
     * Holds the result of the last send; the image-load and mini-program paths set it
     * asynchronously, after setCallback has returned.
     */
    boolean handled = false;
    ShareInfo2 content;
    ShareResultListener listener;
    Activity activity;
    IWXAPI api;
    /**
     * State of the pending login request; null when no login is pending, and cleared as soon as
     * the matching response arrives.
     */
    private String authState;

    public WeChatShare(Activity activity) {
        this.activity = activity;
        if (api == null) {
            api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        }
    }

    @Override
    public Boolean isEnabled() {
        // True only from a successful login that stored an auth code until logout removes it.
        if (getAnotherCode() != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setCallback(final ShareCallback callback) {
        // A null callback stops the call before anything is sent.
        if (callback == null) {
            return;
        }
        final String thumbUrl = content.getThumbUrl();
        handled = false;
        if (api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 553779201) {
            if ("default".equals(content.getCoverUrl())) { // 默认分享类型
                // TextUtils.isEmpty sends both a null and an empty thumb url to the text path.
                if (!TextUtils.isEmpty(thumbUrl)) { // 分享为文章
                    // The loaded path is ignored, and both outcomes send the same request. The URL
                    // comes from getThumbUrl and the preview image from getDescription.
                    ImageLoader.loadFile(content.getDescription(), new ImageLoadCallback() {
                        @Override
                        public void onSuccess(String path) {
                            handled = sendWebpage(thumbUrl, content.getTitle(), content.getShareText(), content.getDescription());
                            if (!handled) {
                                callback.onStart();
                            }
                        }

                        @Override
                        public void onFailure() {
                            handled = sendWebpage(thumbUrl, content.getTitle(), content.getShareText(), content.getDescription());
                            if (!handled) {
                                callback.onStart();
                            }
                        }
                    });
                } else { // 分享为纯文本
                    handled = sendText(content.getTitle());
                }
            } else if ("image".equals(content.getCoverUrl())) { // 直接分享张图
                if (content.getThumbnail() != null) {
                    handled = sendImage(content.getThumbnail());
                }
                if (!handled) {
                    callback.onStart();
                }
            } else if ("miniprogram".equals(content.getCoverUrl())) {
                String cover = content.getDescription();
                if (!TextUtils.isEmpty(cover)) { // 下载封面
                    // The cover is fetched asynchronously and the share is sent from onThumbReady;
                    // this branch never calls the callback, whatever the result.
                    ShareImageUtil.loadTempImage(activity, cover, (bm) -> {
                        this.onThumbReady(bm);
                    });
                } else {
                    // Without a cover, the mini-program is sent with a null bitmap for its
                    // thumbnail.
                    handled = sendMiniProgram(null);
                }
            }
        } else {
            callback.onFinish();
        }
    }

    private void onThumbReady(Bitmap bm) {
        // Only records the send result; this method holds no callback to report a failure to.
        handled =  sendMiniProgram(bm);
    }

    @Override
    public void setContent(ShareInfo2 data) {
        new ShareContentBuilder().share(getTitle(), data);
        content = data;
    }

    @Override
    public ShareInfo2 getContent2() {
        return content;
    }

    @Override
    public ShareCallback getCallback() {
        return listener;
    }

    @Override
    public void removeCallback(ShareCallback callback) {
        this.listener = (ShareResultListener) callback;
    }

    @Override
    public void registerCallback(ShareCallback callback, boolean isPush) {
        // Stores the listener that onResp will notify, then starts the login.
        this.listener = (ShareResultListener) callback;
        login(activity, (ShareResultListener) callback);
    }

    @Override
    public void addCallback(ShareCallback callback) {
        // Removes the wechat login keys, including the auth code that isEnabled checks.
        logout();
    }

    // 发送文字
    private boolean sendText(String text) {
        // Null or empty text returns false without contacting WeChat.
        if (text != null && !(text.length() == 0)) {
            WXTextObject textObj = new WXTextObject();
            textObj.text = text;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = text;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = ShareImageUtil.appendTimestamp("text");
            req.message = msg;
            // WXSceneSession targets a chat, whereas WeChatCircleShare uses the timeline scene.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            return api.sendReq(req);
        }
        return false;
    }

    /*
     * 发送一个多媒体连接到微信
     */
    private boolean sendWebpage(String url, String title, String content, String thumbUrl) {
        if (BaseShareUtil.ArticleType.video.equals(this.content.getArticleType())) {
            return sendVideo(url, title, content, thumbUrl);
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The share text becomes the message title and the title becomes the description.
        msg.title = content;
        msg.description = title;
        msg.thumbData = ShareImageUtil.loadThumbnailBytes(thumbUrl, activity);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareImageUtil.appendTimestamp("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }

    /**
     * 小程序
     */
    private boolean sendMiniProgram(Bitmap bm) {
        // Also guards the asynchronous path, where content is read after the cover download
        // finishes.
        if (content == null) {
            return false;
        }
        final String thumbUrl = content.getThumbUrl();
        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        if (!TextUtils.isEmpty(thumbUrl)) {
            // Left unset when the thumb url is null or empty.
            miniProgramObject.webpageUrl = thumbUrl;
        }
        miniProgramObject.userName = "YOUR_MINI_PROGRAM_ID";
        // Debug builds send type 2 and other builds send type 0.
        if (AppConfig.isDebug) {
            miniProgramObject.miniprogramType = 2;
        } else {
            miniProgramObject.miniprogramType = 0;
        }
        AppLogger.verbose(TAG, "userName is YOUR_MINI_PROGRAM_ID");
        AppLogger.verbose(TAG, "data.getMiniProgramPath() is " + content.getSourceName());
        // Default page used when the share info has no mini-program path; a custom path gets share
        // parameters appended by ShareContentBuilder.
        String path = "pages/index/index";
        if (content != null && content.getShareInfo() != null  && !TextUtils.isEmpty(content.getShareInfo().getWechatMiniProgram()) ) {
            path = content.getShareInfo().getWechatMiniProgram();
            path = new ShareContentBuilder().appendShareParams(path);
            AppLogger.verbose(TAG, "data.getMiniProgramPath() is " + path);

            if (AppConfig.isDebug) {
                // Debug-only toast of the final path on the top activity; any exception is printed
                // so the share still goes ahead. The local activity variable shadows the field.
                try {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    ToastUtil mToastUtil = new ToastUtil(activity);
                    mToastUtil.showMessage("miniprogram path = " + path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        miniProgramObject.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
        // The title comes from the share text and the description from the title; empty values
        // leave those message fields unset.
        String title = content.getShareText();
        if (!TextUtils.isEmpty(title)) {
            msg.title = title;
        }

        String description = content.getTitle();
        if (!TextUtils.isEmpty(description)) {
            msg.description = description;
        }

        // Video articles get thumbnail bytes from createPlayBytes and others from
        // getOriginalImageBytes; bm is null when no cover was given.
        if (BaseShareUtil.ArticleType.video.equals(this.content.getArticleType())) {
            msg.thumbData = ShareImageUtil.createPlayBytes(bm, activity);
        } else {
            msg.thumbData = ShareImageUtil.getOriginalImageBytes(bm, activity);
        }


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareImageUtil.appendTimestamp("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }

    private boolean sendImage(Bitmap shareBitmap) {
        WXWebpageObject webpage = new WXWebpageObject();

        // The content's thumbnail is saved to a file and shared by path; shareBitmap only supplies
        // the preview bytes.
        String url = ShareImageUtil.saveBitmap(content.getThumbnail(), true);
        WXMediaMessage msg = new WXMediaMessage(webpage);

        byte[] thumbData = ShareImageUtil.toThumbnailBytes(shareBitmap, activity);
        msg.thumbData = thumbData;

        WXImageObject wxImageObject = new WXImageObject();
        wxImageObject.setImagePath(url);
        msg.mediaObject = wxImageObject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareImageUtil.appendTimestamp("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }

    private boolean sendVideo(String url, String title, String content, String thumbUrl) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = url;
        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = content;
        msg.description = title;
        msg.thumbData = ShareImageUtil.loadThumbnailBytes(thumbUrl, activity);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareImageUtil.appendTimestamp("video");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        return api.sendReq(req);
    }

    /*---微信SSO部分---*/
    public String getAnotherCode() {
        return QqLoginPrefs.getAnotherCode(activity, "wxchat");
    }

    /**
     * 微信单独授权
     *
     * @param callback 授权成功或是失败 的回调
     */
    public void login(Activity activity, ShareResultListener callback) {
        // Creates the API with the passed activity only if it is missing; the constructor normally
        // sets it.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        }
        if (api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 553779201) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // A UUID string begins with eight hex digits and a hyphen, so the state is those nine
            // characters plus one more digit, for example 123e4567-e.
            req.state = UUID.randomUUID().toString().substring(0, 10);
            // Kept so that onResp can reject auth responses that belong to other requests.
            authState = req.state;
            api.sendReq(req);
        } else {
            // Reports through the passed callback rather than the listener field, so callback must
            // be non-null on this path.
            ToastUtil.showToast(activity, R.string.weixin_uninstall_login_fail);
            callback.onNotAuthorized(activity);
        }
    }

    /**
     * Only SendAuth responses carrying the state sent by login are handled, and all others are
     * ignored. A non-empty code sets the
     * login state, is stored for isEnabled, and triggers onAuthorized. A null or empty code
     * triggers onNotAuthorized. listener is null unless registerCallback or removeCallback set it.
     */
    public void onResp(final BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            final SendAuth.Resp sp = (SendAuth.Resp) resp;
            if (authState == null || !authState.equals(sp.state)) {
                return;
            }
            // Cleared before handling, so a second delivery of the same response fails the state
            // check and is dropped.
            authState = null;
            String code = sp.code;
            if (!TextUtils.isEmpty(code)) {
                // Marks the app as logged in before the code is stored and the listener is
                // notified.
                LoadingDialogManager.getInstance().setLoginState(true);
                QqLoginPrefs.saveAnotherCode(activity, "wxchat", code);
                if (this.listener != null) {
                    this.listener.onAuthorized(activity);
                }
            } else {
                if (listener != null) {
                    listener.onNotAuthorized(activity);
                }
            }
        }
    }

    public void logout() {
        // Removes the access token, openid, user name, head url, refresh token and auth code; the
        // union id and user-info JSON remain.
        QqLoginPrefs.clearLoginData(activity, "wxchat");
    }

    @Override
    public String getTitle() {
        return "wxchat";
    }
}
