/*
 * Starts the news app's process and later shuts it down. onCreate first works out which process it
 * runs in from the process name and reads preferences. The light daemon and push processes then
 * return early. Other processes go on to crash capture, receivers and config loading. Only the
 * main process also registers lifecycle observers, runs doInMainThread on the main thread and
 * queues doInChildThread on the AsyncTask pool. Crash reporting, OAID and several requests wait
 * for the user's privacy consent. Static fields such as instance, mRequestQueue and the process
 * flags are shared app-wide, and onClose undoes much of the setup.
 */
package com.tortemex.news2;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.multidex.MultiDex;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.bumptech.glide.MemoryCategory;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.activity.SplashActivity;
import com.tortemex.news2.bean.ClientBaseConfigBean;
import com.tortemex.news2.bean.SlideItem;
import com.tortemex.news2.commons.statistic.BackendStatistic;
import com.tortemex.news2.listen_audio.AudioService;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.logreport.HttpReportLogUtil;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PushTagManager;
import unnamed.TagStorage;
import unnamed.AppConfig;
import unnamed.OomCrashHandler;
import unnamed.AppLifecycleObserver;
import unnamed.ResponseParsers;
import unnamed.CacheHolder;
import unnamed.UrlConstants;
import unnamed.DeviceInfoReporter;
import unnamed.OaidServiceConnection;
import unnamed.PermissionChecker;
import unnamed.ExposureDurationTracker;
import unnamed.EventManager;
import unnamed.BackgroundCleaner;
import unnamed.DatabaseManager;
import unnamed.LegacyDbMigrator;
import unnamed.VideoDnsHelper;
import unnamed.ChannelRecordManager;
import unnamed.AdInitParams;
import unnamed.PushUtils;
import unnamed.PushDbUtil;
import unnamed.ActivityLifecycleMonitor;
import unnamed.ChannelInfoUtils;
import unnamed.ChannelFragmentFactory;
import unnamed.CollectionManager;
import unnamed.ConfigLoader;
import unnamed.ThemeUtil;
import unnamed.DeviceInfoUtils;
import unnamed.ChannelShowReporter;
import unnamed.ErrorCodeUtils;
import unnamed.ActivityStateListener;
import unnamed.FrescoCacheParamsSupplier;
import unnamed.HeifImageConverter;
import unnamed.LocationManager;
import unnamed.PrivacyDialogUtil;
import unnamed.InfoFlowManager;
import unnamed.HttpClientHolder;
import unnamed.UrlBuilder;
import unnamed.StoragePaths;
import unnamed.AppSettings;
import unnamed.RomUtils;
import unnamed.ActivityStack;
import unnamed.UserCreditManager;
import unnamed.CrashHandler;
import unnamed.DownloadTaskManager;
import unnamed.DownloadInitializer;
import unnamed.TouchAdFileUtil;
import unnamed.ApkDownloadManager;
import unnamed.DownloadNotifier;
import unnamed.ImageLoader;
import unnamed.PreloadTaskQueue;
import unnamed.LorvatecSdkController;
import unnamed.JiGuangLoginHelper;
import unnamed.ShuMeiSdkController;
import unnamed.ShuMengSdkController;
import unnamed.TingYunSdkController;
import unnamed.UmengSdkController;
import unnamed.EndStatisticHelper;
import unnamed.RunStatisticHelper;
import unnamed.UploadUtils;
import unnamed.ActivityHolder;
import unnamed.NetworkStateListener;
import unnamed.OaidHelper;
import unnamed.DiskCache;
import unnamed.MixedCache;
import unnamed.ResourceCacheManager;
import unnamed.UploadBuilder;
import unnamed.BeanLoader;
import unnamed.BeanLoadTask;
import unnamed.BeanLoadListener;
import unnamed.RequestQueue;
import unnamed.NetworkDispatcher;
import unnamed.HttpStack;
import unnamed.ConfigPreloader;
import unnamed.ReceiverManager;
import unnamed.FileLogger;
import unnamed.AppLogger;
import unnamed.DeviceUtil;
import unnamed.ToastUtil;
import unnamed.ImageMemoryManager;
import unnamed.FrescoInitializer;
import unnamed.ImagePipelineConfigFactory;

/**
 * The Application object, whose static getters let code without a Context reach the request queue,
 * loaders and caches.
 */
@NBSInstrumented
public class IfengNewsApp extends Application {

	/**
	 * 加载信息流的仓库类
	 */
	public InfoFlowManager getRecordUtil() {
		// Built on the first call and reused after that, so every caller shares one
		// InfoFlowManager; onClose asks this same instance to release through requestRelease.
		if (mInfoFlowUtils == null) {
			mInfoFlowUtils = new InfoFlowManager();
		}
		return mInfoFlowUtils;
	}

	/**
	 * Preference key read by readLastShoppingActivities; an absent value gives an empty id string
	 * rather than null.
	 */
	private static final String LAST_SHOPPING_ID = "last_shopping_activities_id";
	private static final String TAG = "IfengNewsApp";
	/**
	 * 缓存有关的属性
	 */
	
    private static volatile RequestQueue mRequestQueue;
	/**
	 * A single loader created with the class and handed out by getImageLoader; memory trimming in
	 * onTrimMemory and onLowMemory goes through the static ImageLoader.trimMemory instead.
	 */
	private static final ImageLoader imageLoader = new ImageLoader();
	/** When a screen last paused, app-wide; the restart checks compare against it. */
	public static long lastPauseTime;

	/**
	 * Read from the "isPlayedKey" preference in initConfig, defaulting to false.
	 */
	public boolean isPlayed = false;
	/**
	 * Both pull message flags start true and are set back to true by setSomeUiInitConfig on each
	 * main-process start.
	 */
	public boolean mShowPullDownMsg = true;
	public boolean mShowPullupMsg = true;
	// 从推送或小部件进入的标识符
	public static boolean backFromPushOrWidget = false;
	public static boolean isEndStatisticSent = true;
	/** False once a page was opened from outside the app (a browser link). */
	public static boolean isInternalLaunch = true;
	/**
	 * 首页滑动模块链接
	 */
	private ArrayList<SlideItem> slideItems;
	/**
	 * Filled once by getDisplayMetrics from the resources and returned from then on.
	 */
	private DisplayMetrics display;
	/**
	 * Set by initProcess for the daemon and push service processes; onCreate returns right after
	 * initConfig when it is true.
	 */
	private boolean isLightProcess;
	/**
	 * Assigned at the very start of onCreate; getInstance throws while it is still null.
	 */
	private static IfengNewsApp instance;
	/** 是否需要统计 */
	private boolean needRunStatistic = true;

	private InfoFlowManager mInfoFlowUtils;

