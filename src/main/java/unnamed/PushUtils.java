/*
 * Picks and drives a vendor push channel, keeps the on/off switches, reports them to the server,
 * builds deep-link intents for opened pushes and records push statistics. initPush requires an app
 * instance and privacy consent. It lazily picks platformPush from the saved choice or from device
 * checks, also creating defaultPush for three of the vendors, inits them, then turns them on or
 * off from isPushSwitchOn. enableAllPush sets every switch on, reruns initPush and calls
 * reportPushSettings, which posts the JSON switch state and reports the vendor switch through
 * PushRegistrar. The static channel fields are shared by initPush, resumePush and pausePush; the
 * latter two do nothing until initPush has set platformPush.
 */
package unnamed;

import com.google.gson.Gson;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.NotificationInfo;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.activity.SplashActivity;
import com.tortemex.news2.bean.MessagesPushSwitchBean;
import com.tortemex.news2.bean.MessagesPushSwitchInfo;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class PushUtils {
	private static final String TAG = "bas";
	/**
	 * Null until initPlatformPush picks a channel; once set, initPush keeps it and never re-picks.
	 */
	private static PushPlatform platformPush;
	/**
	 * Set only for the OPPO, Meizu and vivo choices, where it runs alongside platformPush;
	 * otherwise it stays null.
	 */
	private static DefaultPushPlatform defaultPush;
	private static void initPlatformPush(){
		if(IfengNewsApp.getInstance() == null){
			return;
		}
		// Saved codes 1 to 5 reuse an earlier choice without re-detecting; 0 detects and saves.
		// Any other stored value leaves platformPush null, so initPush returns early.
		switch(getPushPlatform()){
			case 1:
				logPushStart("huawei");
				PushUtils.platformPush = new HuaweiPushPlatform();
				break;
			case 2:
				logPushStart("mi");
				PushUtils.platformPush = new XiaomiPushPlatform();
				break;
			case 3:
				logPushStart("oppo");
				PushUtils.platformPush = new OppoPushPlatform();
				PushUtils.defaultPush = new DefaultPushPlatform();
				break;
			case 4:
				logPushStart("meizu");
				PushUtils.platformPush = new MeizuPushPlatform();
				PushUtils.defaultPush = new DefaultPushPlatform();
				break;
			case 5:
				logPushStart("vivo");
				PushUtils.platformPush = new VivoPushPlatform();
				PushUtils.defaultPush = new DefaultPushPlatform();
				break;
			case 0:
				// 尚未保存推送平台，按设备检测
				detectAndInitPlatform();
				return;
			default:
				break;
		}
	}

	private static void detectAndInitPlatform(){
		// 华为优先
		if (DeviceUtils.isHuaweiPushSupported()) {
			logPushStart("huawei");
			PushUtils.platformPush = new HuaweiPushPlatform();
			savePushPlatform(1);
		}else if ((DeviceUtils.isXiaomiPushSupported())) {
			logPushStart("mi");
			PushUtils.platformPush = new XiaomiPushPlatform();
			savePushPlatform(2);
		}else if ((DeviceUtils.isPushChannelSupported())) {
			logPushStart("oppo");
			PushUtils.platformPush = new OppoPushPlatform();
			PushUtils.defaultPush = new DefaultPushPlatform();
			savePushPlatform(3);
		}else if ((DeviceUtils.isMeizuBrand())) {
			logPushStart("meizu");
			PushUtils.platformPush = new MeizuPushPlatform();
			PushUtils.defaultPush = new DefaultPushPlatform();
			savePushPlatform(4);
		}else if ((DeviceUtils.isVivoPushSupported())) {
			logPushStart("vivo");
			PushUtils.platformPush = new VivoPushPlatform();
			PushUtils.defaultPush = new DefaultPushPlatform();
			savePushPlatform(5);
		}else{
			logPushStart("i");
			PushUtils.platformPush = new DefaultPushPlatform();
		}
	}

	/**
	 * 获取用户保存的推送方式，默认值为0 为无设置方式
	 *0没有选择、1华为推送、2小米推送、3oppo、4魅族推送、5vivo推送
	 */
	private static int getPushPlatform(){
		return AppSettings.getInt(IfengNewsApp.getInstance(), "push_platform_key", 0);
	}

	/**
	 * 保存推送方式,0没有选择、1华为推送、2小米推送、3oppo、4魅族推送、5vivo推送
	 *
	 * @param type
	 */
	private static void savePushPlatform(int type) {
		AppSettings.setPushPlatformKey(IfengNewsApp.getInstance(), type);
	}
	
	
	/**
	 * 通知栏开关 设备系统开关+凤凰新闻推送开关 2个都打开才可以
	 */
	public static boolean isPushAllowed() {
		boolean isDeviceSetting = DeviceUtil.isNotificationEnabled(IfengNewsApp.getInstance());
		boolean  isPushSetting = isPushSwitchOn(IfengNewsApp.getInstance());
		// Push counts as allowed only when both the system notification switch and the in-app
		// switch are on.
		return isDeviceSetting && isPushSetting;
	}

	/***
	 * 检查系统通知开关：未开启时跳转到系统通知设置页面，已开启时直接开启推送
	 * @param activity
	 */
	public static void checkNotificationEnabled(final Activity activity) {
		if(activity == null){
			return;
		}
		// 还没有同意隐私协议
		if (!PrivacyDialogUtil.isPrivacyAgreed()) {
			return;
		}
		// 检查通知开关
		if (!DeviceUtil.isNotificationEnabled(activity)) {
			if(activity instanceof BaseFragmentActivity){
				((BaseFragmentActivity)activity).markPendingRefresh();
			}
			// 跳转到系统通知设置页面
			openAppNotificationSettings(activity);
			activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else{
			// 其他情况直接开启推送
			enableAllPush();
			// 延迟显示Toast
			new Handler().postDelayed(() -> showPushWelcomeToast(activity), 200);
		}
	}
	private static void showPushWelcomeToast(Activity activity) {
		String slogan = "将为你推送更多精彩新闻";
		ToastUtil.showToast(activity, slogan);
	}
	public static void enableAllPush() {
		// 开启推送总开关
		AppSettings.setPushAllSetting(true);
		// 开启热点推送
		AppSettings.setHotNewsPush(true);
		// 设置reply_push_status、fans_push_status、sys_push_status为true
		MessagesPushSwitchInfo messagesPushSwitchInfo = new MessagesPushSwitchInfo();
		messagesPushSwitchInfo.setReply_push_status(true);
		messagesPushSwitchInfo.setFans_push_status(true);
		messagesPushSwitchInfo.setSys_push_status(true);
		// The stored text is MessagesPushSwitchInfo.toString(). Because the key is now non-empty,
		// reportPushSettings sends this text as-is.
		AppSettings.putString(IfengNewsApp.getInstance(), "push_setting_comment_fance_sys", messagesPushSwitchInfo.toString());

		// 初始化推送
		initPush();
		// 上报服务端
		reportPushSettings();
	}

	public static final boolean isPushSwitchOn(Context context) {
		// 还没有同意隐私协议
		if (!PrivacyDialogUtil.isPrivacyAgreed()) {
			return false;
		}
		// Consent is checked first; without it the stored switch is ignored and false is returned.
		return AppSettings.isPushAllSettingOn();
	}
	
	// 根据推送类型获取页面ID的key
	public static String getPushIdKey(String type){
		// This default also covers "doc", unknown types and null; "topic3" shares the "id" key
		// with "tpc".
		String idKey = "extra.com.ifeng.news2.id";
		if("doc".equals(type)){
			idKey = "extra.com.ifeng.news2.id";
		}else if("phvideo".equals(type)){
			idKey = "extra.com.ifeng.news2.video.id";
		}else if("web".equals(type)){
			idKey = "URL";
		}else if("tpc".equals(type) || "topic3".equals(type)){
			idKey = "id";
		}else if("slide".equals(type)){
			idKey = "slide_id";
		}else if("svideo".equals(type)){
			idKey = "short_id";
		}
		return idKey;
	}
	
	// 推送类型，后台来的类型和我们内部的类型我们要转一下
	public static String mapPushSourceType(String sourceType){
		// Unlisted values, null included, pass through unchanged. For example, "plv" becomes "web"
		// and "update" becomes an empty string.
		String type = sourceType;
		if("tpc".equals(type)){
			type = "topic2";
		}else if("plv".equals(type) || "text_live".equals(type)){
			type = "web";
		}else if("update".equals(type)){
			type = "";
		}else if("svideo".equals(type)){
			type = "videoshortimg";
		}
		return type;
	}

	/**
	 * 初始化推送，用户同意隐私协议后才初始化，
	 * 再根据推送开关开启或关闭推送
	 */
	public static void initPush(){
		if(IfengNewsApp.getInstance() == null){
			return;
		}

		// 还没有同意隐私协议
		if (!PrivacyDialogUtil.isPrivacyAgreed()) {
			return;
		}

		AppLogger.verbose(TAG, "PushUtils.initPush");
		// 初始化各平台推送工具
		if(PushUtils.platformPush == null){
			initPlatformPush();
		}
		// Still null when a stored platform code is outside 0 to 5.
		if(PushUtils.platformPush == null){
			return;
		}

		platformPush.init();
		if(defaultPush != null){
			defaultPush.init();
		}

		if(PushUtils.platformPush == null){
			return;
		}

		// 根据推送开关开启或关闭推送
		if(isPushSwitchOn(IfengNewsApp.getInstance())){
			platformPush.turnOn();
			if(defaultPush != null){
				defaultPush.turnOn();
			}
		}else{
			platformPush.turnOff();
			if(defaultPush != null){
				defaultPush.turnOff();
			}
		}
	}

	/**
	 * 上报推送设置，包含评论、粉丝、系统3类。
	 */
	public static void reportPushSettings(){
		/******  上报推送设置信息 ******/
		String gsonString = AppSettings.getString(IfengNewsApp.getInstance(), "push_setting_comment_fance_sys","");

		// An empty value means nothing is stored yet; the defaults then follow the system
		// notification permission.
		if(TextUtils.isEmpty(gsonString)){
			MessagesPushSwitchInfo messagesPushSwitchInfo = new MessagesPushSwitchInfo();
			if(DeviceUtil.isNotificationEnabled(IfengNewsApp.getInstance())){
				// 新用户默认设置推送为开启
				AppSettings.setPushAllSetting(true);
				// 默认设置热点推送为开启
				AppSettings.setHotNewsPush(true);
				// 默认设置reply_push_status、fans_push_status、sys_push_status为true
				messagesPushSwitchInfo.setReply_push_status(true);
				messagesPushSwitchInfo.setFans_push_status(true);
				messagesPushSwitchInfo.setSys_push_status(true);
			}else{
				AppSettings.setPushAllSetting(false);
				AppSettings.setHotNewsPush(false);
				messagesPushSwitchInfo.setReply_push_status(false);
				messagesPushSwitchInfo.setFans_push_status(false);
				messagesPushSwitchInfo.setSys_push_status(false);
			}

			Gson gson = new Gson();
			// A new Gson is always a Gson, so the JSON is built through
			// NBSGsonInstrumentation.toJson.
			if (!(gson instanceof Gson)) {
				gsonString = gson.toJson(messagesPushSwitchInfo);
			} else {
				gsonString = NBSGsonInstrumentation.toJson(gson, messagesPushSwitchInfo);
			}
		}
		
		AppLogger.verbose(TAG, "initCommentAndFanceAndSys gson is "+gsonString);	
		Map<String, String> mapRequest = new HashMap<String, String>();
		// A final copy is taken for the listener. On the default path the generated JSON is
		// written to settings only in postExecut.
		final String capturedJson = gsonString;
		mapRequest.put("json", gsonString);

		BeanLoadTask taskProgress = new BeanLoadTask(
				UrlBuilder.buildUrl(AppConfig.PUSH_SETTING_REPORT_URL),
				new BeanLoadListener<MessagesPushSwitchBean>() {
					@Override
					public void loadComplete(
							BeanLoadTask<?, ?, MessagesPushSwitchBean> task) {

					}

					@Override
					public void loadFail(
							BeanLoadTask<?, ?, MessagesPushSwitchBean> task) {
						AppLogger.verbose(TAG, "reportPushData loadFail ");
					}

					@Override
					public void postExecut(
							BeanLoadTask<?, ?, MessagesPushSwitchBean> task) {
						AppLogger.verbose(TAG, "reportPushData postExecut ");
						// 评论，粉丝，系统信息的推送开关
						AppSettings.putString(IfengNewsApp.getInstance(), "push_setting_comment_fance_sys",
								capturedJson);
					}
		}, MessagesPushSwitchBean.class, ResponseParsers.createMessagesPushSwitchParser(), 257);
		taskProgress = taskProgress.setParams(mapRequest);
		IfengNewsApp.getBeanLoader().startLoading(taskProgress);

		/****** 上报推送平台的开关状态 ******/
		PushRegistrar registar = new PushRegistrar(getPushPlatformName());
		// The vendor channel is reported enabled only when both the all-push switch and hot-news
		// push are on.
		if(isPushSwitchOn(IfengNewsApp.getInstance()) && AppSettings.isHotNewsPush() ){
			registar.reportEnabled(IfengNewsApp.getInstance());
		}else{
			registar.reportDisabled(IfengNewsApp.getInstance());
		}
	}

	/**
	 * The check order matches detectAndInitPlatform but ignores the saved code, and the names
	 * differ from the logged ones ("xiaomi"/"flyme" vs "mi"/"meizu"). It returns an empty string
	 * when no check passes.
	 */
	public static String getPushPlatformName(){
		String name = "";
		if(DeviceUtils.isHuaweiPushSupported()){
			name = "huawei";
		}else if(DeviceUtils.isXiaomiPushSupported()){
			name = "xiaomi";
		}else if(DeviceUtils.isPushChannelSupported()){
			name = "oppo";
		}else if(DeviceUtils.isMeizuBrand()){
			name = "flyme";
		}else if(DeviceUtils.isVivoPushSupported()){
			name = "vivo";
		}
		return name;
	}
	/**
	 * 开启推送
	 */
	public static void resumePush() {
		if(IfengNewsApp.getInstance() == null){
			return;
		}
		// Does nothing until initPush has created platformPush.
		if(PushUtils.platformPush != null){
			platformPush.turnOn();
			if(defaultPush != null){
				defaultPush.turnOn();
			}
		}
	}

	/**
	 * 暂停推送
	 */
	public static void pausePush() {
		if(IfengNewsApp.getInstance() == null){
			return;
		}
		// Both the vendor channel and defaultPush are turned off here.
		if(PushUtils.platformPush != null){
			platformPush.turnOff();
			if(defaultPush != null){
				defaultPush.turnOff();
			}
		}
	}
	
	/**
	 * Lookup order is the main id key, then "id", "slide_id", "URL". Only a value from the main
	 * key has its "imcp_" prefix stripped: "imcp_123" gives "123", while "imcp_12_3" gives only
	 * "12".
	 */
	public static String getPushAid(Intent intent){
		String aid = null;
		if(intent != null){
			aid = intent.getStringExtra("extra.com.ifeng.news2.id");
			if(TextUtils.isEmpty(aid)){
				aid = intent.getStringExtra("id");
			}else{
				// 文章id为imcp_XXXX形式时，取imcp_之后的部分
				if(aid!=null && aid.startsWith("imcp_")){
					aid = aid.split("_")[1];
				}
			}
			
			if(TextUtils.isEmpty(aid)){
				aid = intent.getStringExtra("slide_id");
			}
			if(TextUtils.isEmpty(aid)){
				aid = intent.getStringExtra("URL");
			}
		}		
		return aid;
	}
	
	public static boolean isHuaweiOrXiaomi() {
		return DeviceUtils.isXiaomiPushSupported() || DeviceUtils.isHuaweiPushSupported();
	}

	private static void logPushStart(String platform) {
		if(AppConfig.DEBUG){
			try {
				// Toast failures are caught so that the log line below still runs.
				ToastUtil.showToast(IfengNewsApp.getInstance(), "start " + platform + " push");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		AppLogger.info(TAG, "start " + platform + " push");
	}
	
	public static ArrayList<String> getInterestPushList() {
		ArrayList<String> interestPushList = new ArrayList<String>();
		String interest_push = AppSettings.getString(IfengNewsApp.getInstance(), "interest_push_list", "");
		if(!TextUtils.isEmpty(interest_push)){
			// The pipe is regex-escaped. "a|b" gives [a, b]; trailing empty parts are dropped by
			// String.split, but a middle one such as in "a||b" is kept.
			String[] arr = interest_push.split("\\|");
			for(int i=0;i<arr.length;i++){	
				interestPushList.add(arr[i]);
			}		
		}
		return interestPushList;
	}
	
	/**
	 * 检查是否设置了离线推送平台
	 */
	public static boolean isPushPlatformSet() {
		return getPushPlatform() != 0;
	}
	
	/**
	 * 是否支持离线推送的检查，已设置推送平台或为oppo/vivo机型
	 */
	public static boolean isPushAvailable() {
		boolean isPlatformSet = isPushPlatformSet();
		// OPPO and vivo devices count as available even when no platform code is saved.
		boolean isOppoOrVivo = RomUtils.isOppo() || RomUtils.isVivo();
		return (isPlatformSet || isOppoOrVivo);
	}


	/**
	 * 提示打开app通知权限的页面
	 * @param context
	 */
	public static void openAppNotificationSettings(Context context) {
		boolean isOpenSucess=false;
		boolean isOppo = "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
		if(isOppo){
			float version = DeviceUtil.getOppoRomVersion();
			// ROM versions from 3.0 up to below 3.09999 open the ColorOS page directly. 3.09999
			// and above use OppoPushHelper, but only when a platform code is saved. Below 3.0, or
			// when none of these succeeds, the generic page is used.
			if(version >= 3f && version < 3.09999){
				try {
					// 跳转到oppo手机通知页面
					Intent intent = new Intent();
					intent.setComponent(new ComponentName("com.coloros.notificationmanager", "com.coloros.notificationmanager.AppDetailPreferenceActivity"));
					intent.putExtra("pkg_name", context.getPackageName());
					intent.putExtra("app_name", context.getString(R.string.app_name));
					intent.putExtra("class_name", SplashActivity.class.getName());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					isOpenSucess = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(version >= 3.09999){// oppo v3.1及以上版本
				// This is set after the call, so the generic settings page opens when no platform
				// is saved or the helper throws.
				try {
					if(isPushPlatformSet()){
						OppoPushHelper.getInstance().openNotificationSettings();
						isOpenSucess = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if(!isOpenSucess){
			try {
				// 跳转到应用通知设置页面
				Intent intent = new Intent();
				intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
				// Android O and later take the package under "android.provider.extra.APP_PACKAGE";
				// earlier versions take "app_package" plus "app_uid".
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
				} else {
					intent.putExtra("app_package", context.getPackageName());
					intent.putExtra("app_uid", context.getApplicationInfo().uid);
				}
				context.startActivity(intent);
			} catch (Exception e) {
				//去到应用详情
				Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.setData(Uri.fromParts("package", IfengNewsApp.getInstance().getPackageName(), null));
				context.startActivity(intent);
			}
		}
	}

	public static void recordPushAccess(final String aid, final int nType, final boolean bIsOn, final Bundle extras) {
		String pushType = null;
		if (extras != null) {
			// pushtype is read from the extras; null extras simply omit it.
			pushType = extras.getString(PushUtils.BUNDLE_PUSH_TYPE_KEY);
		}
		recordPushAccessWithType(aid, nType, bIsOn, pushType);
	}

	public static void recordPushAccessWithType(final String aid, final int nType, final boolean bIsOn,
												final String type) {
		if (!TextUtils.isEmpty(aid)) {
			String originaId = DeviceUtils.extractLiveId(aid);
			// Ids that are network URLs go through UrlEncoder.encodeSafe before they are joined
			// into the record.
			String newAid = URLUtil.isNetworkUrl(originaId) ? UrlEncoder.encodeSafe(originaId) : originaId;
			// Example: aid "123", nType 3, bIsOn false, type "hot" gives
			// "aid=123$ref=xiaomi$ptype=n$pushtype=hot"; an empty aid records nothing.
			StringBuilder sb = new StringBuilder("aid=" + newAid);
			String from = getPushRefName(nType);
			if (!TextUtils.isEmpty(from)) {
				sb.append("$ref=").append(from);
			}
			if (bIsOn) {
				sb.append("$ptype=o");
			} else {
				sb.append("$ptype=n");
			}
			if (!TextUtils.isEmpty(type)) {
				sb.append("$pushtype=").append(type);
			}
			StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.pushaccess, sb.toString());
		}
	}

	/**
	 *
	 * @param aid
	 * @param nType 推送来源
	 * @param bIsOn true:打开 false:关闭
	 * @param params
	 */
	public static void recordOpenPush(final String aid, final int nType, final boolean bIsOn, final Bundle params) {
		// Field order differs from recordPushAccessWithType: aid 123, nType 1, on, no params gives
		// "aid=123$type=n$ptype=o$ref=ifeng".
		if(!TextUtils.isEmpty(aid)){
			String pushType = null;
			StringBuilder sb = new StringBuilder();
			sb.append("aid=").append(aid);// pushAid
			sb.append("$type=n");
			if(bIsOn){
				sb.append("$ptype=o");// pushSwitch
			}else{
				sb.append("$ptype=n");
			}
			String from = getPushRefName(nType);
			if(!TextUtils.isEmpty(from)){
				sb.append("$ref=").append(from);// pushType
			}
			if(null != params){
				pushType = params.getString(PushUtils.BUNDLE_PUSH_TYPE_KEY);
			}
			if(!TextUtils.isEmpty(pushType)){
				sb.append("$pushtype=").append(pushType); //pushtype
			}
			StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.openpush, sb.toString());
        }
	}

	public static void putPushExtras(Intent pushIntent, Bundle bundle) {
		String aid;// 门户id
		String docType;
		int pushResourceType;
		String pushType;// 推送类型

		// Both arguments must be non-null or nothing is copied. The resource defaults to 0 when
		// the bundle lacks it.
		if (bundle != null && pushIntent != null) {
			aid = bundle.getString("aid");
			docType = bundle.getString(PUSH_SHARE_KEY_TYPE);
			pushResourceType = bundle.getInt(PUSH_SHARE_KEY_RESOURCE, 0);
			// The aid goes under the type-specific key chosen by getPushIdKey and also under
			// push_aid.
			pushIntent.putExtra(PushUtils.getPushIdKey(docType), aid);
			pushIntent.putExtra(PUSH_SHARE_KEY_AID, aid);
			pushIntent.putExtra(PUSH_SHARE_KEY_RESOURCE, pushResourceType);
			// pushtype
			pushType = bundle.getString(BUNDLE_PUSH_TYPE_KEY);

			String backChannel = bundle.getString(BUNDLE_BACK_CHANNEL_KEY);
			String backTab = bundle.getString(BUNDLE_BACK_TAB_TYPE_KEY);
			String staticId = bundle.getString(BUNDLE_STATIC_ID);

			pushIntent.putExtra(BUNDLE_PUSH_TYPE_KEY, pushType);
			pushIntent.putExtra(BUNDLE_BACK_CHANNEL_KEY, backChannel);
			pushIntent.putExtra(BUNDLE_BACK_TAB_TYPE_KEY, backTab);
			pushIntent.putExtra(BUNDLE_STATIC_ID, staticId);

			String followid;
			followid = bundle.getString(BUNDLE_FOLLOW_ID);
			pushIntent.putExtra(BUNDLE_FOLLOW_ID, followid);
			String guid;
			guid = bundle.getString("guid");
			pushIntent.putExtra("guid", guid);
			// 推送点击时是否打开闪屏页
			{
				String openSplash;
				openSplash = bundle.getString(BUNDLE_OPEN_SPLASH);
				pushIntent.putExtra(BUNDLE_OPEN_SPLASH, openSplash);
			}
		}
	}

	public static final String PUSH_SHARE_KEY_AID = "push_aid";
	
	public static final String PUSH_SHARE_KEY_RESOURCE = "push_resource";
	
	/**
	 * putPushExtras reads the document type from this key.
	 */
	public static final String PUSH_SHARE_KEY_TYPE = "type";

	public static final String BUNDLE_FOLLOW_ID = "followid";

	public static final String BUNDLE_BACK_TAB_TYPE_KEY = "backTab";

	public static final String BUNDLE_BACK_CHANNEL_KEY = "backChannel";

	public static final String BUNDLE_PUSH_TYPE_KEY = "pushtype";

	public static final String BUNDLE_STATIC_ID = "staticId";

	public static final String BUNDLE_OPEN_SPLASH = "openSplash";

	public static String buildPushUri(String aid, String type) {
		StringBuilder sb = new StringBuilder();
		// An empty type or aid gives only the bare scheme prefix. Otherwise the type is mapped
		// first, e.g. "svideo" with aid "9" gives type=videoshortimg&id=9; the aid is appended
		// without encoding.
		if (TextUtils.isEmpty(type) || TextUtils.isEmpty(aid)) {
			return sb.append("comifengnewsclient://call?").toString();
		}
		String newType = PushUtils.mapPushSourceType(type);
		sb.append("comifengnewsclient://call?")
				.append("type=").append(newType)
				.append("&id=").append(aid);
		return sb.toString();
	}

	public static String getCommentSuffix(String jumpToPosition) {
		// Only the exact value "comment" adds the suffix; null or anything else gives an empty
		// string.
		return "comment".equals(jumpToPosition) ? "&comment=1" : "";
	}

	public static Intent buildPushIntent(Context context, String aid, String type, boolean isPushCarousel, Bundle pushExtras) {
		Uri uri = Uri.parse(PushUtils.buildPushUri(aid, type));
		Intent pushIntent = new Intent(context, IfengTabMainActivity.class);
		pushIntent.setPackage(IfengNewsApp.getInstance().getPackageName());
		pushIntent.setAction("action.com.ifeng.news2.push");
		pushIntent.setData(uri);
		putPushExtras(pushIntent, pushExtras);

		pushIntent.putExtra("push_carousel_flag", isPushCarousel);
		// Written after putPushExtras, so it overrides any push_resource copied from the bundle
		// with 1.
		pushIntent.putExtra(PUSH_SHARE_KEY_RESOURCE, 1);
		pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return pushIntent;
	}

	/**
	 * 系统通知开关与推送通知渠道是否都已开启
	 */
	public static boolean isPushNotifyEnabled() {
		// Both the system switch and the PUSH notification channel must be enabled.
		return DeviceUtil.isNotificationEnabled(IfengNewsApp.getInstance().getApplicationContext())
				&& DeviceUtil.isChannelEnabled(IfengNewsApp.getInstance().getApplicationContext(), NotificationInfo.NotifyChannel.PUSH);
	}
	/**
	 * 获取推送渠道来源
	 */
	public static String getPushRefName(int msgResource) {
		String refName = "";
		// These source codes differ from the saved platform codes: here 2 is "hw" and 5 is "oppo",
		// while push_platform_key uses 1 for Huawei and 3 for OPPO. Unknown codes return an empty
		// string.
		switch (msgResource) {
			case 1:// 凤凰离线通知
				refName = "ifeng";
				break;
			case 2://华为推送
				refName = "hw";
				break;
			case 3://小米推送
				refName = "xiaomi";
				break;
			case 4://魅族推送
				refName = "meizu";
				break;
			case 5://OPPO推送
				refName = "oppo";
				break;
			case 6://vivo推送
				refName = "vivo";
				break;
			default:
				break;
		}
		return refName;
	}
}
