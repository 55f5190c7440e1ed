/*
 * Settings screen fragment. It finds its rows in onActivityCreated, registers itself as their
 * click listener, and in onClick opens most sub-pages through LinkRouter. Cache clearing runs in
 * two steps that talk through CacheHandler, which must exist before onResume. calculateCacheSize
 * measures the cache on a new thread, and clearCache deletes it on the AsyncTask pool. Each step
 * posts its result to the handler on the main thread, which updates the text and the
 * isClearingCache flag. Five quick taps on the text row open a hidden debug panel. The host
 * activity is told to close the page through SettingCallback.
 */
package com.tortemex.news2.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.upgrade.UpgradeConfig;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GifView;
import com.tortemex.news2.widget.IfengTop;
import com.tortemex.news2.widget.ScrollerViewWithFlingDetector;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragment;

import unnamed.AppConfig;
import unnamed.ActivityUtil;
import unnamed.ViewLifecycle;
import unnamed.UpgradeManager;
import unnamed.RedDotStore;
import unnamed.AppMarketUtils;
import unnamed.DimenUtil;
import unnamed.DeviceInfoUtils;
import unnamed.IoUtils;
import unnamed.PrivacyDialogUtil;
import unnamed.LinkRouter;
import unnamed.UserInfoUtil;
import unnamed.UrlBuilder;
import unnamed.StoragePaths;
import unnamed.AppSettings;
import unnamed.RomUtils;
import unnamed.CacheCleaner;
import unnamed.ScreenCacheDirs;
import unnamed.ViewUtils;
import unnamed.UserAccountPrefs;
import unnamed.ToastUtil;
import unnamed.DownloadNotifier;
import unnamed.PermissionHelper;
import unnamed.H5PreloadStore;
import unnamed.NetworkUtils;
import unnamed.ByteFormatter;
import unnamed.ApiCacheManager;
import unnamed.Logger;
import unnamed.SwipeCallback;
import unnamed.DeviceUtil;
import unnamed.ImageCache;

/**
 * 设置fragment
 */
@NBSInstrumented
public class SettingFragment extends BaseFragment implements View.OnClickListener, SwipeCallback {

	private ScrollerViewWithFlingDetector scrollerView;

	private  CacheHandler cacheHandler;