	/**
	 * Created lazily by getPushDBUtil, which sendPush uses to send pending pushes.
	 */
	public PushDbUtil mPushDBUtil;
	/**
	 * Created on the main looper by getMainHandler; it carries the delayed end statistic and the
	 * delayed apk install.
	 */
	private Handler mainHandler;
	/**
	 * Wall-clock time taken at the start of onCreate.
	 */
	public long appStartTime;

	// 定义海淘id标记位（最后一次的）
	private String lastShoppingEventId;
	/**
	 * Built on first use by getBeanLoader with two cache directories; requestBaseConfig runs its
	 * request through it.
	 */
	private static BeanLoader beanLoader;

	/**
	 * Stays null until registerActivityLife runs, so the foreground listener add, remove and clear
	 * calls do nothing before then.
	 */
	private AppLifecycleObserver myActivityLifecycleCallbacks;

	public static boolean shouldRestart = true;
	/**
	 * 是否显示头条搜索，默认显示
	 */
	public static boolean showHeadlinesSearch = true;
	/**
	 * Starts at -1; volatile, so a value written on one thread is seen on the others.
	 */
	public static volatile int netType = -1;

	//当前进程类型
	public static boolean isMainProcess, isWidgetProcess;
	/**
	 * Holds only the night bits of uiMode, set by initNightModeState and updated on each
	 * configuration change.
	 */
	private int mLastNightMode = 0;
	/**
	 * True when the most recent configuration change flipped the night bits; read through
	 * isNightModeChanged.
	 */
	private boolean mNightModeChanged = false;



	/**
	 * 杀死 remote 子进程
	 */
	private void killChildProcess() {
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> mRunningProcessList = null;
		if (mActivityManager != null) {
			mRunningProcessList = mActivityManager.getRunningAppProcesses();
		}
		if (mRunningProcessList != null) {
			// Matches the exact name of the remote child process, so each running process with
			// that name is killed; entries with a null name are skipped.
			for (ActivityManager.RunningAppProcessInfo mRunningProcess : mRunningProcessList) {
				if (mRunningProcess.processName != null) {
					if (mRunningProcess.processName.equals("com.tortemex.news2:remote")) {
						android.os.Process.killProcess(mRunningProcess.pid);
					}
				}
			}
		}
	}

	/**
	 * Startup order matters here: instance, the unikey and the process flags must be in place
	 * before the steps that read them.
	 */
	@TargetApi(9)
	@Override
	public void onCreate() {
		NBSAppInstrumentation.applicationCreateBeginIns();
		super.onCreate();
		// Set first so that getInstance works inside the helpers called below.
		instance = this;
		appStartTime = System.currentTimeMillis();

		ChannelInfoUtils.init();
		// Computed before crash reporting and ads start, because both read AppConfig.unikey.
		AppConfig.unikey = DeviceUtil.getUnikey(this);
		AppConfig.appVersion = AppConfig.appVersionName = AppConfig.versionName = AppConfig.currentUid = AppConfig.SETTING_REMIND_KEY = DeviceUtil.getAppVersionName(this);

		// Crash reporting starts only after privacy consent; attachBaseContext applies the same
		// gate to Tinker.
		if (PrivacyDialogUtil.isPrivacyAgreed()) {
			AppLogger.info(TAG, "onCreate, init bugly");
			initBuglyAndTinker();
		} else {
			AppLogger.info(TAG, "onCreate, not init bugly");
		}

		// Must run before any isMainProcess check below, since it sets the static process flags.
		initProcess();//初始化当前进程
		if (isMainProcess) {
			TingYunSdkController.init();//初始化听云
		}
		// Runs in every process, light ones included, because the early return comes right after
		// it.
		initConfig();
		if (isLightProcess) {
			//在轻量进程不进行下面操作
			NBSAppInstrumentation.applicationCreateEndIns();
			return;
		}
		// Everything from here on is skipped in the daemon and push service processes.
		initCrash();//崩溃初始化
		if (AppConfig.isDebug) {
			FileLogger.init();
		}
		ReceiverManager.getInstance(this).registerSystemReceivers();//注册广播监听者。
		NetworkStateListener networkStateListener = NetworkStateListener.getInstance();//注册网络监听者
		// The current network type is recorded before the listener is added, so it holds a value
		// before any broadcast arrives.
		networkStateListener.updateNetType(IfengNewsApp.this);
		ReceiverManager.getInstance(this).addNetworkListener(networkStateListener);
		// Sets up location params, config, the database and URL params in that order.
		initConfigManager();//初始化配置数据管理者
		StatisticUtil.flushStatistics(instance);

		// The steps in this block run only in the main process; the widget process stops after the
		// statistics flush above.
		if(isMainProcess){
			// 日志：启动事件
			AppLogger.info(TAG, "Main Process Start");
			AsyncTask.THREAD_POOL_EXECUTOR.execute(BackendStatistic::reportStart);
			//主线程执行部分
			registerActivityLife();
			// Runs on the main thread before doInChildThread is queued; the pool work that follows
			// is not awaited, so onCreate can return before it finishes.
			doInMainThread();
			//子线程执行部分
			AsyncTask.THREAD_POOL_EXECUTOR.execute(this::doInChildThread);
			networkStateListener.startListening();
		}

		NBSAppInstrumentation.applicationCreateEndIns();
	}


	/**
	 * 初始化fresco
	 */
	private void initFresco() {
		// The image pipeline shares the app's HTTP client, uses one worker thread and one decode
		// thread, keeps a disk cache and downsamples large images.
		FrescoInitializer.initialize(this, ImagePipelineConfigFactory.newBuilder(this,
				HttpClientHolder.getInstance().getClient())
				.setWorkerThreads(1)
				.setDecodeThreads(1)
				.setMemoryCacheParams(new FrescoCacheParamsSupplier())//设置内存缓存参数
				.enableDiskCache()
				.setDownsampling(true)//开启抽样加载
				.build());
		SimpleDraweeView.shutDown();
	}



	/**
	 * Application中注册生命周期管理类
	 */
	private void registerActivityLife() {
		// The observer is created once and reused if this runs again.
		if (myActivityLifecycleCallbacks == null) {//添加创建Activity生命周期管理类；
			myActivityLifecycleCallbacks = new AppLifecycleObserver();
		}
		registerActivityLifecycleCallbacks(myActivityLifecycleCallbacks);
		ActivityHolder.INSTANCE.register(this);
	}

	/**
	 * Removes the receiver and the callbacks but keeps the observer object, so a later
	 * registerActivityLife would reuse it.
	 */
	private void unRegisterActivityLife() {
		if (myActivityLifecycleCallbacks != null) {
			myActivityLifecycleCallbacks.unregisterReceiver();
			unregisterActivityLifecycleCallbacks(myActivityLifecycleCallbacks);
		}
	}

