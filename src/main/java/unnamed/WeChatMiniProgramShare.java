/*
 * Shares content into a WeChat chat as a mini program card and drives WeChat login through the
 * ShareHost methods. setContent stores the ShareInfo2 that later sends read; setCallback performs
 * the send, loading a thumbnail image first when the data names one; registerCallback stores the
 * listener and starts a WeChat authorization request; addCallback clears the stored wxchat login
 * data. isEnabled reports true only when cached user info and an access token exist and the stored
 * refresh expiry has not passed.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tortemex.news2.share.BaseShareUtil;
import com.calrebex.news.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

public class WeChatMiniProgramShare implements ShareHost {
	
	private static final String TAG = "bcu";
	ShareInfo2 shareData;
	
	/**
	 * Result of the latest sendReq, shared between the synchronous send and the image-load
	 * callback.
	 */
	boolean sending = false;
	Activity activity;
	ShareResultListener callback;
	IWXAPI wxApi;
	public WeChatMiniProgramShare(Activity activity){
		
		this.activity = activity;
		if(wxApi == null){
			// wxApi is null during construction, so each instance creates its own handle.
			wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
		}
	}
	
	@Override
	public Boolean isEnabled() {
		boolean enabled = true;
		if(getCachedWxchat() == null
				|| getAccessToken() == null
				|| QqLoginPrefs.isExpired(activity,"wechat_refresh_expires")
				){
			enabled = false;
		}
		return enabled;
	}
	
	@Override
	public void setCallback(final ShareCallback callback) {
		
		// The share data's thumb URL becomes the card's webpage URL, and getDescription below
		// supplies the image URL.
		final String webpageUrl = shareData.getThumbUrl();
		sending = false;
	    final IWXAPI api = wxApi;
	    // When WeChat is missing or reports an API level below the required constant, the callback
	    // gets onFinish and nothing is sent.
	    if(!api.isWXAppInstalled() || api.getWXAppSupportAPI() < 553779201){
	    	callback.onFinish();
	    	return ;
	    }
	    // Any cover URL other than "default" ends the call without sending or calling back.
	    if(!"default".equals(shareData.getCoverUrl())){
	    	return ;
	    }
	    String imageUrl = shareData.getDescription();
		if(!TextUtils.isEmpty(imageUrl)){
			// The image loads asynchronously, so sending is set later in shareAfterThumb and is
			// checked once that send has run.
			ShareImageUtil.loadTempImage(activity, imageUrl, resultBitmap -> {
				shareAfterThumb(webpageUrl, resultBitmap);
				if(!sending){
					callback.onStart();
				}
			});
			return ;
		}else{
	    	// With no image URL the card is sent with a null thumbnail bitmap.
	    	sending = sendMiniProgram(webpageUrl,shareData.getTitle(),shareData.shareText,null);
		}
		
		// Runs when the synchronous send returned false.
		if(!sending){
			callback.onStart();
		}
			
	
	}
	
	private void shareAfterThumb(String webpageUrl,Bitmap resultBitmap) {
		sending = sendMiniProgram(webpageUrl,shareData.getTitle(),shareData.shareText,resultBitmap);
	}
    
	@Override
	public void setContent(ShareInfo2 data) {
		
		new ShareContentBuilder()
			.share(getTitle(), data);
		shareData = data;
	}
	
	@Override
	public ShareInfo2 getContent2() {
		
		return shareData;
	}
	@Override
	public ShareCallback getCallback() {
		return callback;
	}
	
	@Override
	public void removeCallback(ShareCallback callback) {
		// Stores the given callback instead of removing it; the cast requires a
		// ShareResultListener.
		this.callback = (ShareResultListener)callback;
	}
	@Override
	public void registerCallback(ShareCallback callback, boolean isAttachToContentView) {
		this.callback = (ShareResultListener)callback;
		// Registering also starts a WeChat login with the stored callback.
		loginWithWeChat(activity,this.callback);
	}
	@Override
	public void addCallback(ShareCallback callback) {
		

		// Clears the stored wxchat login data; the passed callback is not used.
		clearCache();
	}

	/**
	 * Builds the mini program card and sends it to a chat session, returning sendReq's result.
	 * Callers pass shareData.getTitle() as description and shareText as title.
	 */
	private boolean sendMiniProgram(String webpageUrl,String description,String title,Bitmap resultBitmap) {
		
		WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
		miniProgramObj.webpageUrl = webpageUrl;
		miniProgramObj.userName ="YOUR_MINI_PROGRAM_ID"; // 小程序原始id
		// Type 2 is used when AppConfig.useMiniProgramPreview is set, otherwise the release type.
		if(AppConfig.useMiniProgramPreview){
			miniProgramObj.miniprogramType = 2;
		}else{
			miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
		}
		AppLogger.verbose(TAG,"userName is YOUR_MINI_PROGRAM_ID");
		AppLogger.verbose(TAG,"data.getMiniProgramPath() is " + shareData.getSourceName());
		// The page path comes from the share data's source name, falling back to pages/index/index
		// when it is empty.
		if(shareData != null && !TextUtils.isEmpty(shareData.getSourceName())){
			miniProgramObj.path = shareData.getSourceName(); // 小程序页面路径
		}else{
			miniProgramObj.path = "pages/index/index"; // 小程序页面路径
		}
			
		WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
		if(!TextUtils.isEmpty(title)){
			msg.title = title;                    // 小程序消息title
		}
		if(!TextUtils.isEmpty(description)){
			msg.description = description;             // 小程序消息desc
		}
		// Video articles get the thumbnail from createPlayBytes, other types the original image
		// bytes; the bitmap is null on the no-image path.
		if(BaseShareUtil.ArticleType.video.equals(shareData.getArticleType())){
			msg.thumbData = ShareImageUtil.createPlayBytes(resultBitmap,activity);
		}else{
			msg.thumbData = ShareImageUtil.getOriginalImageBytes(resultBitmap,activity);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// A timestamped transaction value keeps each request distinct.
		req.transaction =ShareImageUtil.appendTimestamp("webpage");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		return wxApi.sendReq(req);
	
		
	}
	
	public String getCachedWxchat() {
		return QqLoginPrefs.getUserInfoJson(activity, "wxchat");
	}

	/**
	 * Stops with a toast and onNotAuthorized when WeChat is missing or too old; otherwise sends an
	 * authorization request for user info whose state is the first 10 characters of a random UUID.
	 */
	public void loginWithWeChat(Activity activity,ShareResultListener callback) {
		if(wxApi == null){
			wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
		}
		
		if(!wxApi.isWXAppInstalled() || wxApi.getWXAppSupportAPI() < 553779201){
			ToastUtil.show(activity,R.string.weixin_uninstall_login_fail);
			callback.onNotAuthorized(activity);
			return ;
		}
		
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = UUID.randomUUID().toString().substring(0,10);
		wxApi.sendReq(req);
	}
	
	public String getAccessToken() {
		return QqLoginPrefs.getAccessToken(activity, "wxchat");
	}
	
	public void clearCache() {
		QqLoginPrefs.clearLoginData(activity, "wxchat");
	}
	@Override
	public String getTitle() {
		return "wxprogram";
	}
}