	private ToastUtil toastHelper;
	/**
	 * Clears at once only when request returns true. Otherwise clearing goes on in
	 * onRequestPermissionsResult, which is matched by the same PERMISSION_REQUEST_CODE.
	 */
	private void checkStoragePermissionThenClear() {
		if (getPermissionHelper().request(PERMISSION_REQUEST_CODE, true, 2,
				new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})) {
			clearCache();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] grantResultPermissions, int[] grantResultResults) {
		// Only PERMISSION_REQUEST_CODE is handled here, and every other code goes to super. The
		// results are recorded in the helper before it is asked. Both read and write permission
		// must be held, or only a toast is shown and nothing is cleared.
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE:
				PermissionHelper helper = getPermissionHelper();
				helper.recordResults(grantResultPermissions, grantResultResults);
				if (helper.hasReadPermission() && helper.hasWritePermission()) {
					clearCache();
				} else {
					showToast("No permission!");
					return;
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, grantResultPermissions, grantResultResults);
				break;
		}
	}

	/**
	 * Implemented by the host activity. It is called when this page should close: on the back
	 * arrow, after logout, or on a swipe of type 2.
	 */
	public interface SettingCallback{
		void onSettingsFinished();
	}
	private SettingCallback settingCallback;

	/**
	 * Holds the result of getMarketPackage. When it is empty, the reviews row is hidden and its
	 * click is ignored.
	 */
	private String appStoreUrl;

	/**
	 * Arguments are an empty Bundle; nothing in this class reads them.
	 */
	public static SettingFragment newInstance()
    {
		SettingFragment fragment = new SettingFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
    }

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(this.getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.tortemex.news2.activity.SettingFragment",container);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View inflate = inflater.inflate(R.layout.setting_fragment, container, false);
		NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.tortemex.news2.activity.SettingFragment");
		return inflate;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Set only when the context implements the interface. Otherwise notifyListenerFinish does
		// nothing.
		if(context instanceof SettingCallback){
			settingCallback = (SettingCallback) context;
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// Order matters. initViews assigns the views, and initCacheHandler then writes the version
		// text into currentEditionText and creates cacheHandler, which onResume and the debug taps
		// use.
		super.onActivityCreated(savedInstanceState);
		initViews(getView());
		initCacheHandler();
	}

	/**
	 * Runs once per created view. It binds every field it uses, decides which optional rows are
	 * shown, and routes their clicks to onClick.
	 */
	private void initViews(View parent){
		scrollerView = parent.findViewById(R.id.scrollerView);
		toastHelper = ToastUtil.getInstance(parent.getContext());
		clearCacheView = parent.findViewById(R.id.clear_cache);
		cacheProgress = (ProgressBar) parent.findViewById(R.id.cache_pb);
		cacheProgress.setVisibility(View.GONE);
		cacheTextView = (TextView) parent.findViewById(R.id.cache);

		checkEditionView = parent.findViewById(R.id.check_edition);
		privacyPolicyView = parent.findViewById(R.id.privacy_policy_rl);
		networkProtocolView = parent.findViewById(R.id.rl_network_protocol);
		appStoreReviewsView = parent.findViewById(R.id.go_to_appstore_reviews);
		currentEditionText = (TextView) parent.findViewById(R.id.current_edition);
		loadingGif = (GifView) parent.findViewById(R.id.loading_gif);
		checkTitle = (TextView) parent.findViewById(R.id.check_title);
		txtFontSizeText = (TextView) parent.findViewById(R.id.txt_setting_font_size);
		settingLockScreenLayout = (RelativeLayout) parent.findViewById(R.id.setting_lock_screen);
		homeLogout = (TextView)parent.findViewById(R.id.home_logout_btn);
		cancelAccountView = (TextView) parent.findViewById(R.id.user_account_cancel);
		cancelAccountLayout = (LinearLayout) parent.findViewById(R.id.user_account_cancel_lin);
		layoutNightMode = (RelativeLayout) parent.findViewById(R.id.layout_night_mode);

		// Needs homeLogout and cancelAccountLayout, assigned just above.
		updateAccountViews();


		// The lock screen row is shown only when the ROM supports it and the config flag is on.
		if(RomUtils.isLockScreenSupported() && AppConfig.lockScreenEnabled){
			settingLockScreenLayout.setVisibility(View.VISIBLE);
		} else {
			settingLockScreenLayout.setVisibility(View.GONE);
		}

		appStoreUrl = AppMarketUtils.getMarketPackage();
		// With the reviews row gone, the check-version row gets a 6dp top margin instead. The cast
		// assumes a LinearLayout parent.
		if(TextUtils.isEmpty(appStoreUrl)) {
			appStoreReviewsView.setVisibility(View.GONE);
			((LinearLayout.LayoutParams)checkEditionView.getLayoutParams()).topMargin = DimenUtil.dp2px(6.0F);
		}

		//监听滑动方向
		scrollerView.attachFlingListener(this,false);
		View pushView = parent.findViewById(R.id.setting_push);
		ViewUtils.setViewVisibility(pushView, PrivacyDialogUtil.isPushAvailable() ? View.VISIBLE : View.GONE);
		// Every view passed must be found in the layout, as setOnClickListener is called on each
		// without a check. The push row is registered even when hidden.
		setClickListeners(parent.findViewById(R.id.setting_font_layer), checkEditionView, clearCacheView,pushView,
				parent.findViewById(R.id.setting_lock_screen),parent.findViewById(R.id.text),
				parent.findViewById(R.id.video_setting_rlv),parent.findViewById(R.id.read_preference_setting_rlv),
				currentEditionText,privacyPolicyView, networkProtocolView,appStoreReviewsView,
				parent.findViewById(R.id.setting_account_bind));

		//ifengtop顶部，返回点击
		top = (IfengTop) parent.findViewById(com.calrebex.news.R.id.top);
		// Only the left button acts, closing the page; the center and right handlers are empty.
		top.setAllContentClickListener(new IfengTop.OnContentClickListener() {
			@Override
			public void onLeftClick() {
				//顶部返回点击，通知关闭设置页
				notifyListenerFinish();
			}

			@Override
			public void onCenterClick() {

			}

			@Override
			public void onRightClick() {

			}
		});
		// These three rows get the same listener as the rest; their cases are in onClick.
		homeLogout.setOnClickListener(this);
		cancelAccountView.setOnClickListener(this);
		layoutNightMode.setOnClickListener(this);
	}
	/**快速点击的次数*/
	private int clickcount;

	/**
	 * Taps on the text row needed within one reset window to open the debug panel.
	 */
	private final int DEBUG_UNLOCK_CLICK_TIME = 5;
	/**
	 * Taps on the patch-version text in the debug panel needed to reveal the device-id row.
	 */
	private final int DEBUG_SHOW_URL_OPEN_CLICK_TIME = 12;
	/**
	 * 顶部ifengtop
	 */
	private IfengTop top;
	/**清除缓存文字*/
	private TextView cacheTextView;
	/**正在清除缓存的进度条*/
	private ProgressBar cacheProgress;
	/**正在清除缓存*/
	private boolean isClearingCache = false;
	/**
	 * Counts taps on the text row. MSG_DEBUG_UNLOCK_CLICK_RESET sets it back to 0 two seconds
	 * after the first tap of a burst.
	 */
	private int debugClick = 0;
	/**Debug模式功能开关*/
	private boolean debugStartFlag = true;
	private LinearLayout cancelAccountLayout;
	private TextView cancelAccountView;

	/**
	 * Gives each view this fragment as its click listener.
	 */
	private void setClickListeners(View... views) {
		for (View view : views) {
			view.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Enter and exit of the click instrumentation must pair, so the early return below calls
		// onClickEventExit itself.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.home_logout_btn:
			logout();
			break;
		case R.id.user_account_cancel:
			openAccountCancelPage();
			break;
		case R.id.setting_font_layer:
			openPage("settingFontSize", null);
			break;
		case R.id.setting_push://推送
			openPage("settingPush", null);
			break;
		case R.id.video_setting_rlv:
			openPage("videoSetting", null);
			break;
		case R.id.read_preference_setting_rlv://阅读偏好
            // Opened with openExtensionInChannel and a statistic ref, not through openPage, so
            // clickcount is not reset on this path.
            Extension extension = new Extension();
            extension.getPageStatisticBean().setRef(StatisticUtil.StatisticPageType.ys.toString());
            extension.setType("readingSetting");
            LinkRouter.openExtensionInChannel(getContext(),extension,1,null);
			break;
		case R.id.setting_lock_screen:
            // The statistic bean travels in the bundle under the action key the target page reads.
            Bundle lockBundle = new Bundle();
            PageStatisticBean lockBean = new PageStatisticBean();
            lockBean.setRef(StatisticUtil.StatisticPageType.ys.toString());
            lockBundle.putSerializable("action.com.ifeng.new2.page.statistic.bean",lockBean);
            openPage("settingLockScreen", lockBundle);
			break;
		case R.id.check_edition:
			// While an upgrade download runs, a new check is refused with a toast.
			if (UpgradeConfig.isDownloading) {
				showToast("正在下载");
			} else {
				checkEdition();
			}
			break;
		case R.id.setting_account_bind:
			// Binding needs a logged-in user; otherwise the login flow opens instead.
			if(UserAccountPrefs.getInstance().isLoggedIn()){
				Bundle bundle = new Bundle();
                PageStatisticBean countryBean = new PageStatisticBean();
                countryBean.setRef(StatisticUtil.StatisticPageType.yz.toString());
                bundle.putSerializable("action.com.ifeng.new2.page.statistic.bean",countryBean);
				openPage("settingAccountBinding", bundle);
			}else{
				startLogin();
			}
			break;
		case R.id.clear_cache:
			// From API 23 on, storage permission is a runtime grant and must be checked first;
			// older versions clear at once.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				checkStoragePermissionThenClear();
			} else {
				clearCache();
			}
			break;
		case R.id.text:
			// After the panel is shown the flag is false, so later taps on this row are ignored.
			if(!debugStartFlag){
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			debugClick++;
			// Uses ==, so the panel opens exactly on the fifth tap of a window. For example, taps
			// at 0.2s, 0.5s, 0.9s, 1.3s and 1.7s open it before the reset at 2s.
			if (debugClick == DEBUG_UNLOCK_CLICK_TIME) {
				debugStartFlag = false;
				showDebugPanel();
			}
			// Only one reset is queued at a time, so the 2-second window runs from the first tap.
			// Three taps followed by a pause reset the count to 0.
			if(!cacheHandler.hasMessages(MSG_DEBUG_UNLOCK_CLICK_RESET)){
				cacheHandler.sendEmptyMessageDelayed(MSG_DEBUG_UNLOCK_CLICK_RESET, 2000);
			}
			break;
		case R.id.privacy_policy_rl:
			openPage("settingPrivacy",null);
			break;
		case R.id.go_to_appstore_reviews:
            // The URL is checked again here before the market page is opened.
            if (!TextUtils.isEmpty(appStoreUrl)) {
                AppMarketUtils.openMarketDetail(getContext().getPackageName(), appStoreUrl, getContext());
            }
            break;
		case  R.id.rl_network_protocol:
			LinkRouter.openWebUrl(v.getContext(),AppConfig.networkProtocolUrl);
			break;
		case R.id.layout_night_mode:
			openPage("settingNightMode", null);
			break;
		default:
			break;
		}
		if (clickcount < 2) {
			clickcount = 0;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Starts login for a result with request code 110 on the activity, so the result is delivered
	 * to the activity. The login page gets an empty statistic ref.
	 */
	private void startLogin() {
		Extension extension = new Extension();
		extension.setType("login");
		extension.getPageStatisticBean().setRef("");
		LinkRouter.openExtensionInChannelForResult(getActivity(),extension,7,null,110);
	}

	/**
	 * Records the statistic action first, then opens the account-cancel URL as a web page that is
	 * marked as not an ad.
	 */
	private void openAccountCancelPage() {
		ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.setbdph).builder().runStatistics();
		Extension extension = new Extension();
		extension.setType("web");
		Bundle bundle =  new Bundle();
		bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
		bundle.putString("URL", AppConfig.accountCancelUrl);
		LinkRouter.openExtensionInChannelWithBundle(getContext(),extension, 1,null,bundle);
	}

	/**
	 * Resets the two red-dot flags before logging out, then closes the settings page.
	 */
	private void logout(){
		RedDotStore.setFeedbackShowed(false);
		RedDotStore.setMeRecordShowed(false);
		UserInfoUtil.logout(getActivity());
		notifyListenerFinish();
	}


	/**
	 * Does nothing when no activity callback is attached, for example after onDetach.
	 */
	private void notifyListenerFinish(){
		if(settingCallback != null){
			settingCallback.onSettingsFinished();
		}
	}

	/**
	 * 清除缓存
	 */
	private void clearCache() {
		// Runs before the checks below, so this directory is deleted even when clearing is then
		// refused.
		ScreenCacheDirs.deleteScreenDir();
		String oldCacheSize = cacheTextView.getText().toString();
		// "计算中" is the placeholder that calculateCacheSize sets. While the size is still being
		// measured, clearing is refused.
		if (oldCacheSize.startsWith("计算中")) {
			showToast("计算中，请稍候");
			return;
		}
		// isClearingCache stops a second run from overlapping the first. "0KB" means nothing to
		// clear; the handler writes that value after a clear or an empty measurement.
		if (!isClearingCache && !oldCacheSize.equals("0KB")){
			isClearingCache = true;
			try {
				// The memory image cache is cleared on the main thread. Any exception is printed
				// and ignored, so file clearing still starts.
				ImageCache.get(IfengNewsApp.getInstance()).clearMemory();
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
			cacheProgress.setVisibility(View.VISIBLE);
			// File deletion runs on the shared pool thread. It reports back only through
			// cacheHandler messages.
			AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> doClearCache());
		}
	}

	/**
	 * Runs off the main thread. The steps go in order: notifications, the three directories, the
	 * request queue cache, the API cache, then the download directory. Any exception skips the
	 * remaining steps and posts FAIL instead of DONE. The finally block resets both cache managers
	 * in either case.
	 */
	private void doClearCache() {
		try {
			DownloadNotifier.getInstance().removeAllNotifications();
			CacheCleaner.deleteFiles(
					cacheProgress,
					StoragePaths.getNewsDir(),
					ImageCache.getCacheDir(getContext()),
					StoragePaths.getAppCacheDir());

			IfengNewsApp.getInstance().getRequestQueue().getCache().clear();
            new ApiCacheManager().clearCache();
            IoUtils.clearAppDownloadDir();

            cacheHandler.sendEmptyMessage(MSG_CACHE_CLEAR_DONE);
        } catch (Exception e) {
            Logger.warnWithThrowable("Sdebug", "exception while cleaning the cache", e);
			cacheHandler.sendEmptyMessage(MSG_CACHE_CLEAR_FAIL);
        } finally {
            IfengNewsApp.getMixedCacheManager().reset();
            IfengNewsApp.getResourceCacheManager().reset();
        }
	}

	/**
	 * Created on the main thread by initCacheHandler, so the no-argument Handler uses that
	 * thread's Looper and may touch views. As an inner class it reads and writes the fragment's
	 * fields directly.
	 */
	@SuppressLint("HandlerLeak")
	class CacheHandler extends Handler {
		private CacheHandler() {}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CACHE_CLEAR_DONE:
				// Clears the flag and shows "0KB". clearCache then treats the cache as empty until
				// onResume measures it again.
				isClearingCache = false;
				cacheTextView.setText("0KB");
				toastHelper.show(R.drawable.clear_toast, R.string.has_clear);
				if(cacheProgress.getVisibility()==View.VISIBLE){
					cacheProgress.setVisibility(View.GONE);
				}
				break;
			case MSG_UPDATE_CACHE_SIZE:
				// msg.obj is the formatted size string posted by calculateCacheSize.
				String cache = (String) msg.obj;
				cacheTextView.setText(cache);
				break;
			case MSG_CACHE_CLEAR_FAIL:
				isClearingCache = false;
				// Any exception during clearing ends here with the same toast, whatever its cause.
				showToast("所删除的文件不存在");
				if(cacheProgress.getVisibility()==View.VISIBLE){
					cacheProgress.setVisibility(View.GONE);
				}
				break;
			case MSG_DEBUG_UNLOCK_CLICK_RESET:
				// Ends the current tap window of the debug unlock.
				debugClick = 0;
				break;
			default:
			    break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Message codes sent to CacheHandler, each with its own case there.
	 */
	private static final int MSG_CACHE_CLEAR_DONE = 0;
	private static final int MSG_CACHE_CLEAR_FAIL = 1;
	private static final int MSG_UPDATE_CACHE_SIZE = 2;
	private static final int MSG_DEBUG_UNLOCK_CLICK_RESET = 3;

	/**
	 * 跳转
	 */
	private void openPage(String pageName, Bundle bundle) {
		//跳转之前，还是需要将快速点击的判断归为初始状态0
		clickcount = 0;
		// The page name becomes the extension type. The bundle may be null for pages that need no
		// extras.
		Extension extension = new Extension();
		extension.setType(pageName);
		LinkRouter.openExtensionInChannelWithBundle(getContext(),extension,1,null,bundle);
	}

	/**
	 * 当前正在检查更新中
	 */
	private boolean isCheckingEdition = false;

	/**
	 * 检测新板更新
	 */
	private void checkEdition() {
		// A new UpgradeManager tagged "setting" is made on each check. The lifecycle callbacks
		// hide the loading animation and reset the title: onShow shows the checked text, onHide
		// the normal text, and onRefresh the normal text plus a failure toast.
		loadingGif.setVisibility(View.VISIBLE);
		checkTitle.setText(R.string.check_editioning);
		editionChecker = new UpgradeManager("setting");
		ViewLifecycle lifecycle = new ViewLifecycle() {
			@Override
			public void onShow() {
				isCheckingEdition = false;
				loadingGif.setVisibility(View.GONE);
				checkTitle.setText(R.string.check_editioned);
			}

			@Override
			public void onHide() {
				isCheckingEdition = false;
				loadingGif.setVisibility(View.GONE);
				checkTitle.setText(R.string.check_edition);
			}

			@Override
			public void onRefresh() {
				isCheckingEdition = false;
				loadingGif.setVisibility(View.GONE);
				checkTitle.setText(R.string.check_edition);
				toastHelper.showFailure();
			}
		};
		editionChecker.checkUpgrade(getActivity(), lifecycle);
		// Marks the check as pending. Each lifecycle callback clears this flag, and the timeout
		// below reads it.
		isCheckingEdition = true;
		// Posted on checkTitle so it runs on the main thread. If no callback has cleared the flag
		// after 5 seconds, the check is ended as a failure through onRefresh.
		checkTitle.postDelayed(() -> this.cancelEditionCheck(lifecycle), 5000L);
	}

	/**
	 * Does nothing when a callback already ran, so a finished check is not turned into a failure.
	 */
	private void cancelEditionCheck(ViewLifecycle lifecycle) {
		if(isCheckingEdition){
			lifecycle.onRefresh();
		}
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.tortemex.news2.activity.SettingFragment");
		StatisticUtil.currentPageId = StatisticUtil.StatisticPageType.ys.toString();
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.set.toString();
		super.onResume();
		if (!isClearingCache) {
			calculateCacheSize();
		}
		updateFontSizeText();
		updateAccountViews();
		NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.tortemex.news2.activity.SettingFragment");
	}

	/**
	 * Maps the stored setting to its label. An unknown value leaves the text empty. The null check
	 * covers a call before initViews.
	 */
	private void updateFontSizeText() {
		if (txtFontSizeText == null) {
			return;
		}
		String fontSizeType = ActivityUtil.getFontSizeSetting(getContext()).toString();
		String fontSize = "";
		if ("small".equals(fontSizeType)) {
			fontSize = getString(R.string.font_size_small);
		} else if ("mid".equals(fontSizeType)) {
			fontSize = getString(R.string.font_size_middle);
		} else if ("big".equals(fontSizeType)) {
			fontSize = getString(R.string.font_size_big);
		} else if ("bigger".equals(fontSizeType)) {
			fontSize = getString(R.string.font_size_large);
		}
		txtFontSizeText.setText(fontSize);
	}

	/**清除缓存*/
	private View clearCacheView;
	/**检测新版本*/
	private View checkEditionView;
	/**当前的版本号*/
	private TextView currentEditionText;
	/**正在检查更新的进度条*/
	private GifView loadingGif;
	/*检测新版本的提示语*/
	private TextView checkTitle;
	/*隐私协议*/
	private View privacyPolicyView;
	/**锁屏设置*/
	private RelativeLayout settingLockScreenLayout;
	/**设置字体大小文字*/
	private TextView txtFontSizeText;
	private View appStoreReviewsView;
	private TextView homeLogout;
	/**夜间模式*/
	private RelativeLayout layoutNightMode;
	private View networkProtocolView;
	/**
	 * 版本检测
	 */
	private UpgradeManager editionChecker;

	/**
	 * Must run on the main thread so that CacheHandler is bound to it.
	 */
	private void initCacheHandler() {
		cacheHandler = new CacheHandler();
		updateVersionText();
	}

	/**
	 * The version shown is the resource prefix followed by a fixed string.
	 */
	private void updateVersionText() {
		String prefix = getResources().getString(R.string.current_edition);
		currentEditionText.setText(prefix + "7.35.0");
	}

	/**
	 * Types other than 2 are ignored.
	 */
	@Override
	public void onSwipe(int type) {
		// 滑动类型为2时关闭设置页
		if (type == 2) {
			notifyListenerFinish();
		}
	}

	/**
	 * Logout and account-cancel rows are shown only while a user is logged in.
	 */
	private void updateAccountViews() {
		if (UserAccountPrefs.getInstance().isLoggedIn()) {
			homeLogout.setVisibility(View.VISIBLE);
			cancelAccountLayout.setVisibility(View.VISIBLE);
		} else {
			homeLogout.setVisibility(View.GONE);
			cancelAccountLayout.setVisibility(View.GONE);
		}
	}
	@Override
	public void onPause() {
		// The pause trace receives the visibility before super runs.
		NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onStart() {
		// Start traces bracket super.onStart.
		NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.tortemex.news2.activity.SettingFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.tortemex.news2.activity.SettingFragment");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The visibility hint is traced before the super call.
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser,this.getClass().getName());
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 在后台线程计算缓存大小并显示
	 */
	private void calculateCacheSize() {
		// The placeholder blocks clearCache until the result arrives. Each call starts a new
		// thread.
		cacheTextView.setText("计算中");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String formatSize = ByteFormatter.format(CacheCleaner.calculateSize(StoragePaths.getNewsDir(), StoragePaths.getAppCacheDir(), IoUtils.getAppDownloadDir(), ImageCache.getCacheDir(IfengNewsApp.getInstance())));
				StoragePaths.getAppCacheDir().length();
				// 兼容查看缓存大小为.00b
				if (formatSize.trim().equals("0.00B")) {
					// The formatter reports an empty cache as "0.00B". It is changed to "0KB" so
					// that clearCache's equality check skips clearing.
					formatSize = "0KB";
				}
				// Sends the text to the main thread through the handler, because views cannot be
				// set from this thread.
				cacheHandler.obtainMessage(MSG_UPDATE_CACHE_SIZE, formatSize).sendToTarget();
			}

		}).start();
	}

	/**
	 * Drops the callback so later close requests do nothing.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		settingCallback = null;
	}

	/**
	 * Created lazily by getPermissionHelper.
	 */
	private PermissionHelper permissionHelper;
	/**
	 * Request code matched in onRequestPermissionsResult.
	 */
	private static final int PERMISSION_REQUEST_CODE = 124;

	/**
	 * Created on first use and bound to the activity attached at that moment; it asks through this
	 * fragment, whose onRequestPermissionsResult goes on with the clearing.
	 */
	public PermissionHelper getPermissionHelper() {
		if (permissionHelper == null) {
			permissionHelper = new PermissionHelper(getActivity());
			permissionHelper.setFragment(this);
		}
		return permissionHelper;
	}

	/**
	 * ---------------------------------DEBUG PANEL--------------------------------------------------
	 */
	private int debugPanelUnlockClickTime = 0;
	/**
	 * Row for overriding the user key; it stays hidden until onDebugTap reaches its count.
	 */
	private RelativeLayout deviceIdLayout;
	private EditText deviceIdEdit;
	private Button deviceIdButton;

	/**
	 * A ViewStub can be inflated only once. debugStartFlag makes sure this runs a single time. The
	 * main scroll view is hidden so only the panel shows.
	 */
	private void showDebugPanel() {
		inflateDebugStub(getView());
		setupDebugInfo(getView());
		scrollerView.setVisibility(View.GONE);
	}

	private void inflateDebugStub(View parent) {
		// Inflating replaces the stub in the layout with the debug panel.
		ViewStub stub = parent.findViewById(R.id.setting_debug_viewstub);
		stub.inflate();
	}

	/**
	 * Each line is built with append, so it follows any text the layout already holds in that
	 * view.
	 */
	private void setupDebugInfo(View parent) {
		parent.findViewById(R.id.setting_debug_info).setVisibility(View.VISIBLE);
		TextView guidText = (TextView) parent.findViewById(R.id.setting_guid);
		TextView fontScaleText = (TextView) parent.findViewById(R.id.txt_fontscale);
		TextView deviceTokenText = (TextView) parent.findViewById(R.id.setting_token);
		TextView deviceInfoText = (TextView) parent.findViewById(R.id.setting_token1);
        TextView deviceText = (TextView) parent.findViewById(R.id.setting_devices);
        TextView systemVersionText = (TextView) parent.findViewById(R.id.setting_system_version);
        TextView appVersionText = (TextView) parent.findViewById(R.id.setting_app_version);
		deviceIdLayout = (RelativeLayout) parent.findViewById(R.id.rl_set_deviceid);
		deviceIdEdit = (EditText) parent.findViewById(R.id.et_set_deviceid);
		deviceIdButton = (Button) parent.findViewById(R.id.btn_set_deviceid);
		// The save button writes the typed value through saveDeviceId.
		deviceIdButton.setOnClickListener(this::saveDeviceId);

		TextView patchVersionText = (TextView) parent.findViewById(R.id.setting_patch_version);

		// Taps on this line count toward revealing the device-id row.
		patchVersionText.setOnClickListener(this::onDebugTap);

        TextView uuidText = (TextView) parent.findViewById(R.id.setting_uuid);
        TextView netStatusText = (TextView) parent.findViewById(R.id.setting_net_status);
        TextView publishIdText = (TextView) parent.findViewById(R.id.setting_publishid);
        TextView gitCommitIdText = (TextView) parent.findViewById(R.id.setting_git_commit_id);
        TextView securityStatusText = (TextView) parent.findViewById(R.id.setting_security_status);
        TextView h5PreloadText = (TextView) parent.findViewById(R.id.setting_h5_preload);

        Button copyTokenBtn = (Button) parent.findViewById(R.id.setting_token_copy_btn);
        Button copyTokenBtn1 = (Button) parent.findViewById(R.id.setting_token_copy_btn1);
        EditText linkTypeEdit = (EditText) parent.findViewById(R.id.link_type);//debug情况下是否可用配置链接类型跳转
        // The link-type field is shown only in debug mode or with the config flag on;
        // getWebUrlType ignores it when hidden.
        if (IfengNewsApp.getInstance().isDebugMode() || AppConfig.debugEnabled) {
	        linkTypeEdit.setVisibility(View.VISIBLE);
        } else {
	        linkTypeEdit.setVisibility(View.GONE);
        }
        // Both buttons copy the part of their line after the label's colon.
        copyTokenBtn.setOnClickListener(view -> copyToken(deviceTokenText, view));
        copyTokenBtn1.setOnClickListener(view -> copyToken1(deviceInfoText, view));

		fontScaleText.append("FontScale:" + AppSettings.getString3(getContext(), "final_font_scale_size", "1.0"));
		guidText.append("Guid :" + UserAccountPrefs.getInstance().getString("uid"));
		String deviceToken = DeviceUtil.getAuthenticationId(getContext());
		deviceTokenText.append("DeviceToken :" + deviceToken);
		// The DeviceInfo line is added only for tokens starting with "v001". It uses the stored id
		// when there is one, otherwise the id from the system settings.
		if (!TextUtils.isEmpty(deviceToken) && deviceToken.startsWith("v001")) {
			String ifengid = AppSettings.getString3(getContext(), "app_androidid_origin_key", "");
			deviceInfoText.append("DeviceInfo :" + (TextUtils.isEmpty(ifengid) ? DeviceUtil.getAndroidIdFromSettings(getContext()) : ifengid));
		}
		deviceText.append("Device : " + DeviceUtil.getBrand() + ", " + DeviceUtil.getModel() + ", " + DeviceUtil.getManufacturer());
		systemVersionText.append("System Version : " + DeviceUtil.getOsVersion());
		appVersionText.append("App Version : " + IfengNewsApp.getInstance().getBuglyVersion());
		patchVersionText.append("Internal Info : " + "R0P0");
        securityStatusText.append("Security Status : " + DeviceInfoUtils.isRooted());

        uuidText.append("UUID : " + DeviceUtil.getOrCreateDeviceUuid(getContext().getSharedPreferences("uuid", Context.MODE_PRIVATE)));
        netStatusText.append("Current NetWork : " + NetworkUtils.getNetworkType());
        publishIdText.append("PublishId : " + AppConfig.publishId);
        // Lists the keys of the locally stored H5 versions, then the ids whose preload failed.
        h5PreloadText.append("H5PreloadId:" + H5PreloadStore.Companion.readLocalVersions().keySet().toString() + "\n");
        h5PreloadText.append("H5PreloadFail:" + AppConfig.h5PreloadFailIds.toString());
        gitCommitIdText.append("Commit Id : 7b8af080c2");
        // The lambda captures parent and linkTypeEdit so openWebUrl can read both fields on each
        // tap.
        parent.findViewById(R.id.btn_url).setOnClickListener((View v) -> openWebUrl(parent, linkTypeEdit, v));
	}

	/**
	 * Empty input is ignored. Otherwise the key is saved to preferences, set on AppConfig and
	 * applied through UrlBuilder.refresh.
	 */
	private void saveDeviceId(View clickView) {
        String deviceId = deviceIdEdit.getText().toString();
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        AppSettings.putString(getContext(), "app_user_key", deviceId);
        AppConfig.userKey = deviceId;
        UrlBuilder.refresh(getContext());
        showToast("设置成功");

    }

	/**
	 * Counts up to 12 and then stops. The device-id row appears on the 12th tap, and later taps
	 * return at once.
	 */
	private void onDebugTap(View clickView) {
		if (debugPanelUnlockClickTime >= DEBUG_SHOW_URL_OPEN_CLICK_TIME) {
			return;
		}
		debugPanelUnlockClickTime++;
		if (debugPanelUnlockClickTime >= DEBUG_SHOW_URL_OPEN_CLICK_TIME) {
			deviceIdLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Splits the line on ':' and copies element 1. "DeviceToken :abc" gives ["DeviceToken ",
	 * "abc"], so "abc" is copied. Only the text between the first and second colon is taken.
	 * Without a colon, nothing is copied and no toast is shown.
	 */
	private void copyToken(TextView deviceTokenText, View clickView) {
		String deviceToken = deviceTokenText.getText().toString();
		if (!TextUtils.isEmpty(deviceToken)) {
			String[] temp = deviceToken.split(":");
			if (temp.length > 1) {
				ClipboardManager cmb = (ClipboardManager) clickView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("token", temp[1]);
				cmb.setPrimaryClip(clip);
				showToast("复制成功");
			}
		}
	}


	/**
	 * Same as copyToken for the DeviceInfo line, with clip label "token1". When that line was not
	 * appended and holds no colon, nothing is copied.
	 */
	private void copyToken1(TextView deviceTokenText, View clickView) {
		String deviceToken = deviceTokenText.getText().toString();
		if (!TextUtils.isEmpty(deviceToken)) {
			String[] temp = deviceToken.split(":");
			if (temp.length > 1) {
				ClipboardManager cmb = (ClipboardManager) clickView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("token1", temp[1]);
				cmb.setPrimaryClip(clip);
				showToast("复制成功");
			}
		}
	}

	/**
	 * The two typed commands switch the webview debug preference and return. Any other text must
	 * be a valid URL. It is opened with the type from getWebUrlType, and the URL is sent under two
	 * keys.
	 */
	private void openWebUrl(View parent, EditText linkTypeEdit, View viewview) {
        String urlString = ((EditText) parent.findViewById(R.id.web_url)).getText().toString().trim();
        if (!TextUtils.isEmpty(urlString)) {
            if ("open debug".equals(urlString)) {
                AppSettings.putBoolean(getContext(), "webview_debug_mode", Boolean.valueOf(true));
                showToast("webview debug mode open");
                return;
            } else if ("close debug".equals(urlString)) {
                AppSettings.putBoolean(getContext(), "webview_debug_mode", Boolean.valueOf(false));
                showToast("webview debug mode close");
                return;
            }
        }

        if (!TextUtils.isEmpty(urlString) && URLUtil.isValidUrl(urlString)) {

            Extension extension = new Extension();
            extension.setType(getWebUrlType(linkTypeEdit));
            Bundle bundle =  new Bundle();
            bundle.putString("URL", urlString);
            bundle.putString("extra.com.ifeng.news2.url", urlString);
            bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
            LinkRouter.openExtensionInChannelWithBundle(viewview.getContext(),extension, 1,null,bundle);
        } else {
            showToast("输入的链接无效");
        }
    }

	/**
	 * Falls back to "web" when the field is hidden or blank.
	 */
	private String getWebUrlType(EditText linkTypeEdit) {
		if (linkTypeEdit.getVisibility() != View.VISIBLE) {
			return "web";
		}
		String linkType = linkTypeEdit.getText().toString().trim();
		return TextUtils.isEmpty(linkType) ? "web" : linkType;
	}

	/**
	 * Every toast in this class except the clear-done one goes through here with a plain string.
	 */
	private void showToast(String content) {
		ToastUtil.show(getActivity(), content);
	}

	/**
	 * ---------------------------------END DEBUG PANEL----------------------------------------------
	 */
}