	/**
	 * 获取设备匿名OAID，当前只支持MIUI和EMUI
	 */
	public void initDeviceOaid() {
		// Runs on the AsyncTask pool from doInMainThread and does nothing until privacy is agreed.
		if (!PrivacyDialogUtil.isPrivacyAgreed()) {
			return;
		}
		try {
			// 判断是否为华为终端
			boolean isHuawei = RomUtils.isEmui();
			if (isHuawei) {
				// On EMUI the OAID arrives asynchronously through OaidServiceConnection once the
				// service binds; nothing is stored on this path.
				OaidServiceConnection oaidServiceConnection = new OaidServiceConnection(this);
				Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
				intent.setPackage("com.huawei.hwid");
				bindService(intent, oaidServiceConnection, Context.BIND_AUTO_CREATE);
			} else if (RomUtils.isMiui()) {
				//判断是否为小米终端
				String oaid = OaidHelper.getOaid(this);
				// The previous value is read before the new one is written, so the unikey is
				// uploaded only when no OAID was stored before, as on the first run.
				String lastOaid = AppSettings.getString3(this, "device_oaid", "");
				AppSettings.putString(this, "device_oaid", oaid);
				if (TextUtils.isEmpty(lastOaid)) {
					DeviceInfoUtils.uploadUnikey();
				}
				// URL params are rebuilt so later requests carry the new OAID.
				UrlBuilder.refreshParams(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Main-process setup on the main thread; the topic ad id set and the OAID are read on the
	 * pool, so they may finish after this method returns.
	 */
	private void doInMainThread() {
		//注册统计的前台监听
		initInEndStatistic();
		// The launch counter is reset to 0 on each main-process start.
		AppConfig.launchCount = 0;
		// Does its work only once per install, guarded by the move_ifeng_path flag.
		moveCacheFile();
		initVideoPlayerType();//初始化videoPlayer
		new VideoDnsHelper().refreshDnsIfNeeded();//刷新视频DNS
		initNightModeState();//初始化黑夜模式
		initNotificationGroupAndChanel();//通知栏group分组channel id
		setSomeUiInitConfig();//通用变量初始化
		//数据预加载
		ConfigPreloader.getInstance().preloadAll();
		HttpReportLogUtil.INSTANCE.requestLogConfig();//请求上报配置项
		initAdvConfigIfNecessary();//初始化广告配置地址
		ShuMeiSdkController.init();//初始化数美
		ShuMengSdkController.init();//初始化数盟
		UmengSdkController.checkPreInit();//umeng预注册
		CollectionManager.getInstance().registerServerMerge();
		// Returns at once until the privacy dialog has been handled.
		requestBaseConfig();//请求基础配置项
		initAd();//初始化信息流广告
		// Only changes Glide's memory category below Lollipop.
		initGlide();//低版本系统降低图片内存占用
		initFresco();
		//读取专题广告id
		AsyncTask.THREAD_POOL_EXECUTOR.execute(this::initTopicAdvIDSet);
		//获取OAID
		AsyncTask.THREAD_POOL_EXECUTOR.execute(this::initDeviceOaid);
		//亿观SDK
		LorvatecSdkController.init();
		//极光登录初始化
		JiGuangLoginHelper.init();
		//移入预加载配置
		initPreload();
		//注册前后台监听，用于延迟安装apk
		listenLifecycleForInstall();
		//注册埋点曝光监听
		listenLifecycleForExposure();
	}

	/**
	 * Registers foreground listeners for both the run and the end statistics.
	 */
	private void initInEndStatistic() {
		RunStatisticHelper.getInstance().registerForegroundListener();
		EndStatisticHelper.getInstance().registerForegroundListener();
	}



	/**
	 * Runs on the AsyncTask pool, alongside the rest of main-process startup.
	 */
	private void doInChildThread() {
		saveAppOpenNum();
		startLocation();//定位
		initDislikeSet();
		// Pending pushes are sent only when the channel id counts as another code.
		if (ErrorCodeUtils.isOtherCode(AppConfig.channelId)) {
			sendPush();
		}
		sendDelayEndStatistic();// 延迟发送结束统计

		// The first view-time report is always sent; the second only when push is on and the
		// permission is granted.
		UserCreditManager.sendViewTime(this, 2, "");
		if (PushUtils.isPushSwitchOn(this)) {
			if (DeviceUtil.isGrantedPermission(this)) {
				UserCreditManager.sendViewTime(this, 13, "");
			}
		}
		// The traffic tip flag is cleared on every start, so the tip can show again.
		AppSettings.putBoolean(this, "have_shown_traffic_tips", false);
		fixCameraCrash();
		LegacyDbMigrator.INSTANCE.migrate();

		DeviceInfoReporter.sendDeviceInfo();
		HttpReportLogUtil.INSTANCE.sendCacheOnStart();
	}

	/**
	 * Raises two open counters on each main-process start: all opens, and opens since privacy was
	 * agreed.
	 */
	private void saveAppOpenNum() {
		AppSettings.increaseAppOpenNum(getInstance());
		AppSettings.increaseOpenNumAfterAgreePrivacy();
	}

	/**
	 * 判断当前应用是否是debug模式
	 *
	 * @return 是否是debug模式
	 */
	public boolean isDebugMode() {
		// Reads FLAG_DEBUGGABLE from the installed application info; any exception gives false.
		try {
			ApplicationInfo applicationInfo = this.getApplicationInfo();
			return (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}





	/**
	 * Builds the location param first, then loads config, sets up the database and refreshes URL
	 * params last.
	 */
	private void initConfigManager() {
		initConfigLocation();
		ConfigLoader.loadConfig(this);
		DatabaseManager.init(this);//初始化数据库管理者
		UrlBuilder.refreshParams(this);
	}


	
	/**
	 * Before the first location fix the coordinates default to "0" and the names to empty. The
	 * province goes under both "dpr" and "province", and the city under "dcy" and "city".
	 * saveLocation calls this again after each accepted fix.
	 */
	private void initConfigLocation() {
		String longitude = AppSettings.getString3(getInstance(), "ifeng_longitude", "0");
		String latitude = AppSettings.getString3(getInstance(), "ifeng_latitude", "0");
		String place = AppSettings.getString3(getInstance(), "ifeng_city", "");
		String province = AppSettings.getString3(getInstance(), "ifeng_province", "");
		String area = AppSettings.getString3(getInstance(), "area", "");// 县、区
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("dlt", latitude);
			jsonObj.put("dln", longitude);
			jsonObj.put("dcy", place);
			jsonObj.put("dpr", province);
			jsonObj.put("province", province);
			jsonObj.put("city", place);
			jsonObj.put("district", area);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String locationStr = jsonObj instanceof JSONObject? NBSJSONObjectInstrumentation.toString(jsonObj): jsonObj.toString();
		AppLogger.verbose("initConfigLocation", "locationStr is " + locationStr);
		AppConfig.locationParam = DeviceUtil.encryptParam(locationStr, "$2");
	}

	/**
	 * Builds the push, download, audio status bar and personal notice notification groups on every
	 * main-process start.
	 */
	private void initNotificationGroupAndChanel() {
		//1.推送通知分组;
		NotificationInfo.builder().setChannel(NotificationInfo.NotifyChannel.PUSH).build(this);
		//2.下载通知分组;
		NotificationInfo.builder().setChannel(NotificationInfo.NotifyChannel.DOWNLOAD).build(this);
		//3.音频通知栏分组;
		NotificationInfo.builder().setChannel(NotificationInfo.NotifyChannel.AUDIO_STATUS_BAR).build(this);
		//4.私信功能通知分组;
		NotificationInfo.builder().setChannel(NotificationInfo.NotifyChannel.PERSONAL_NOTICE).build(this);
	}

	/**
	 * The stored set replaces idSet only when a HashSet was read back. Otherwise the field
	 * is left as it was.
	 */
	private void initDislikeSet() {
		//读取不喜欢的id
		Object object = IfengNewsApp.getInstance().getRequestQueue().getStorage().readSerializable("https://api.news.example/ClientNews?id=hehe");
		if (object instanceof HashSet) {
			ChannelFragmentFactory.idSet = (HashSet<String>) object;
		}
	}

	/**
	 * Runs on the pool. Unlike initDislikeSet, it always leaves topicAdvIdSet non-null: if nothing
	 * usable was stored and no set existed, an empty set is created.
	 */
	private void initTopicAdvIDSet() {
		//读取专题广告相关id
		Object object = IfengNewsApp.getInstance().getRequestQueue().getStorage().readSerializable("https://api.news.example/ClientNews?id=unfolded_id_file");
		if (object instanceof HashSet) {
			ChannelFragmentFactory.topicAdvIdSet = (HashSet<String>) object;
		}
		if (ChannelFragmentFactory.topicAdvIdSet == null) {
			ChannelFragmentFactory.topicAdvIdSet = new HashSet<String>();
		}
	}

	/**
	 * Resets the search and pull message flags to shown on each main-process start.
	 */
	void setSomeUiInitConfig() {
		showHeadlinesSearch = true;
		mShowPullDownMsg = true;
		mShowPullupMsg = true;
	}

	/**
	 * 根据进程名确定当前进程类型
	 */
	private void initProcess() {
		// Only the entry whose pid equals this process's pid is used to classify it.
		int myPid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Without an ActivityManager every flag stays false, so the process is treated as neither
		// main, widget nor light.
		if (mActivityManager == null) {
			return;
		}
		List<ActivityManager.RunningAppProcessInfo> mRunningProcessList = mActivityManager.getRunningAppProcesses();
		if (mRunningProcessList == null) {
			// A null process list is taken to mean the main process.
			isMainProcess = true;
			return;
		}
		for (ActivityManager.RunningAppProcessInfo mRunningProcess : mRunningProcessList) {
			if (myPid == mRunningProcess.pid && !TextUtils.isEmpty(mRunningProcess.processName)) {
				// The package name marks the main process. The ":widget" and the daemon or push
				// service names set the other flags, and any other name leaves all three false.
				if (getPackageName().equals(mRunningProcess.processName)) {
					isMainProcess = true;
				} else if ("com.tortemex.news2:widget".equals(mRunningProcess.processName)) {
					isWidgetProcess = true;
				} else if ("com.tortemex.news2:ifengdaemon".equals(mRunningProcess.processName)
						|| "com.tortemex.news2:pushservice".equals(mRunningProcess.processName)) {
					isLightProcess = true;
				}
			}
		}
	}

	/**
	 * 读取SharedPreferences等初始化配置
	 */
	private void initConfig() {
		// Reads preferences in every process, before the light-process early return.
		AppSettings.setAppVersion(DeviceUtil.getAppVersion(this));
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		isPlayed = sp.getBoolean("isPlayedKey", false);
		AppConfig.supportHd = sp.getBoolean("isSupportHdKey", false);
		//夜间模式是否跟随系统，未设置时默认跟随
		String followSysConfig = AppSettings.getString3(this, "mode_night_follow_system", null);
		// When follow-system night mode was never set, it is set to true as the default.
		if (TextUtils.isEmpty(followSysConfig)) {
			AppSettings.setFollowSystemNightMode(true); // default
		}
		// This only ever turns chat mode off; it never turns it back on.
		if (!AppSettings.getBoolean3(this, "chatMode", true)) {
			AppConfig.chatModeEnabled = false;
		}
		// Only the stored string "1" enables it; the default "0" and any other value disable it.
		AppConfig.pushBackUpDown = AppSettings.getString3(this, "pushBackUpDown", "0").equals("1");

		// The data-usage reminder count and the live expand state are reset on every start.
		AppSettings.putInt(this, "video_setting_tip_count", 0);//初始化流量提醒
		AppSettings.putBoolean(this,"ifeng_tv_live_expand",true);//初始化横屏直播收起展开
	}

	/**
	 * 初始化VideoPlayer类型
	 */
	private void initVideoPlayerType() {
		// Stays null when no player type was stored.
		AppConfig.videoPlayerType = AppSettings.getString3(getInstance(), "video_player_sdk_type", null);
		if(AppConfig.isDebug) {
			ToastUtil.show(getInstance(), "videoPlayerType = " + AppConfig.videoPlayerType);
		}
		AppLogger.verbose(TAG, "Current VideoPlayerType is " + AppConfig.videoPlayerType);
	}

	private void initNightModeState() {
		// With follow-system on, the system's night state applies; otherwise the stored setting
		// does. The night bits are then recorded as the baseline for onConfigurationChanged.
		boolean followSystemNightMode = ThemeUtil.isFollowSystemNightMode();
		ThemeUtil.applyNightMode(followSystemNightMode ? ThemeUtil.isSystemNightMode() : AppSettings.isNightMode());
		mLastNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
	}

	/**
	 * 获取缓存路径，外部存储可用时优先使用外部缓存目录
	 * @return 缓存的根目录地址
	 */
	public String getCachePath() {
		// The external cache directory is used only when storage is mounted and
		// getExternalCacheDir returns non-null; otherwise the internal cache dir is used, and it
		// is created if missing.
		File cacheDir;
		// 判断SD卡是否可用，如果可用则返回SD卡路径，否则返回内部存储路径
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = this.getExternalCacheDir();
		} else {
			cacheDir = this.getCacheDir();
		}
		if (cacheDir == null) {
			cacheDir = this.getCacheDir();
		}
		if (cacheDir != null && !cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir.getAbsolutePath();
	}

	private CacheHolder cacheHolder;

	/** The object caches, in the cache root; built on first use. */
	public synchronized CacheHolder getCacheHolder() {
		// Synchronized, so concurrent first calls still build a single CacheHolder rooted at
		// getCachePath.
		if (cacheHolder == null) {
			cacheHolder = new CacheHolder(new File(getCachePath()));
		}
		return cacheHolder;
	}

	/**
	 * 初始化崩溃捕获配置
	 */
	private void initCrash() {
		// Debug builds get the OOM handler; release builds wrap the main thread's crash handler
		// instead.
		if(AppConfig.isDebug || isDebugMode()) {
			initIfengCrashHandler();
		} else {
			initCatchRunException();//初始化崩溃捕获配置:运行时异常捕获
		}

		if (isMainProcess) {//主进程中上报未上传的崩溃
			// Crashes saved earlier are reported only from the main process.
			CrashHandler.reportPendingCrashes();
		}
	}

	/**
	 * 初始化崩溃捕获配置:OOM捕获
	 */
	private void initIfengCrashHandler() {
		OomCrashHandler.getInstance().init(this);
	}

	/**
	 * 初始化崩溃捕获配置:运行时异常捕获
	 */
	private void initCatchRunException() {
		// Only the main thread gets this handler; other threads keep the handlers they had.
		getMainLooper().getThread().setUncaughtExceptionHandler(
				(t, e) -> {
					CrashHandler.reportCrash(t, e);
					// After reporting, the crash is passed on to the default handler so the usual
					// crash handling still runs.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(t, e);
				});
	}

	/**
	 * 获取BeanLoader，首次调用时初始化
	 */
	public static BeanLoader getBeanLoader() {
		// Built lazily on the first call and returned from then on.
		if (beanLoader == null) {
			beanLoader = initBeanLoader();
		}
		return beanLoader;
	}

	/**
	 * 初始化BeanLoader工具
	 */
	private static BeanLoader initBeanLoader() {
		// The cache temp dir is the primary location and the app cache dir the secondary one.
		beanLoader = BeanLoader.create();
		beanLoader.getConfig().setPrimaryDir(StoragePaths.getCacheTempDir());
		beanLoader.getConfig().setSecondaryDir(StoragePaths.getAppCacheDir());
		beanLoader.getConfig().setTimeout(600000L);
		return beanLoader;
	}

	/**
	 * Called when the app is being closed; it unregisters receivers in every case and does a full
	 * teardown only in the main process with exitOnClose set.
	 */
	public void onClose() {
		AppLogger.verbose(TAG, "onClose");
		recycleBroadcast();
		if (isMainProcess && AppConfig.exitOnClose) {
			ChannelShowReporter.getInstance().stop();
			AudioService.savePlayHistory();
			AudioService.reportVideoStatistic();
			AudioService.stopService(this);
			UploadBuilder.clearUploads(this);
			UploadUtils.clearCache(this);
			getRecordUtil().requestRelease();
			// ExposureDurationTracker.flushAll runs between startCleanup and finishCleanup.
			BackgroundCleaner.startCleanup();
			ExposureDurationTracker.flushAll();
			BackgroundCleaner.finishCleanup();
			HttpReportLogUtil.INSTANCE.sendRemainOnExit();
			// 关闭定位服务
			LocationManager.getInstance().stopLocation();
			// 停止
			if (mRequestQueue != null) {
				mRequestQueue.stop();
			}
			DownloadInitializer.stopDownloadServices();
			DownloadTaskManager.getInstance().clearAll();
			// Also kills the remote child process.
			killChildProcess();
			DownloadNotifier.getInstance().cancelStaleNotifications();
			// 清除缓存
			HeifImageConverter.clearCache();
			//清除广告缓存信息
			TouchAdFileUtil.clearAll();
		}
		// The splash launched flag is cleared whether or not the process exits.
		quitReset();//对状态进行重置
		// Killing this process's own pid ends it here, so the lines below run only when
		// exitOnClose is false.
		if (AppConfig.exitOnClose) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		ChannelRecordManager.getInstance().stop();//关闭广告
		unRegisterActivityLife();
		clearOnForegroundStateChangedListener();
	}

	/**
	 * Clears SplashActivity.launched so the splash screen shows again on the next entry.
	 */
	private void quitReset() {
		SplashActivity.launched = false;
    }

	/**
	 * 注销广播监听器
	 */
	private void recycleBroadcast() {
		ReceiverManager.getInstance(this).unregisterSystemReceivers();
	}

	public void setSlideItems(ArrayList<SlideItem> slideItems) {
		this.slideItems = slideItems;
	}

	/**
	 * Never returns null: without a prior setSlideItems call, it returns a list holding one
	 * default SlideItem.
	 */
	public ArrayList<SlideItem> getSlideItems() {
		if (slideItems == null) {
			slideItems = new ArrayList<SlideItem>();
			SlideItem item = new SlideItem();
			slideItems.add(item);
		}
		return slideItems;
	}

	/** The image loader; its load methods are static, the instance is for callers that keep one. */
	public static ImageLoader getImageLoader() {
		return imageLoader;
	}

	public DisplayMetrics getDisplayMetrics() {
		if (display == null) {
			display = getResources().getDisplayMetrics();
		}
		return display;
	}

	/**
	 * Double-checked locking on the volatile field builds the queue once, with a disk cache in
	 * initCacheFile's directory and an HTTP network dispatcher, and starts it.
	 */
	public static RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			// 双重检查加锁，懒加载
			synchronized (IfengNewsApp.class) {
				if (mRequestQueue == null) {
					DiskCache mDiskCache = new DiskCache(initCacheFile());
					HttpStack mHttpStack = new HttpStack();
					NetworkDispatcher mNetworkDispatcher = new NetworkDispatcher(mHttpStack);
					mRequestQueue = new RequestQueue(mDiskCache, mNetworkDispatcher);
					mRequestQueue.start();
				}
			}
		}
		return mRequestQueue;
	}

	// 初始化缓存
	private static File initCacheFile() {
		// The temp cache dir is used when external storage is writable; otherwise the app cache
		// dir is used.
		if (DeviceInfoUtils.isExternalStorageWritable()) {
			return StoragePaths.getCacheTempDir();
		} else {
			return StoragePaths.getAppCacheDir();
		}
	}

	/**
	 * The source and device id are passed to the ad manager. Any exception from init or start is
	 * ignored, so ad failures never stop startup.
	 */
	private void initAd() {
		AdInitParams params = new AdInitParams();
		params.source = "ifengnews";
		params.deviceId = AppConfig.unikey;

		try {
			ChannelRecordManager.getInstance().init(this, params);
			ChannelRecordManager.getInstance().start();
		} catch (Exception ignore) {
		}
	}

	public boolean needRunStatistic() {
		return needRunStatistic;
	}

	public void setNeedRunStatistic(boolean needRunStatistic) {
		this.needRunStatistic = needRunStatistic;
	}

	/**
	 * Throws until onCreate has assigned instance, so it must not be called from
	 * attachBaseContext.
	 */
	public static IfengNewsApp getInstance() {
		IfengNewsApp app = instance;
		if (app == null) {
			throw new RuntimeException("IfengNewsApp is not instantiated yet!");
		}
		return app;
	}

	/**
	 * 给广告配置地址追加iua参数
	 */
	private void initAdvConfigIfNecessary() {
		// Does nothing when the ad config is disabled. Otherwise it appends iua and always ends
		// with "&". For example, "u" becomes "u?iua=X&", "u?" becomes "u?iua=X&", and "u?a=1"
		// becomes "u?a=1&iua=X&".
		if (!UrlConstants.advConfigEnabled) {
			return;
		}
		String iua = DeviceInfoUtils.getIua();
		String url = UrlConstants.advConfigUrl;
		if (url.contains("?")) {
			if (url.endsWith("?")) {
				UrlConstants.advConfigUrl = url + "iua=" + iua + "&";
			} else {
				UrlConstants.advConfigUrl = url + "&iua=" + iua + "&";
			}
		} else {
			UrlConstants.advConfigUrl = url + "?iua=" + iua + "&";
		}
	}

	public static ResourceCacheManager getResourceCacheManager() {
		return ResourceCacheManager.getInstance();
	}

	public static MixedCache getMixedCacheManager() {
		return BeanLoader.getMixedCacheManager();
	}

	/**
	 * 读取LAST_SHOPPING_ID对应的值并缓存
	 */
	public void readLastShoppingActivities() {
		// Copies the stored id into memory; an unset key gives an empty string.
		String lastStr = AppSettings.getString3(this, LAST_SHOPPING_ID, "");
		cacheLastShoppingEvent(lastStr);
	}

	/**
	 * 返回最后一个海淘活动ID
	 */
	public String getLastShoppingEventId() {
		return lastShoppingEventId;
	}

	/**
	 * 缓存最后一个海淘活动ID
	 */
	public void cacheLastShoppingEvent(String eventId) {
		// Keeps the id in memory only; nothing is written to preferences here.
		lastShoppingEventId = eventId;
	}

	@Override
	protected void attachBaseContext(Context base) {
		// Runs before onCreate, so the base context is used directly. MultiDex is installed first
		// so classes in the secondary dex files can load.
		NBSAppInstrumentation.attachBaseContextBeginIns(base);
		super.attachBaseContext(base);
		try {
			MultiDex.install(this);
			if (PrivacyDialogUtil.checkPrivacyAgreed(base)) {
				AppLogger.info(TAG, "attachBaseContext, install tinker");
				Beta.installTinker();
			} else {
				AppLogger.info(TAG, "attachBaseContext, not install tinker");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		NBSAppInstrumentation.attachBaseContextEndIns();
	}

	/**
	 * Each call registers a new listener with its own counter, then starts locating.
	 */
	public void startLocation() {
		LocationManager.getInstance().addLocationListener(new BaiduLocationListener());
		LocationManager.getInstance().startLocation();
	}

	@NBSInstrumented
	class BaiduLocationListener extends BDAbstractLocationListener {
		private int count = 0;

		private BaiduLocationListener() {
		}

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// The count is tested before it is incremented. Calls with count 0, 1 and 2 try to use
			// the fix; the fourth callback, seeing 3, stops locating and resets the count to 0.
			switch (count++) {
				case 3:
					LocationManager.getInstance().stopLocation();//回调次数达到上限时停止定位
					killChildProcess();
					count = 0;
					break;
				default:
					// Only network-type fixes are accepted; any other type or a null fix is logged
					// as a failure and locating continues.
					if (bdLocation != null && bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
						String province = bdLocation.getProvince();//省

						String city = bdLocation.getCity();//城市
						String district = bdLocation.getDistrict();//城区
						// A fix with no province, city or district is skipped without stopping, so
						// it still counts toward the limit.
						if (TextUtils.isEmpty(city) && TextUtils.isEmpty(province) && TextUtils.isEmpty(district)) {
							break;
						}
						String tempProvince = AppSettings.getString3(instance, "ifeng_province", "");
						String tempCity = AppSettings.getString3(instance, "ifeng_city", "");
						// changeLocal is true when the province or the city differs from the saved
						// value.
						if (TextUtils.equals(province, tempProvince) && TextUtils.equals(city, tempCity)) {
							AppSettings.putBoolean(instance, "changeLocal", false);
						} else {
							AppSettings.putBoolean(instance, "changeLocal", true);
						}
						// The fix is saved, locating stops, the remote process is killed, and the
						// tag update runs on the pool.
						saveLocation(bdLocation);

						LocationManager.getInstance().stopLocation();
						killChildProcess();

						AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> updateLocationTags(province, city, bdLocation));

						break;
					} else {
						AppLogger.info("PMS", "get L fail");
					}
					break;
			}
		}

		/**
		 * The district tag has the form "L:" + province + "_" + city + "_" + district; for
		 * province P, city C and district D it is "L:P_C_D".
		 */
		private void updateLocationTags(String province, String city, BDLocation bdLocation) {
			String districtTag = "L:" + province + "_" + city + "_" + bdLocation.getDistrict();
			String lastDistrictTag = AppSettings.getString3(instance, "ifeng_location", "");
			// When the district tag is unchanged, push is on and the device is neither Huawei nor
			// Xiaomi, the current tags are set again first.
			if(lastDistrictTag.equals(districtTag) && !PushUtils.isHuaweiOrXiaomi() && PushUtils.isPushSwitchOn(instance)){
				PushTagManager.setTags(instance, PushTagManager.getCurrentTags(instance));
			}
			String provinceTag = null;
			String cityTag = null;

			if (!TextUtils.isEmpty(province)) {
				provinceTag = "L:" + province;
			}
			if (!TextUtils.isEmpty(city)) {
				cityTag = "L:" + province + "_" + city;
			}

			Set<String> tags = TagStorage.getTags(instance);
			tags.remove(lastDistrictTag);
			Iterator<String> iterator = tags.iterator();
			while (iterator.hasNext()) {
				String tag = iterator.next();
				// 移除 'JW:'、'L:' 标签及非当前版本的 '4.x.x' 标签
				if (tag.startsWith("JW:") || tag.startsWith("L:")) {
					iterator.remove();
				} else {
					Pattern pattern = Pattern.compile("4\\.[0-9]\\.[0-9]");
					Matcher matcher = pattern.matcher(tag);
					if (matcher.matches() && !tag.equals(DeviceUtil.getAppVersion(instance))) {
						iterator.remove();
					}
				}
			}
			// The new district tag is always added; the province and city tags are added only when
			// their names are non-empty.
			tags.add(districtTag);
			if (provinceTag != null) {
				tags.add(provinceTag);
			}
			if (cityTag != null) {
				tags.add(cityTag);
			}
			// The tags are pushed and the district tag saved only under the same Huawei/Xiaomi and
			// push-switch checks, so "ifeng_location" changes only when the tags are actually set.
			if (!PushUtils.isHuaweiOrXiaomi() && PushUtils.isPushSwitchOn(instance)) {
				AppLogger.info(TAG, "Ipush set tags: " + tags.toString());
				PushTagManager.setTags(instance, tags.toArray(new String[tags.size()]));
				AppSettings.putString(instance, "ifeng_location", districtTag);
			}
			// The location is reported whatever the push checks decided.
			reportLocation(bdLocation);

			AppLogger.info("PMS", "get L success");
		}

		/**
		 * Stores the fix's province, city, address parts and time, then rebuilds the location
		 * param and URL params so later requests carry the new place.
		 */
		private void saveLocation(BDLocation bdLocation) {
			AppSettings.putString(instance, "ifeng_province", bdLocation.getProvince());
			AppSettings.putString(instance, "ifeng_city", bdLocation.getCity());
			AppSettings.putString(instance, "street", bdLocation.getAddress().street);
			AppSettings.putString(instance, "address", bdLocation.getAddress().address);
			AppSettings.putString(instance, "country", bdLocation.getAddress().country);
			AppSettings.putString(instance, "area", bdLocation.getAddress().district);//区
			AppSettings.putLong(instance, "ifeng_obtain_location_time", System.currentTimeMillis());
			initConfigLocation();
			UrlBuilder.refreshParams(getInstance());
		}

		/**
		 * Reports the address as JSON, with "Name" always empty and "time" in milliseconds.
		 */
		private void reportLocation(BDLocation bdLocation) {
			if (bdLocation == null) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("SubLocality", bdLocation.getAddress().district);
				jsonObject.put("Street", bdLocation.getAddress().street);
				jsonObject.put("State", bdLocation.getAddress().province);
				jsonObject.put("Name", "");
				jsonObject.put("Country", bdLocation.getAddress().country);
				jsonObject.put("City", bdLocation.getAddress().city);
				jsonObject.put("time", System.currentTimeMillis());

				BackendStatistic.reportLocation(jsonObject instanceof JSONObject? NBSJSONObjectInstrumentation.toString(jsonObject): jsonObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * True only when the package name equals the extension package's name.
	 */
	public boolean isNewsExt() {
		return getPackageName().equals("com.calrebex.news");
	}

	private void initGlide() {
		// Below Lollipop, Glide's memory category is lowered to LOW.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ImageMemoryManager.get(this).setMemoryCategory(MemoryCategory.LOW);
		}
	}

	/**
	 * SDK版本>=24时重置VmPolicy，避免相机等场景下Intent传递file Uri崩溃
	 */
	private void fixCameraCrash() {
		// On API 24 and above, this installs a VM policy built from a fresh builder, replacing
		// whatever VM policy was set before.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
			builder.detectFileUriExposure();
		}

	}

	/**
	 * Created lazily and reused after that.
	 */
	public PushDbUtil getPushDBUtil() {
		if (mPushDBUtil == null) {
			mPushDBUtil = new PushDbUtil(this);
		}
		return mPushDBUtil;
	}

	public void sendPush() {
		getPushDBUtil().sendPending();
	}

	/**
	 * Lazily bound to the main looper, so posted runnables run on the main thread.
	 */
	public Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(getMainLooper());
		}
		return mainHandler;
	}

	/**
	 * Sends the end statistic at the stored time, if that time is still in the future. For
	 * example, a time 5000 ms ahead posts the send with a 5000 ms delay. The default of 0, or any
	 * time already passed, sends nothing.
	 */
	public void sendDelayEndStatistic() {
		if (!StatisticUtil.isDelayedEndEnabled()) {
			return;
		}
		long statisticTime = AppSettings.getLong3(getInstance(), "delayed_end_statistic_time", 0L);
		long currentTime = System.currentTimeMillis();
		if (currentTime >= statisticTime) {
			return;
		}
		getMainHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				StatisticUtil.sendEndStatisticNow();
			}
		}, statisticTime - currentTime);
	}

