/*
 * Shares content to the WeChat timeline through the WeChat open SDK. setContent must run first: it
 * stores the ShareInfo2 and passes it, with the "wxcircle" title, to ShareContentBuilder.
 * setCallback then performs the share, choosing plain text, a webpage or video link, or an image
 * based on the cover-url field. It calls onStart on the given callback after a failed webpage,
 * video or image send, and onFinish when WeChat is missing or below the required support level.
 * The listener field is set only through removeCallback.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tortemex.news2.share.BaseShareUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatCircleShare implements ShareHost {
    /**
     * Reset by setCallback before each share; the asynchronous image-load path writes it later,
     * after setCallback has returned.
     */
    boolean handled=false;
    ShareInfo2 content;
    ShareResultListener listener;
    Activity activity;
    IWXAPI api;
    public WeChatCircleShare(Activity activity) {
        this.activity=activity;
        if(api==null){
            // api is always null at this point, so each instance creates its own IWXAPI with
            // signature checking turned off.
            api = WXAPIFactory.createWXAPI(activity,"YOUR_WECHAT_APP_ID" , false);
        }
    }

    @Override
    public Boolean isEnabled() {
        return true;
    }

    @Override
    public void setCallback(final ShareCallback callback) {
        final String thumbUrl =  content.getThumbUrl();
        handled = false;
        // Both the installed check and the fixed support-API threshold must pass; otherwise no
        // request is sent and onFinish is called.
        if(api.isWXAppInstalled()&&api.getWXAppSupportAPI()>= 553779201){
            // Cover values other than "default" and "image" match no branch, so nothing is sent
            // and the callback is not called.
            if ("default".equals(content.getCoverUrl())) {
                if(thumbUrl!=null){
                    // The loaded path is ignored: success and failure both send the same request.
                    // The arguments map as url = thumbUrl, title = getTitle, content =
                    // getShareText and thumb = getDescription.
                    ImageLoader.loadFile(content.getDescription(), new ImageLoadCallback() {
                        @Override
                        public void onSuccess(String path) {
                            handled = sendWebpage(thumbUrl,content.getTitle(),content.getShareText(),content.getDescription());
                            if(!handled) {
                                callback.onStart();
                            }
                        }
                        @Override
                        public void onFailure() {
                            handled = sendWebpage(thumbUrl,content.getTitle(),content.getShareText(),content.getDescription());
                            if(!handled) {
                                callback.onStart();
                            }
                        }
                    });
                }else{
                    // A null thumb url shares the title as text; a failed text send reports
                    // nothing to the callback.
                    handled=sendText(content.getTitle());
                }
            } else if ("image".equals(content.getCoverUrl())) {
                if(content.getThumbnail()!=null) {
                    // A null thumbnail leaves handled false, so onStart fires even though nothing
                    // was sent.
                    handled=sendImage(content.getThumbnail());
                }
                if(!handled) {
                    callback.onStart();
                }
            }
        }else {
            callback.onFinish();
        }
    }

    @Override
    public void setContent(ShareInfo2 data) {
        new ShareContentBuilder().share(getTitle(),data);
        content =data;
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
        // Stores the callback as the listener that getCallback returns; a callback that is not a
        // ShareResultListener throws ClassCastException.
        this.listener = (ShareResultListener) callback;
    }


    @Override
    public void registerCallback(ShareCallback callback, boolean isPush) {

    }

    @Override
    public void addCallback(ShareCallback callback) {

    }
    private boolean sendText(String text) {
        // Null or empty text returns false without contacting WeChat.
        if(text!=null&&!(text.length()==0)) {
            WXTextObject textObj = new WXTextObject();
            textObj.text = text;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = text;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = ShareImageUtil.appendTimestamp("text");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            return api.sendReq(req);
        }
        return false;
    }
    private boolean sendWebpage(String url, String title, String content, String thumbUrl) {
        // Video articles are sent through sendVideo with the same arguments.
        if (BaseShareUtil.ArticleType.video.equals(this.content.getArticleType())) {
            return sendVideo(url,title,content,thumbUrl);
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
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        return api.sendReq(req);
    }
    private boolean sendImage(Bitmap shareBitmap) {
        WXWebpageObject webpage = new WXWebpageObject();

        // The content's thumbnail is saved to a file and shared by path, while shareBitmap only
        // supplies the preview bytes; setCallback passes the same bitmap for both.
        String url = ShareImageUtil.saveBitmap(content.getThumbnail(), true);
        WXMediaMessage msg = new WXMediaMessage(webpage);

        byte[] thumbData = ShareImageUtil.toThumbnailBytes(shareBitmap, activity);
        msg.thumbData = thumbData;

        WXImageObject wxImageObject = new WXImageObject();
        wxImageObject.setImagePath(url);
        // Replaces the webpage object passed to the constructor, so the request carries an image.
        msg.mediaObject = wxImageObject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareImageUtil.appendTimestamp("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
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
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        return api.sendReq(req);
    }
    @Override
    public String getTitle() {
        return "wxcircle";
    }
}
