/*
 * Shares a link card to WeWork through its SDK. The constructor and ensureRegistered create the
 * API handle and register the app scheme, retrying registration whenever it has not yet succeeded.
 * setCallback performs the send once ensureRegistered confirms the app is installed and supported,
 * reading the ShareInfo2 stored by setContent; isEnabled always reports false.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.calrebex.news.R;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.WWMediaLink;

public class WeWorkShare  implements ShareHost {

	Activity activity;
	protected IWWAPI weWorkApi;
	ShareCallback callback;
	ShareInfo2 shareData;
	/**
	 * Holds the last registerApp result so a failed registration is retried on the next
	 * ensureRegistered.
	 */
	private Boolean registered = false;

	public WeWorkShare(Activity activity){
		this.activity = activity;
		if(weWorkApi == null || !registered){
			weWorkApi = WWAPIFactory.createWWAPI(activity);
			registered = weWorkApi.registerApp(AppConfig.weWorkSchema);
		}
	}

	@Override
	public Boolean isEnabled() {
		return false;
	}

	@Override
	public void setCallback(ShareCallback callback) {
		
		if(!ensureRegistered()){
			return ;
		}

		WWMediaLink link = new WWMediaLink();
		// Fields map crosswise from the share data: description gives the thumbnail URL, thumbUrl
		// the page URL, shareText the title and title the description.
		link.thumbUrl = stripWebpSuffix(shareData.description);
		link.webpageUrl = shareData.thumbUrl;
		link.title = shareData.shareText;
		link.description = shareData.title;
		link.appPkg = activity.getPackageName();
		link.appName = DeviceUtil.getAppLabel(activity);
		link.appId = AppConfig.weWorkAppId;
		link.agentId = AppConfig.weWorkAgentId;
		weWorkApi.sendMessage(link);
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
	public void addCallback(ShareCallback callback) {
	}
	
	@Override
	public void removeCallback(ShareCallback callback) {
		// Stores the callback rather than clearing it.
		this.callback = callback;
	}
	@Override
	public void registerCallback(ShareCallback callback, boolean isAttachToContentView) {
		this.callback = (ShareResultListener) callback;
	}
	
	public boolean ensureRegistered(){
		
		if(weWorkApi == null || !registered){
			weWorkApi = WWAPIFactory.createWWAPI(activity);
			registered = weWorkApi.registerApp(AppConfig.weWorkSchema);
		}
		
		// On failure this calls onNotAuthorized on the stored callback, so registerCallback or
		// removeCallback must have set it first.
		if(!weWorkApi.isWWAppInstalled() || !weWorkApi.isWWAppSupportAPI()){
			ToastUtil.show(activity, R.string.wework_uninstall);
			this.callback.onNotAuthorized(activity);
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Drops a trailing .webp only after .jpg or .png: "a/b.jpg.webp" becomes "a/b.jpg", while
	 * "a/b.webp" and null or empty input come back unchanged.
	 */
	public String stripWebpSuffix(String url){
		
		if(!TextUtils.isEmpty(url) && (url.endsWith(".jpg.webp") || url.endsWith(".png.webp"))){
			url = url.substring(0, url.lastIndexOf(".webp"));
		}
		return url;
	}

	@Override
	public String getTitle() {
		return "wework";
	}

}