	/**
	 * 获取client base config 信息，并保存至EventManager
	 */
	public void requestBaseConfig() {
		// Gated on the privacy dialog having been handled, which is a different check from the
		// agreement checks used elsewhere.
		if(!PrivacyDialogUtil.isPrivacyHandled()){
			return;
		}
		getBeanLoader().execute(new BeanLoadTask<Object, Object, ClientBaseConfigBean>(DeviceUtil.getBaseConfigUrl(), new BeanLoadListener<ClientBaseConfigBean>() {
			@Override
			public void loadComplete(BeanLoadTask<?, ?, ClientBaseConfigBean> beanLoadTask) {
				ClientBaseConfigBean bean = beanLoadTask.getResult();
				// A null result leaves the earlier client config in place.
				if (bean != null) {
					AppConfig.clientBaseConfig = bean;
					EventManager.loadFromConfig(bean);
					int crashNum = bean.getCrashNum();
					int crashTimeSecs = bean.getCrashTimeSecs();
					// The crash count and time window from the server are saved for later use.
					DeviceUtil.saveCrashConfig(getInstance(), crashNum,crashTimeSecs);
				}
			}

			@Override
			public void loadFail(BeanLoadTask<?, ?, ClientBaseConfigBean> beanLoadTask) {
			}

			@Override
			public void postExecut(BeanLoadTask<?, ?, ClientBaseConfigBean> beanLoadTask) {

			}
		}, ClientBaseConfigBean.class, ResponseParsers.createClientBaseConfigParser(), 257));
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only the COMPLETE and MODERATE levels trim image memory; the other levels are just
		// logged.
		switch (level) {
			case TRIM_MEMORY_COMPLETE:
				ImageLoader.trimMemory();
				AppLogger.info(TAG, "onTrimMemory,level=TRIM_MEMORY_COMPLETE");
				break;
			case TRIM_MEMORY_MODERATE:
				ImageLoader.trimMemory();
				AppLogger.info(TAG, "onTrimMemory,level=TRIM_MEMORY_MODERATE");
				break;
			case TRIM_MEMORY_RUNNING_CRITICAL:
				AppLogger.info(TAG, "onTrimMemory,level=TRIM_MEMORY_RUNNING_CRITICAL");
				break;
			case TRIM_MEMORY_RUNNING_LOW:
				AppLogger.info(TAG, "onTrimMemory,level=TRIM_MEMORY_RUNNING_LOW");
				break;
			case TRIM_MEMORY_RUNNING_MODERATE:
				AppLogger.info(TAG, "onTrimMemory,level=TRIM_MEMORY_RUNNING_MODERATE");
				break;
			case TRIM_MEMORY_UI_HIDDEN:
				AppLogger.info(TAG, "onTrimMemory,level=TRIM_MEMORY_UI_HIDDEN");
				break;
			case TRIM_MEMORY_BACKGROUND:
				AppLogger.info(TAG, "onTrimMemory,level=TRIM_MEMORY_BACKGROUND");
				break;
			default:
				break;
		}
	}

	public boolean isNightModeChanged() {
		return mNightModeChanged;
	}

	public void setNightModeChanged(boolean nightModeChanged) {
		mNightModeChanged = nightModeChanged;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (isMainProcess) {
			// Only the night bits are compared: going from 0x10 (night off) to 0x20 (night on)
			// sets the flag true, and a later change with the same bits sets it false. This runs
			// only in the main process.
			mNightModeChanged = mLastNightMode != (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK);
			mLastNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;

		}
	}

	/**
	 * 迁移旧的外部存储目录，只执行一次
	 */
	private void moveCacheFile() {
		// The flag is set before the move is attempted, so the move is tried at most once, even
		// without permission or if the rename fails.
		boolean move_ifeng_path = AppSettings.getBoolean3(instance, "move_ifeng_path", false);
		if (move_ifeng_path) {
			return;
		}
		AppSettings.putBoolean(instance, "move_ifeng_path", true);
		if (DeviceInfoUtils.isExternalStorageWritable() && PermissionChecker.hasPermissions(this, PermissionChecker.WRITE_STORAGE)) {
			File oldIfengDir = new File(Environment.getExternalStorageDirectory(), "Android/data/ifeng");
			if (oldIfengDir.exists()) {
				oldIfengDir.renameTo(StoragePaths.getIfengDir());
			}
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Low memory trims the image loader, as the two trim levels above do.
		ImageLoader.trimMemory();
	}

	private void initPreload() {
		// Copies the preload switch and cache length from settings into AppConfig.
		AppConfig.preloadEnabled = AppSettings.isPreloadEnabled();
		AppConfig.preloadCacheLength = AppSettings.getPreloadCacheLength();
		AppLogger.verbose(PreloadTaskQueue.TAG, "preload open:" + AppConfig.preloadEnabled + ",time:" + AppConfig.preloadCacheLength + "ms");
	}

	/**
	 * 延迟10s安装待安装的apk
	 */
	public void delayInstallApk() {
		// Removing before posting keeps at most one pending install, so repeated foreground events
		// restart the 10000 ms wait.
		getMainHandler().removeCallbacks(installApkRunnable);
		getMainHandler().postDelayed(installApkRunnable, 10 * 1000);
	}

	/**
	 * Installs pending apks only when the screen is on and the main tab activity is in the
	 * activity stack.
	 */
	private Runnable installApkRunnable  = ()-> {
			if (DeviceUtil.isScreenOn()) {
				if(ActivityStack.getInstance().findActivity(IfengTabMainActivity.class) != null){
					new ApkDownloadManager().installPendingApks(IfengNewsApp.this);
				}
			}
	};

	private void listenLifecycleForInstall() {
		// Below Android Q, apk installs are not tied to foreground changes.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			return;
		}
		ActivityLifecycleMonitor.attach(this).setListener(new ActivityLifecycleMonitor.AppStateListener() {
			@Override
			public  void onForeground() {
				delayInstallApk();
			}
			@Override
			public void onBackground() {
				// Going to the background cancels any install still waiting.
				getMainHandler().removeCallbacks(installApkRunnable);
			}
		});
	}

	private void listenLifecycleForExposure() {
		// Channel exposure reporting resumes in the foreground and pauses in the background.
		ActivityLifecycleMonitor.attach(this).setListener(new  ActivityLifecycleMonitor.AppStateListener() {
			@Override
			public  void onForeground() {
				ChannelShowReporter.getInstance().resume();
			}
			@Override
			public void onBackground() {
				ChannelShowReporter.getInstance().pause();
			}
		});
	}

	public void addOnForegroundStateChangedListener(ActivityStateListener listener) {
		// Does nothing until registerActivityLife has created the observer.
		if (myActivityLifecycleCallbacks!= null) {
			myActivityLifecycleCallbacks.addListener(listener);
		}
	}

	public void removeOnForegroundStateChangedListener(ActivityStateListener listener) {
		if (myActivityLifecycleCallbacks!= null) {
			myActivityLifecycleCallbacks.removeListener(listener);
		}
	}

	private void clearOnForegroundStateChangedListener() {
		if (myActivityLifecycleCallbacks!= null) {
			myActivityLifecycleCallbacks.clearListeners();
		}
	}

	/**
	 * 初始化bugly
	 */
	private void initBuglyAndTinker() {
		try {
			// Any Throwable during setup is caught and logged, so a crash reporter failure never
			// stops startup.
			if (AppConfig.isDebug) {
				Bugly.setIsDevelopmentDevice(getApplicationContext(), true);
			}

			String mainProc = getPackageName();
			String currentProcess = getProcessName(android.os.Process.myPid());
			boolean isDebug = AppConfig.isDebug || isDebugMode();

			BuglyStrategy strategy = new BuglyStrategy();
			strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
				@Override
				public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
					// Each crash report is tagged with the old and new device ids.
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("device_old", AppConfig.deviceOld);
					map.put("device_new", AppConfig.deviceNew);
					return map;
				}
			});

			// Reports upload from the main process, or when the process name could not be read.
			strategy.setUploadProcess(currentProcess == null || currentProcess.equals(mainProc));
			strategy.setAppChannel(AppConfig.channelId);
			strategy.setAppVersion(getBuglyVersion());
			// Report upload is delayed by 2000 ms.
			strategy.setAppReportDelay(2000);

			Bugly.init(this, "YOUR_BUGLY_APP_ID", isDebug, strategy);
			Bugly.setUserId(this, AppConfig.unikey);
		} catch (Throwable e) {
			e.printStackTrace();
			AppLogger.error(TAG, "Failed to init bugly");
		}
	}

	public String getBuglyVersion() {
		return "7.35.0" + "_2021_11_09";
	}

	/**
	 * 获取进程号对应的进程名
	 *
	 * @param pid 进程号
	 * @return 进程名
	 */
	private static String getProcessName(int pid) {
		// Reads the first line of /proc/<pid>/cmdline; trim also strips the trailing NUL padding,
		// since it removes characters up to U+0020. Any error returns null.
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		return null;
	}

}
