/*
 * Runs the app's main screen: a bottom tab bar whose pages are fragments swapped in one content
 * area, a left ad drawer, a full-screen splash web ad, and the entry point for launches from
 * pushes, deep links and the resident notification. onCreate builds everything only when the
 * privacy step is already handled. Otherwise it hands the launch intent's data to SplashActivity
 * and finishes. Startup dialogs and deferred work go through a DialogQueue that is paused at
 * creation and resumed by processLaunchIntent2 or by the location-permission result, so they run
 * one at a time after launch handling. The remote configuration request fills many AppConfig and
 * AppSettings switches. Soft-referenced StateListeners get tab-statistic, foreground, background
 * and refresh notices.
 */
package com.tortemex.news2.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.NotificationInfo;
import com.tortemex.news2.R;
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;
import com.tortemex.news2.bean.BottomNavBean;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.tortemex.news2.bean.FlowWinInfo;
import com.tortemex.news2.bean.SearchKeyWord;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.UserCreditMessage;
import com.tortemex.news2.bean.UserFeedBackBean;
import com.tortemex.news2.bean.UserMsgListItem;
import com.tortemex.news2.bean.event.EventTempBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.AdDislikeReasonBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.statistics.PushMessageBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.fragment.HeadChannelFragment;
import com.tortemex.news2.fragment.IfengNewsFragment;
import com.tortemex.news2.fragment.NewSmallVideoFragment;
import com.tortemex.news2.fragment.NewsCardFragment;
import com.tortemex.news2.fragment.SplashWebAdFragment;
import com.tortemex.news2.fragment.SquareFragment;
import com.tortemex.news2.fragment.TabChannelFragment;
import com.tortemex.news2.receiver.ApkInstallStateBroadcastReceiver;
import com.tortemex.news2.receiver.ScreenOffReceiver;
import com.tortemex.news2.receiver.ScreenOnReceiver;
import com.tortemex.news2.receiver.SysSettingChangeReciver;
import com.tortemex.news2.share.MiniProgramSwitch;
import com.tortemex.news2.share.ShareInfo;
import com.tortemex.news2.upgrade.UpgradeConfig;
import com.tortemex.news2.reward_task.RewardTaskFragment;
import com.tortemex.news2.usercenter.activity.UserCenterMainFragment;
import com.tortemex.news2.usercenter.bean.UnReadMessageBean;
import com.tortemex.news2.usercenter.bean.UserMessageBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.video_module.fragment.HomeVideoFragment;
import com.tortemex.news2.view.TabMainBottomView;
import com.tortemex.news2.widget.IfengLeftAdLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;
import com.tencent.scanlib.kit.QBarCodeKit;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.AdEntity;
import unnamed.UpgradeManager;
import unnamed.ApiCacheManager;
import unnamed.ApkDownloadManager;
import unnamed.AppConfig;
import unnamed.AppInitializer;
import unnamed.AppLifecycleObserver;
import unnamed.AppListSender;
import unnamed.AppLogger;
import unnamed.AppSettings;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.ActivityHook;
import unnamed.BottomNavTabs;
import unnamed.BottomTabIconHelper;
import unnamed.ChannelItemRenderUtil;
import unnamed.ChannelRepository;
import unnamed.ChannelSyncHelper;
import unnamed.CompositeBroadcastListener;
import unnamed.ConfigCache;
import unnamed.ConfigLoader;
import unnamed.ConfigPreloader;
import unnamed.CowManager;
import unnamed.CowResourceManager;
import unnamed.DataCallback;
import unnamed.DateUtil;
import unnamed.DeviceInfoReporter;
import unnamed.DeviceInfoUtils;
import unnamed.DeviceUtil;
import unnamed.DialogBuilder;
import unnamed.DialogCallback;
import unnamed.DialogHelper;
import unnamed.DialogQueue;
import unnamed.DialogUtil;
import unnamed.DownloadInitializer;
import unnamed.DrawableUtil;
import unnamed.EmojiUtil;
import unnamed.EmptyUtils;
import unnamed.EventManager;
import unnamed.ExtendedImageRequest;
import unnamed.FetchUtil;
import unnamed.GifManager;
import unnamed.GsonHelper;
import unnamed.H5PreloadStore;
import unnamed.ImageLoadCallback2;
import unnamed.ImageLoader;
import unnamed.ItemTagCallback;
import unnamed.LinkRouter;
import unnamed.NetworkUtil;
import unnamed.PermissionUtils;
import unnamed.PreloadTaskQueue;
import unnamed.PrivacyDialogUtil;
import unnamed.PushUtils;
import unnamed.ReceiverManager;
import unnamed.RedDotStore;
import unnamed.ResponseParsers;
import unnamed.RestartManager;
import unnamed.RomUtils;
import unnamed.RunStatisticHelper;
import unnamed.ScanResultHandler;
import unnamed.ScreenBrightness;
import unnamed.SearchKeywordNotifier;
import unnamed.ShareDispatcher;
import unnamed.SplashAdCallback;
import unnamed.SplashAdHelper;
import unnamed.SplashAnimUtils;
import unnamed.StandardDialogUtil;
import unnamed.StatusBarUtil;
import unnamed.SubscribeManager;
import unnamed.TabItem;
import unnamed.TabStyle;
import unnamed.ThemeUtil;
import unnamed.ToastUtil;
import com.google.gson.reflect.TypeToken;
import unnamed.UrlBuilder;
import unnamed.UrlEncoder;
import unnamed.UserAccountPrefs;
import unnamed.UserCreditManager;
import unnamed.UserHelper;
import unnamed.UserMessageManager;
import unnamed.VideoAdHelper;
import unnamed.ViewUtils;
import unnamed.VipPlayerHelper;

/**
 * Besides being the screen, the activity receives drawer drags (onDrawerStateChanged), the
 * bottom-tab config load (onLoadCowSuccess), unread-message data (onDataReceived) and tab taps and
 * checks (onTabClicked, onTabChecked) through the interfaces listed here.
 */
@NBSInstrumented
public class IfengTabMainActivity extends BaseFragmentActivity implements DrawerLayout.DrawerListener,
        CowManager.LoadCowSuccessListener, DataCallback, TabMainBottomView.OnTabMainCheckedChangeListener {

    /** The main screen is the one on top; a page opened over it clears the flag, onResume sets it. */
    public static boolean isTopActivity;
    /**
     * The Handler message code that advances the two hot-search keywords in the notification;
     * rotateSearchKey re-posts it every 14400000 ms, which is four hours.
     */
    private static final int MSG_ROTATE_SEARCH_KEY = 104;
    /**
     * Ten seconds. A back press on the news tab within this time after the last refresh goes to
     * the exit path instead of refreshing again.
     */
    private static final int REFRESH_DIFFER = 10 * 1000;
    /**
     * Length in ms of the window after the first back press in which a second press exits the app;
     * exitPending is cleared when it ends.
     */
    private static final long DOUBLE_THRESHOLD = 2000;

    /**
     * Set together with statAction just before listeners are told to refresh, so a listener's
     * onResumeRefresh can read which action and tag caused it.
     */
    public static String statTagId = "";
    public static String statAction = "";
    /**
     * Set by markRefreshed and reset to false whenever a non-news tab page is shown. With
     * lastRefreshTime it decides whether a back press refreshes or moves toward exit.
     */
    public static boolean refreshFlag;
    /** The main screen exists: pages opened from outside go back to it instead of opening it anew. */
    public static boolean isRunning;

    /** A tab page whose web content can be loaded again. */
    public interface ReloadListener {
        void reloadWebView();
    }
    /**
     * Time in ms of the last back-press-driven refresh; compared against REFRESH_DIFFER and
     * doubleClickInterval.
     */
    public static long lastRefreshTime;

    /**
     * Set only when the configuration request completes with a result, so it is null for a while
     * after start; scheduleWinDialog and scheduleShowPrivacy wait 200 ms in that case.
     */
    private ConfigurationInfo configurationInfo;
    /**
     * Set when the splash web ad is clicked. The next onResume sees it and removes the ad, then
     * continues the launch through processLaunchIntent2.
     */
    private boolean splashAdShown;
    private Dialog locationDialog;
    /**
     * Data Uri of the latest handled intent, kept here because handleIntent clears the intent's
     * own data. getLaunchSource, fillUrlParams and openExternalLink read it.
     */
    private Uri pendingUri;
    private DrawerLayout drawerLayout;
    private IfengLeftAdLayout leftAdLayout;
    private boolean newBackFunction;
    /**
     * Milliseconds from the configuration; a refresh on exit is allowed only when more than this
     * has passed since lastRefreshTime. Zero until the configuration loads.
     */
    private int doubleClickInterval;
    /**
     * Channel ids from the configuration for which a first back press also refreshes the current
     * channel; null until the configuration loads.
     */
    private List<String> backUpDownChannels;
    /**
     * Hot-search keywords from the last successful load; the notification shows two neighbours
     * from this list.
     */
    private ArrayList<SearchKeyWord> searchKeyWords;
    private SearchKeywordNotifier searchKeyNotifier;
    private SysSettingChangeReciver sysSettingChangeReceiver;
    private CowResourceManager tabManager;
    private CowManager tabLoader;
    /**
     * One-shot tag value from a jump intent. The first ItemTagCallback page that is shown or
     * targeted receives it, and it is then emptied so it is delivered once.
     */
    private String channelRnum;
    private FrameLayout splashAdFrameLayout;
    private SplashWebAdFragment splashWebAdFragment;
    /**
     * Serializes startup dialogs and deferred runnables. onCreate pauses it, and onDestroy clears
     * it.
     */
    private DialogQueue dialogQueue;
    /**
     * True only after onActivityReady reports this activity. onResume then records a direct launch
     * (source 1), and dispatchLaunchSource clears it again.
     */
    private boolean atForeground;
    private TabSwitchReceiver tabSwitchReceiver;
    private UpgradeManager homepageHelper;
    private AliveNotificationReceiver aliveNotificationReceiver;
    public View tabMenuPart;
    public View tabContent;
    public QBarCodeKit qrCodeKit;
    private LinearLayout bottomMenuLayout;
    private ChannelRepository channelHelper;
    /**
     * Both this and mActivity point to this activity, set only on the full onCreate path; on the
     * splash path they stay null.
     */
    private Activity activity;
    private Activity mActivity;
    private FragmentManager fragmentManager;
    /**
     * The tab page now shown. switchFragment and showOnlyTab set it, and most tab, back-press and
     * statistic logic branches on its type.
     */
    private Fragment currentFragment;
    /**
     * Channel id captured at each tab switch from the page being left, because switchFragment
     * computes it before currentFragment is reassigned.
     */
    private String currentPageId;
    /**
     * Four hours in ms. Coming back after a longer stay in the background sends
     * onForegroundChanged to listeners.
     */
    private final long refreshInterval = 14400000L;
    /**
     * Id of the last online tab whose hint type is "reddot"; its badge is cleared when that tab is
     * checked and shown again on restart while tabRedDotState is 1.
     */
    private String redDotTabId = "";
    /**
     * Set on every background/foreground state change. Zero means no pending long-background
     * check, and it is reset to zero once a long absence has been reported.
     */
    private long backgroundTime = 0;
    private boolean firstLoad = true;
    /**
     * One-shot request to open the splash ad on the next onResume, which clears it first.
     */
    private boolean openSplash = false;
    /**
     * Set by initBottomMenu so that the first onTabChecked after the tabs are built does not clear
     * refreshOnTabClick; that call consumes it.
     */
    private boolean skipRefreshFlag = false;
    /**
     * Whether a tap on an already checked tab should refresh. onTabChecked clears it and
     * scheduleNewsRefresh sets it back to true after each tap.
     */
    private boolean refreshOnTabClick = true;
    /**
     * The bar's tab views in bind order. It is cleared and refilled whenever the bottom menu is
     * rebuilt, and every lookup by tab id walks it.
     */
    private ArrayList<TabMainBottomView> tabViews = new ArrayList<>();
    /**
     * Listeners are held softly so this set does not keep them alive; empty references are skipped
     * when notifying. Each add wraps the listener in a new SoftReference, so adding the same
     * listener twice gives two entries.
     */
    private Set<SoftReference<StateListener>> stateListeners = new LinkedHashSet<>();
    /**
     * The tab action last sent to statistics; recordTabAction sends a new action only when it
     * differs from this.
     */
    private String currentStatisticAction = StatisticUtil.StatisticRecordAction.btnnews.toString();
    /**
     * True for DOUBLE_THRESHOLD ms after the first exit-path back press; a back press while it is
     * true exits.
     */
    public boolean exitPending = false;
    public CompositeBroadcastListener intentHandler = new CompositeBroadcastListener();
    private final int requestCodeDialog = 3;
    private final int requestCodeCameraScan = 4;
    private final int requestCodeStorageScan = 5;
    /**
     * Set when returning after a long background stay, passed as the refresh flag of the next
     * onStatisticChanged, then cleared.
     */
    private boolean refreshPending = false;
    /**
     * Tag of the selected page: a bottom tab id, or for channel tabs the tag from
     * buildFragmentTag. restoreCurrentTab sets it before the tabs are built so addBottomTab can
     * check the matching tab.
     */
    private String currentTabId = "bottomNavNews";
    /**
     * Last refresh state passed to updateNewsTabIcon with its second argument true; the news-tab
     * animation restores the icon from it when it ends.
     */
    private boolean newTabRefresh = false;
    /**
     * Counter behind nextSearchIndex; it only grows, and the index is taken modulo the list size.
     */
    private int searchKeyIndex = 0;

    /**
     * Main-thread handler for the keyword rotation, the delayed emoji and GIF setup, and several
     * delayed runnables. onDestroy drops its callbacks and sets it to null, so code that posts
     * later checks for null first.
     */
    @SuppressLint("HandlerLeak")
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ROTATE_SEARCH_KEY: {
                    if (hasMultipleSearchKeys()) {
                        int nextIndex = nextSearchIndex();
                        rotateSearchKey(nextIndex);
                    }
                    break;
                }
                // Sent 2000 ms after the configuration loads; sets up emoji and GIF downloads from
                // the configuration's comment section.
                case 107: {
                    if (configurationInfo != null) {
                        EmojiUtil.initEmoji(configurationInfo.getComment());
                        GifManager.initGifDownload(configurationInfo.getComment());
                    }
                    break;
                }
            }
        }
    };

    /**
     * Registered for the login-state action. Any such broadcast with a non-empty action resets the
     * account tab's title text.
     */
    private BroadcastReceiver loginStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing() || intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            if (accountTab != null) {
                accountTab.setAccountTitle(getResources().getString(R.string.tab_account));
            }
        }
    };

    private TabMainBottomView accountTab = null;

    private HashMap<String, String> urlParams = new HashMap<>();

    /**
     * Local broadcast for the privacy-agree action; it starts the core app initialization once the
     * user has agreed.
     */
    private final BroadcastReceiver privacyAgreeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing() || intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            if (AppConfig.debugMode) {
                ToastUtil.show(context, "已经同意隐私政策");
            }
            AppInitializer.initCore();
        }
    };

    public boolean qrCodeInitialized = false;

    /**
     * Local broadcast asking for the location dialog; showLocationRequestDialog decides whether to
     * show it.
     */
    private final BroadcastReceiver locationRequestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing() || intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            showLocationRequestDialog();
        }
    };

    private String getSearchKeyAt(int index) {
        return searchKeyWords.get(index).getSearchKey();
    }

    /**
     * Advances two steps per call, so consecutive notifications show new pairs. With 5 keywords
     * the counter 1, 2, 3 gives indexes 2, 4, 1 (6 % 5), and rotateSearchKey pairs each index with
     * the next one.
     */
    private int nextSearchIndex() {
        searchKeyIndex++;
        return searchKeyIndex * 2 % searchKeyWords.size();
    }

    public void setOpenSplash(boolean openSplash) {
        this.openSplash = openSplash;
    }

    /**
     * At least two keywords are needed because each notification shows a pair.
     */
    private boolean hasMultipleSearchKeys() {
        return searchKeyWords != null && searchKeyWords.size() >= 2;
    }

    /**
     * The full setup runs only when the privacy step is handled and no privacy dialog is due.
     * needShowSplashAd and needShowSplash split on splashEnabled, but together they are true
     * exactly when privacy is not handled. Otherwise the launch data goes to SplashActivity and
     * this instance finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        isRunning = true;

        // Paused before any setup so that dialogs queued during startup wait until the launch
        // handling resumes the queue.
        dialogQueue = new DialogQueue();
        dialogQueue.pause();

        getWindow().getDecorView().setBackground(null);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.day_FFFFFF_night_222226));

        setContentView(R.layout.layout_main_drawer_content);
        boolean needShowSplashAd = AppConfig.splashEnabled && !PrivacyDialogUtil.isPrivacyHandled();
        boolean needShowSplash = !AppConfig.splashEnabled && !PrivacyDialogUtil.isPrivacyHandled();
        boolean showPrivacy = PrivacyDialogUtil.shouldShowPrivacyDialog();

        if (!needShowSplashAd && !needShowSplash && !showPrivacy) {
            activity = mActivity = this;
            // The fragment manager and channel repository must exist before restoreCurrentTab,
            // which uses the manager, and before back-press handling, which uses the repository.
            fragmentManager = getSupportFragmentManager();
            channelHelper = new ChannelRepository();
            restoreCurrentTab(savedInstanceState);
            Bundle extras = getIntent().getExtras();
            // A "current_tab" extra in the launch intent overrides the tab restored from saved
            // state.
            if (extras != null && extras.containsKey("current_tab")) {
                restoreCurrentTab(extras);
            }
            ConfigLoader.loadChannelConfig(this);
            ChannelSyncHelper.downloadChannels(false);
            BottomTabIconHelper.Companion.updateResources(getResources());
            DownloadInitializer.startDownloadServices();
            // Order matters below: initTabManagers creates the objects used by loadCowConfig, and
            // bindViews must run before processLaunchIntent (which posts to drawerLayout) and
            // before initBottomMenu (which uses bottomMenuLayout).
            initTabManagers();
            bindViews();
            processLaunchIntent();
            initUserMessages();
            initBottomMenu();
            registerReceivers();
            // Runs before requestFlowWindow so that a new day's reset of "requestFlowEnvelop" lets
            // the flow-window request go out on this launch.
            initUserCreditState();
            UserHelper.checkTokenValid(this);
            checkAlwaysFinish(savedInstanceState);
            requestFlowWindow();
            requestConfigurationInfo();

            tabManager.loadCowConfig(tabLoader);
            H5PreloadStore.Companion.loadPreloadConfig();
            VideoAdHelper.loadPreAdColumns();
            scheduleNextDayTask(0);
            DeviceUtil.recordAppOpen(activity);
            requestAdDislikeReasons();
            initPushService();
            AppInitializer.initNothing();
            cancelKeepAliveJob();
            checkAppVersionChange();
            registerLoginStateReceiver();
            registerSysSettingReceiver();
            PushUtils.reportPushSettings();
            //获取未读消息的红点数
            UserMessageManager.getInstance().addListener(this);
            if (AppConfig.debugMode && AppConfig.needPreload) {
                ToastUtil.show(this, "start preload");
            }
            schedulePreloadCleanup();
            StatisticUtil.sendFontModeInfo();
            registerAgreeReceiver();
            registerLocationReceiver();

            NBSAppInstrumentation.activityCreateEndIns();
            return;
        } else {
            Intent intent = getIntent();
            Uri uri = null;

            if (intent != null) {
                // Records where this launch came from before the work is handed to SplashActivity,
                // so statistics still see the source.
                dispatchLaunchSource(getLaunchSource(intent), intent.getData());
                uri = intent.getData();
            }

            Intent splashIntent = new Intent(this, SplashActivity.class);
            // The deep-link Uri, if any, travels to SplashActivity, and "from_main_activity" tells
            // it who forwarded the launch.
            splashIntent.setData(uri);
            splashIntent.putExtra("from_main_activity", true);
            startActivity(splashIntent);
            finish();

            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
    }

    /**
     * 向服务器申请下载推送开关
     * 需要在用户同意隐私协议后申请
     */
    public void requestPushSwitch() {
        // Asks the server for the push-guide settings and may queue a dialog asking the user to
        // turn on notifications. It does nothing before the privacy policy is agreed.
        if (!PrivacyDialogUtil.isPrivacyAgreed()) {
            return;
        }
        // Both values zero means the guide was never set up, so this launch counts as the first
        // one and its time becomes the base for the interval count.
        long firstOpenTime = AppSettings.getFirstOpenTime();
        int pushAlertTimes = AppSettings.getPushAlertTimes();
        boolean isFirstTime = false;
        if (firstOpenTime == 0 && pushAlertTimes == 0) {
            isFirstTime = true;
            firstOpenTime = System.currentTimeMillis();
            AppSettings.setFirstOpenTime(firstOpenTime);
        }
        // 记录上次弹窗时间
        if (AppSettings.getLastPushAlertTime() == 0) {
            AppSettings.setLastPushAlertTime(System.currentTimeMillis());
        }
        boolean finalIsFirstTime = isFirstTime;
        long finalFirstOpenTime = firstOpenTime;
        // In the result the guide fields must all be present. A first launch shows the guide at
        // once on supported systems. Later launches compare days since firstOpenTime with the
        // interval for the number of guides already shown.
        BeanLoadListener listener = new BeanLoadListener<PushMessageBean>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, PushMessageBean> task) {
                PushMessageBean pushMessageBean = task.getResult();
                if (pushMessageBean == null) {
                    return;
                }
                AppLogger.verbose("TAG_IfengTabMainActivity", "requestPushSwitch loadComplete " + pushMessageBean.toString());
                AppConfig.pushMessageBean = pushMessageBean;
                PushMessageBean.SyWinBean syWinBean = AppConfig.pushMessageBean.getSyWin();
                if (syWinBean == null || syWinBean.getRemiInte() == null || TextUtils.isEmpty(syWinBean.getWinTitle()) || TextUtils.isEmpty(syWinBean.getWinContent()) || TextUtils.isEmpty(syWinBean.getWinButton())) {
                    return;
                }
                if (finalIsFirstTime && RomUtils.supportsPushGuide()) {
                    postPushDialog(syWinBean.getWinTitle(), syWinBean.getWinContent(), syWinBean.getWinButton(), true);

                } else { // 不是第一次
                    // Picks the interval by how many guides were shown; past the end of the list
                    // the last entry repeats. With intervals [3, 7, 15] and 5 guides shown, 15
                    // days apply.
                    int intervalDayTime;
                    // 获取更新弹窗间隔时间
                    int size = syWinBean.getRemiInte().size();
                    if (pushAlertTimes < size) {
                        intervalDayTime = syWinBean.getRemiInte().get(pushAlertTimes);
                    } else {
                        intervalDayTime = syWinBean.getRemiInte().get(size - 1);
                    }
                    // Days elapsed since the base time. A zero interval turns the guide off, and
                    // the guide shows only when more days than the interval have passed.
                    float timeCha = (System.currentTimeMillis() - finalFirstOpenTime) / AppConfig.dayMillis;
                    AppLogger.verbose("TAG_IfengTabMainActivity", "requestPushSwitch timeCha is " + timeCha + " intervalDayTime " + intervalDayTime);
                    if (intervalDayTime != 0 && timeCha > intervalDayTime) {
                        postPushDialog(syWinBean.getWinTitle(), syWinBean.getWinContent(), syWinBean.getWinButton(), false);
                    }
                }
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, PushMessageBean> task) {
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, PushMessageBean> task) {
                AppLogger.verbose("TAG_IfengTabMainActivity", "requestPushSwitch loadFail ");
            }
        };

        // Cache is off so the switch settings are fetched fresh each time.
        String url = UrlBuilder.build(AppConfig.pushSwitchUrl);
        BeanLoadTask task = new BeanLoadTask<>(url, listener, PushMessageBean.class, ResponseParsers.createPushMessageParser(), 259, true);
        task.setCacheEnabled(false);
        IfengNewsApp.getBeanLoader().load(task);
    }

    /**
     * Queues the guide only while notifications are still off for the app; once they are on, no
     * guide is shown.
     */
    private void postPushDialog(String title, String content, String button, boolean first) {
        if (!PrivacyDialogUtil.isPrivacyAgreed()) {
            return;
        }
        if (PushUtils.isPushNotifyEnabled()) {
            return;
        }
        Runnable showDialog = () -> showPushDialog(title, content, button, first);
        dialogQueue.enqueue(showDialog);
    }

    /**
     * Builds the guide dialog with the current news channel id as its statistic reference and
     * hands it to the queue, which reports when it is really shown.
     */
    private void showPushDialog(String title, String content, String button, boolean first) {
        String ref = "";
        if (currentFragment != null && (currentFragment instanceof IfengNewsFragment)) {
            Channel channel = ((IfengNewsFragment) currentFragment).getCurrentChannel();
            if (channel != null && !TextUtils.isEmpty(channel.getId())) {
                ref = channel.getId();
            }
        }
        Dialog dialog = DialogHelper.createPushGuideDialog(activity, title, content, button, (dialogInterface, which) -> {
            onPushDialogClick(dialogInterface, which);
        });
        if (dialog != null) {
            String strRef = ref;
            dialogQueue.enqueueDialogWithCallback(dialog, new DialogCallback() {
                @Override
                public void onShown() {
                    // Counting happens on show, not on enqueue. A non-first guide bumps the shown
                    // count and moves the base time, so the next interval is measured from this
                    // showing.
                    AppConfig.pushDialogShown = true;
                    if (!first) {
                        int times = AppSettings.getPushAlertTimes() + 1;
                        AppSettings.setPushAlertTimes(times);
                        AppSettings.setFirstOpenTime(System.currentTimeMillis());
                        AppSettings.setLastPushAlertTime(System.currentTimeMillis());
                    }
                    PageStatisticBean pageStatisticBean = new PageStatisticBean();
                    pageStatisticBean.setId(StatisticUtil.StatisticPageType.push_set.toString());
                    pageStatisticBean.setRef(strRef);
                    pageStatisticBean.setType(StatisticUtil.StatisticPageType.other.toString());
                    PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
                }

                @Override
                public void onDismissed() {
                }

                @Override
                public void onShowFailed() {
                }
            });
        }
    }

    private void onPushDialogClick(DialogInterface dialogInterface, int which) {
        // Only the positive button opens the app's notification settings, but the click statistic
        // is sent for any button.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            PushUtils.openAppNotificationSettings(activity);
        }
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.push_set_open).start();

    }

    /**
     * 展示隐私政策协议之后的回调
     */
    public void onPrivacyDialogDismissed() {
        // Called after the privacy dialog is dismissed (and from processLaunchIntent2 and the
        // location result). On the head channel of the news tab it shows the pull-down guide.
        AppSettings.putBoolean(this, "has_dimiss_privacy_dialog", Boolean.valueOf(true));
        if (currentFragment != null && currentFragment instanceof IfengNewsFragment) {
            IfengNewsFragment ifengNewsFragment = (IfengNewsFragment) currentFragment;
            if (ifengNewsFragment != null && ifengNewsFragment.getCurrentChildFragment() != null && ifengNewsFragment.getCurrentChildFragment() instanceof HeadChannelFragment) {
                ((HeadChannelFragment) (ifengNewsFragment.getCurrentChildFragment())).showBottomPullGuide();
            }
        }
    }

    /**
     * When no version is stored or it differs from the running one, stores the running version and
     * resets the open count to zero. Opening a new build therefore starts the count again.
     */
    private void checkAppVersionChange() {
        String appVersion = AppConfig.appVersion;
        String localAppVersion = AppSettings.getLocalAppVersion();
        AppLogger.verbose("TAG_IfengTabMainActivity", "appVersion is " + appVersion + " and localAppVersion is " + localAppVersion);
        if (TextUtils.isEmpty(localAppVersion)) {
            AppSettings.setLocalAppVersion(appVersion);
            AppSettings.setAppOpenCount(0);
        } else if (!TextUtils.equals(appVersion, localAppVersion)) {
            AppSettings.setLocalAppVersion(appVersion);
            AppSettings.setAppOpenCount(0);
        }
    }

    /**
     * Listens for system configuration changes; unregisterSysSettingReceiver removes it in
     * onDestroy.
     */
    public void registerSysSettingReceiver() {
        sysSettingChangeReceiver = new SysSettingChangeReciver();
        IntentFilter sysSettingIntentFilter = new IntentFilter();
        sysSettingIntentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        registerReceiver(sysSettingChangeReceiver, sysSettingIntentFilter);
    }

    public void clearPendingUri() {
        this.pendingUri = null;
    }

    private void unregisterSysSettingReceiver() {
        if (sysSettingChangeReceiver != null) {
            unregisterReceiver(sysSettingChangeReceiver);
        }
    }

    /** The screen draws under a see-through status bar (StatusBarUtil.setStatusBarType type 1). */
    public boolean isTranslucentStatusBar() {
        return StatusBarUtil.isTranslucentStatusBar(this);
    }

    /**
     * Returns what StatusBarUtil.isSupportStatusBar reports for this activity.
     */
    public boolean hasNotificationPermission() {
        return StatusBarUtil.isSupportStatusBar(this);
    }

    /**
     * Registered with the activity context, not the local broadcast manager, so it receives
     * system-wide broadcasts of this action.
     */
    private void registerLoginStateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tortemex.news2.login.state");
        registerReceiver(loginStateReceiver, intentFilter);
    }

    private void unregisterLoginStateReceiver() {
        // The receiver is unregistered even when it was never registered (the splash path of
        // onCreate), which throws IllegalArgumentException on Android; the catch keeps onDestroy
        // going.
        try {
            unregisterReceiver(loginStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets other parts of the app switch the bottom tab by broadcasting "tab_ifeng_main_postion"
     * with a tab id; see TabSwitchReceiver.
     */
    private void registerTabPositionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("tab_ifeng_main_postion");

        tabSwitchReceiver = new TabSwitchReceiver();
        registerReceiver(tabSwitchReceiver, intentFilter);
    }

    private void unregisterTabPositionReceiver() {
        if (tabSwitchReceiver != null) {
            unregisterReceiver(tabSwitchReceiver);
        }
    }

    /**
     * 根据未读消息和反馈更新个人中心红点
     */
    @Override
    public void onDataReceived(Object bean) {
        // Only unread-message, message-list and feedback beans are handled; anything else returns
        // at once. A list item changes no flag and only recomputes the badge below.
        boolean isUserMessage = bean instanceof UserMessageBean;
        if (!isUserMessage && !(bean instanceof UserMsgListItem) && !(bean instanceof UserFeedBackBean)) {
            return;
        }
        if (isUserMessage) {
            UnReadMessageBean unReadMessageBean = ((UserMessageBean) bean).getData();
            if (unReadMessageBean != null) {
                int total = unReadMessageBean.getTotal();
                AppConfig.unreadSystem = unReadMessageBean.getSystem();
                AppConfig.unreadReply = unReadMessageBean.getReply();
                AppConfig.unreadLike = unReadMessageBean.getLike();
                // The channel update value is taken only the first time, while it is still null;
                // the local broadcast tells channel views to redraw their red dots.
                if (AppConfig.channelUpdate == null) {
                    AppConfig.channelUpdate = unReadMessageBean.getChannelUpdate();
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_channel_red_dot_update"));
                }
                boolean isCheckUnReadMsg = total > 0;
                RedDotStore.setMsgShowed(isCheckUnReadMsg);
                updateMineTabBadge(isCheckUnReadMsg);
            }
        } else if (bean instanceof UserFeedBackBean) {
            UserFeedBackBean feedBackBean = (UserFeedBackBean) bean;
            boolean success = feedBackBean.isSuccess();
            String newFlag = feedBackBean.getNew_flag();
            if (success && "1".equals(newFlag)) {
                RedDotStore.setFeedbackShowed(true);

            } else {
                RedDotStore.setFeedbackShowed(false);
            }
        }

        // The account badge ends up shown if either the message or the feedback flag is set,
        // whichever bean arrived.
        boolean isShow = RedDotStore.isFeedbackShowed() || RedDotStore.isMsgShowed();
        updateMineTabBadge(isShow);
    }

    /**
     * Shows or hides the account tab's dot and stores the result as the "me" record flag.
     */
    private void updateMineTabBadge(boolean shouldShow) {
        if (shouldShow) {
            showMineBadge();
        } else {
            hideMineBadge();
        }
        RedDotStore.setMeRecordShowed(shouldShow);

    }

    /**
     * Linear search over the bound tab views; returns null for an empty list, an empty id or no
     * match.
     */
    private TabMainBottomView findTabById(@Nullable String tabId) {
        if (EmptyUtils.isEmpty(tabViews) || EmptyUtils.isEmpty(tabId)) {
            return null;
        }
        for (TabMainBottomView tab : tabViews) {
            if (TextUtils.equals(tab.getTabId(), tabId)) {
                return tab;
            }
        }
        return null;
    }

    /**
     * 取消保活任务
     */
    private void cancelKeepAliveJob() {
        // Cancels at most one pending job: the first whose service class is the keep-alive job
        // service. Any failure, such as a missing scheduler, is only logged.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                JobScheduler mJobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
                for (JobInfo jobInfo : mJobScheduler.getAllPendingJobs()) {
                    String jobServiceName = jobInfo.getService().getClassName();
                    AppLogger.verbose("TAG_IfengTabMainActivity", "keepAlive jobId = " + jobInfo.getId() +
                            ", jobServiceName = " + jobServiceName);
                    if ("com.tortemex.news2.service.KeepAliveJobService".equals(jobServiceName)) {
                        mJobScheduler.cancel(jobInfo.getId());
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initPushService() {
        SubscribeManager.syncFollowsFromServer(getApplicationContext(), null);

    }

    /**
     * isRefresh shows the refresh icon; otherwise the tab's own icon for its checked state is
     * used, falling back to the helper's default "special" icon. The newTabRefresh field changes
     * only when the second argument is true.
     */
    public void updateNewsTabIcon(boolean isRefresh, boolean newTabRefresh) {
        TabMainBottomView newsTab = findTabById("bottomNavNews");
        if (newsTab == null) {
            return;
        }

        if (isRefresh) {
            newsTab.setTopDrawables(getResources().getDrawable(R.drawable.tab_menu_item_news_refresh_icon));
        } else {
            Drawable drawable = newsTab.getTabDrawable("bottomNavNews", newsTab.isChecked());
            if (drawable != null) {
                newsTab.setTopDrawables(drawable);
            } else {
                newsTab.setTopDrawables(BottomTabIconHelper.Companion.getTabIcon("special", "bottomNavNews", newsTab.isChecked()));
            }
        }

        if (newTabRefresh) this.newTabRefresh = isRefresh;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The saved value is the current page's fragment tag, which restoreCurrentTab reads back
        // as the tab id.
        if (currentFragment != null) {
            String tag = currentFragment.getTag();
            outState.putString("current_tab", tag);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 恢复当前选定TAB
     */
    private void restoreCurrentTab(Bundle savedInstanceState) {
        // A null bundle or a non-String value falls back to the news tab. On a fresh start the
        // manager holds no fragments yet, so showOnlyTab changes nothing and the id only decides
        // which tab addBottomTab checks.
        if (savedInstanceState == null) {
            currentTabId = "bottomNavNews";
            return;
        }
        Object tag = savedInstanceState.get("current_tab");
        if (tag instanceof String) {
            currentTabId = (String) tag;
        } else {
            currentTabId = "bottomNavNews";
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        showOnlyTab(ft, currentTabId);
        ft.commit();
    }

    private void requestAdDislikeReasons() {
        // Runs only on the first launch of the day and when a network is available.
        // isFirstOpenToday also marks today as opened.
        if (!isFirstOpenToday()) {
            return;
        }
        if (!NetworkUtil.isConnected()) {
            return;
        }
        BeanLoadListener listener = new BeanLoadListener<List<AdDislikeReasonBean>>() {

            @Override
            public void loadComplete(BeanLoadTask<?, ?, List<AdDislikeReasonBean>> task) {

            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, List<AdDislikeReasonBean>> task) {
                if (task == null) {
                    return;
                }
                // Joins the non-empty reasons with the fixed separator string. The separator is
                // placed before every non-empty reason except the one at index 0, so ["a", "b"]
                // becomes "a", separator, "b".
                List<AdDislikeReasonBean> beans = task.getResult();
                if (beans != null) {
                    StringBuilder reasons = new StringBuilder();
                    for (int index = 0; index < beans.size(); index++) {
                        String reason = beans.get(index).getValue();
                        if (!TextUtils.isEmpty(reason)) {

                            if (index > 0) {
                                reasons.append("1q2w3e6y7u8i");
                            }
                            reasons.append(reason);
                        }
                    }

                    if (reasons.length() > 0) {
                        // Stored in the "dayofyear" preferences, where the ad feedback view reads
                        // it.
                        SharedPreferences shared_pre = IfengTabMainActivity.this.getSharedPreferences("dayofyear", Context.MODE_PRIVATE);
                        SharedPreferences.Editor shared_pre_edit = shared_pre.edit();

                        shared_pre_edit.putString("advert_negative_feedback_reason", reasons.toString());
                        shared_pre_edit.apply();
                    }

                }

            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, List<AdDislikeReasonBean>> task) {

            }
        };

        String url = AppConfig.adDislikeReasonUrl;
        BeanLoadTask task = new BeanLoadTask<>(url, listener, List.class, ResponseParsers.createAdDislikeReasonListParser(), 257, false);
        IfengNewsApp.getBeanLoader().load(task);
    }

    /**
     * 获取当前是否是今天第一次启动
     *
     * @return
     */
    private boolean isFirstOpenToday() {
        // Compares today's day of the year with the stored one and stores today when they differ.
        // The first call on a day returns true and later calls that day return false. Any
        // exception gives false.
        try {
            SharedPreferences shared_pre = getSharedPreferences("dayofyear", Context.MODE_PRIVATE);
            SharedPreferences.Editor shared_pre_edit = shared_pre.edit();
            // 获取今天是这一年的第几天
            Calendar cal = Calendar.getInstance();
            int todayOfYear = cal.get(Calendar.DAY_OF_YEAR);
            // 判断是不是第一次启动程序
            boolean isInit = shared_pre.getBoolean("is_init", true);
            if (isInit) {
                shared_pre_edit.putInt("day_of_last_open", todayOfYear);
                shared_pre_edit.putBoolean("is_init", false);
                shared_pre_edit.apply();
                return true;
            } else {
                // 1000 is outside the day-of-year range, so a missing value counts as a different
                // day.
                int dayOfLastOpen = shared_pre.getInt("day_of_last_open", 1000);
                if (dayOfLastOpen != todayOfYear) {
                    shared_pre_edit.putInt("day_of_last_open", todayOfYear);
                    shared_pre_edit.putBoolean("is_init", false);
                    shared_pre_edit.apply();
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shows the page whose tag equals the tab id, makes it current, and hides every other fragment
     * in the same transaction. The caller commits.
     */
    private void showOnlyTab(FragmentTransaction ft, String tabId) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (EmptyUtils.isEmpty(fragments)) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            if (TextUtils.equals(tabId, fragment.getTag())) {
                ft.show(fragment);
                currentFragment = fragment;
            } else {
                ft.hide(fragment);
            }
        }
    }

    /**
     * The upgrade check goes to the front of the queue, ahead of other waiting dialogs.
     */
    private void scheduleHomepageInit() {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        Runnable init = () -> initHomepageHelper();
        dialogQueue.enqueueFirst(init);
    }

    private void initHomepageHelper() {
        homepageHelper = new UpgradeManager("homepage");
        homepageHelper.checkUpgrade(this, null);
        // The queue is advanced by hand here because this entry is a runnable, not a dialog the
        // queue can watch.
        dialogQueue.showNext();
    }

    private void bindViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        splashAdFrameLayout = findViewById(R.id.splash_ad_frame_layout);
        leftAdLayout = findViewById(R.id.left_ad_content);

        // With ratio 1 the drawer's drag edge spans the full screen width, so a swipe anywhere can
        // open it; see enlargeDrawerEdge.
        enlargeDrawerEdge(this, drawerLayout, 1f);
        drawerLayout.addDrawerListener(this);

        tabMenuPart = findViewById(R.id.tab_menu_part);
        tabContent = findViewById(R.id.tab_content);
        bottomMenuLayout = findViewById(R.id.ll_bottom_menu);

    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // Tells the ad panel a drag has begun only when the drawer starts being dragged from
        // closed.
        if (!isLeftDrawerOpen() && newState == DrawerLayout.STATE_DRAGGING) {
            leftAdLayout.onDragStart();
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    public void onIfengLeftAdCloseClick(View v) {
        closeLeftDrawer();
    }

    public void closeLeftDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    private boolean isLeftDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START);
    }

    /**
     * Binds the tab view for a bar slot: positions 0 to 4 map to fixed view ids, and slot 4 is
     * made visible only when used. A null item or an unmapped slot hides that view instead.
     */
    public void addBottomTab(int position, TabItem tabItem, boolean needTabItem) {
        TabMainBottomView tab = null;
        switch (position) {
            case 0:
                tab = findViewById(R.id.tab_menu_item_rb_news);
                break;
            case 1:
                tab = findViewById(R.id.tab_menu_item_rb_video);
                break;
            case 2:
                tab = findViewById(R.id.tab_menu_item_rb_live);
                break;
            case 3:
                tab = findViewById(R.id.tab_menu_item_rb_account);
                break;
            case 4:
                tab = findViewById(R.id.tab_menu_item_rb_generic);
                tab.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        if (tabItem != null && tab != null) {
            String type = tabItem.getTag();
            String tabId = tabItem.getType();
            // The tab id "bottomNavMine" marks the account tab, whose title the login receiver
            // resets.
            if (TextUtils.equals("bottomNavMine", tabId)) {
                accountTab = tab;
            }
            tab.bindTab(type, position, tabId, tabItem, needTabItem);
            tabViews.add(tab);
            tab.setTabMainOnCheckedChangeListener(this);

            // A plain tab whose id equals, or is contained in, the saved tab tag starts checked.
            // The status bar is updated after the view is laid out.
            if (BottomTabIconHelper.Companion.isPlainTab(type, tabId) && (TextUtils.equals(currentTabId, tab.getTabId()) || currentTabId.contains(tab.getTabId()))) {
                tab.setChecked(true);
                tab.post(() -> {
                    selectCurrentTab();
                });
            }
        } else {
            ViewUtils.setViewVisibility(tab, View.INVISIBLE);
            ViewUtils.forEachChild(bottomMenuLayout, (tabView) -> noopViewClick(tabView));
        }
    }

    private void selectCurrentTab() {
        updateStatusBar(currentTabId);
    }

    public void addStateListener(StateListener stateListener) {
        if (stateListener == null) {
            return;
        }
        // Held softly, so a listener that nothing else references may be collected and is then
        // skipped.
        stateListeners.add(new SoftReference<>(stateListener));
    }

    public void addStateListener(ActivityHook hook) {
        // A hook is added once; dispatchKeyEvent asks hooks in order before any key handling of
        // its own.
        if (hook != null && !hooks.contains(hook)) {
            hooks.add(hook);
        }
    }

    public void removeStateListener(ActivityHook hook) {
        hooks.remove(hook);
    }

    /** Whether the main (news) tab is the one selected. */
    public boolean isInMainTab() {
        return isNewsTabSelected();
    }

    /**
     * 设置tab的红点 或 hintCount
     *
     * @param tabId 不能为资讯TAB
     * @param count 红点的可见性
     */
    public void setTabBadge(String tabId, int count) {
        // The news tab never shows a dot here. count is passed to setDotVisibility as a View
        // visibility, so 0 (View.VISIBLE) shows the dot and View.GONE hides it.
        if (TextUtils.equals(tabId, "bottomNavNews")) {
            return;
        }
        TabMainBottomView tab = findTabById(tabId);
        if (tab != null) {
            tab.setDotVisibility(count);
        }
    }

    /**
     * Moves to a tab named in the intent and, for news or video, to a channel in it. A missing or
     * unknown tab id ends here, so the extras are known to be present below.
     */
    private void handleJumpIntent(@NonNull Intent intent) {
        String tabId = intent.getStringExtra("extra.com.ifeng.news2.tabId");
        TabMainBottomView tab = findTabById(tabId);
        if (tab == null) {
            return;
        }
        VideoInfo videoinfo = (VideoInfo) intent.getExtras().getSerializable("live_videoinfo");
        String channelId = intent.getStringExtra("extra.com.ifeng.news2.shortvideo.channelId");
        channelRnum = intent.getStringExtra("extra.com.ifeng.news2.channel_rnum");
        Fragment fragment = fragmentManager.findFragmentByTag(tabId);
        if ("bottomNavNews".equals(tabId)) {
            // The tab's page may not exist yet; the channel is then stored statically so the page
            // selects it when created.
            if (fragment == null) {
                IfengNewsFragment.setPendingChannelId(channelId);
            } else {
                ((IfengNewsFragment) fragment).selectChannel(channelId);
            }
        } else if ("bottomNavVideo".equals(tabId)) {
            HomeVideoFragment.setSelectedChannelId(channelId);
            String pushId = intent.getStringExtra("extra.com.ifeng.news2.pushId");
            HomeVideoFragment.setRefId(pushId);
            if (fragment == null) {
                HomeVideoFragment.setPendingChannelId(channelId);
            } else {
                ((HomeVideoFragment) fragment).selectChannel(channelId);
            }
        }
        // If the page does not exist yet, channelRnum stays set and switchFragment delivers it
        // when the page is first shown.
        applyPendingChannelRnum(fragment);
        AppLogger.verbose("TAG_IfengTabMainActivity", String.format("跳转到对应tab=%s, channelId=%s", tabId, channelId));
        tab.setChecked(true);
        // The video starts 300 ms after the tab is checked.
        if (videoinfo != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new VipPlayerHelper().playVideo(IfengTabMainActivity.this, videoinfo);
                }
            }, 300);
        }
    }

    /**
     * Delivers channelRnum once: only to a page that takes item tags, and only while it is
     * non-empty. It is emptied after delivery.
     */
    public void applyPendingChannelRnum(Fragment fragment) {
        if (fragment != null && fragment instanceof ItemTagCallback && !TextUtils.isEmpty(channelRnum)) {
            ((ItemTagCallback) fragment).onTagSelected(channelRnum);
            channelRnum = "";
        }
    }

    /**
     * 隐藏个人中心红点
     */
    public void hideMineBadge() {
        setTabBadge("bottomNavMine", View.GONE);
    }

    /**
     * 显示个人中心红点
     */
    public void showMineBadge() {
        setTabBadge("bottomNavMine", View.VISIBLE);
    }

    /**
     * Fallback bar of four fixed tabs (news, video, square, account) used when no online tab list
     * exists. The account title depends on login state, and the items are handed to
     * CowStateAccessor.
     */
    private void buildLocalTabs() {
        tabViews.clear();
        String tabType = "special";

        TabItem newsTabItem = createTab(tabType, "bottomNavNews", getString(R.string.tab_news));
        addBottomTab(0, newsTabItem, false);

        TabItem videoTabItem = createTab(tabType, "bottomNavVideo", getString(R.string.tab_video));
        addBottomTab(1, videoTabItem, false);

        TabItem squareTabItem = createTab(tabType, "square", getString(R.string.tab_square));
        addBottomTab(2, squareTabItem, false);

        boolean accountLoggedIn = UserAccountPrefs.getInstance().isLoggedIn();
        TabItem accountTabItem = createTab(tabType, "bottomNavMine", getString(accountLoggedIn ? R.string.tab_account : R.string.tab_account_unlogin));
        addBottomTab(3, accountTabItem, false);

        ArrayList<TabItem> localTabItems = new ArrayList<>();
        localTabItems.add(newsTabItem);
        localTabItems.add(videoTabItem);
        localTabItems.add(squareTabItem);
        localTabItems.add(accountTabItem);
        CowResourceManager.CowStateAccessor.setTabItems(localTabItems);

        AppLogger.verbose("CowManager", "buildLocalTab");
    }

    /**
     * The tab id goes into the item's type field, the kind into its tag field, and the title into
     * its link field; the readers of TabItem use the same mapping.
     */
    private TabItem createTab(String tabType, String tabId, String title) {
        TabItem tabItem = new TabItem();
        tabItem.setType(tabId);
        tabItem.setTag(tabType);
        tabItem.setLink(title);
        return tabItem;
    }

    private void buildOnlineTabs(List<TabItem> bottomTabs) {
        AppLogger.verbose("CowManager", "buildOnLineTab");
        tabViews.clear();
        // Each online item is checked: a missing kind or id, a kind outside specialTabIds, or a
        // "special" id outside bottomNavIds makes the item null, and addBottomTab then hides that
        // slot.
        for (int i = 0; i < bottomTabs.size(); i++) {
            TabItem item = bottomTabs.get(i);
            String type = item.getTag();
            String tabId = item.getType();
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(tabId)) {
                AppLogger.verbose("CowManager", "type or id is empty");
                item = null;
            } else if (!BottomNavTabs.specialTabIds.contains(type)) {
                AppLogger.verbose("CowManager", "unkown type : " + type);
                item = null;
            } else if (TextUtils.equals("special", type)) {
                if (!BottomNavTabs.bottomNavIds.contains(tabId)) {
                    AppLogger.verbose("CowManager", "unkown id : " + tabId);
                    item = null;
                } else if (TextUtils.equals(tabId, "bottomNavLive")) {
                    configureLiveChannel(item);
                }
            }

            addBottomTab(i, item, true);
            // If several tabs use the "reddot" hint, the last one wins.
            if (item != null && "reddot".equals(item.getHintType())) {
                redDotTabId = tabId;
            }
        }

    }

    @Override
    public void onTabClicked(TabMainBottomView tab) {
        // Handles every tap on a bar tab. The find and Olympiad tabs open their own pages and
        // clear refreshOnTabClick. Other non-news tabs only go through scheduleNewsRefresh. The
        // news tab may play its refresh animation first.
        String tabType = tab.getTabType();
        String tabId = tab.getTabId();
        updateStatusBar(tabId);
        if (TextUtils.equals(tabType, "special")) {
            if (TextUtils.equals(tabId, "bottomNavFind")) {
                showPayChannel();
                refreshOnTabClick = false;
                return;
            } else if (TextUtils.equals(tabId, "bottomNavOlympiad")) {
                openOlympiadPage();
                refreshOnTabClick = false;
                return;
            }
        }

        if (!TextUtils.equals(tabId, "bottomNavNews")) {//当前tab不是新闻
            scheduleNewsRefresh(tab);
            return;
        }
        // The animation plays only for a tap meant to refresh; when it stops or fails to load, the
        // icon goes back to the state in newTabRefresh.
        if (refreshOnTabClick) {
            ImageLoader.load(new ExtendedImageRequest.ExtendedBuilder(this,
                    DrawableUtil.fromResource(ThemeUtil.isNightMode() ?
                            R.drawable.main_tab_news_refresh_anim_night : R.drawable.main_tab_news_refresh_anim)).
                    into(tab.getmTopIconIv()).setSizeHint(1).setTransform(new ImageLoadCallback2() {
                @Override
                public void onAnimationStop() {
                    updateNewsTabIcon(newTabRefresh, false);
                }

                @Override
                public void onLoadFailed() {
                    updateNewsTabIcon(newTabRefresh, false);
                }

                @Override
                public void onAnimationFrame(AdEntity adEntity, int current) {
                }

                @Override
                public void onAnimationStart2() {
                }

                @Override
                public void onEmpty() {
                }
            }).createRequest());
        }
        scheduleNewsRefresh(tab);
    }

    /**
     * A tap refreshes 500 ms later only when refreshes are on and the tab is already checked. The
     * flag is set back to true in all cases, so only the tap right after a tab change is skipped.
     */
    private void scheduleNewsRefresh(TabMainBottomView tab) {
        if ((refreshOnTabClick) && tab.isChecked()) {
            mainHandler.postDelayed(() -> refreshNewsTab(), 500);
            refreshOnTabClick = false;
        }
        refreshOnTabClick = true;
    }

    private void refreshNewsTab() {
        notifyListenersRefresh();
    }

    /**
     * 不同类型的TAB跳转到不同的Fragment
     *
     * @param tab
     */
    @Override
    public void onTabChecked(TabMainBottomView tab) {
        // Handles a tab becoming checked. It clears refreshOnTabClick (unless skipRefreshFlag is
        // set from a rebuild), locks the drawer on every tab but the first, shows the page and
        // unchecks the other tabs.
        int position = tab.getPosition();
        String tabType = tab.getTabType();
        String tabId = tab.getTabId();
        TabItem tabItem = tab.getmBottomIcon();
        if (!skipRefreshFlag) {
            refreshOnTabClick = false;
        } else {
            skipRefreshFlag = false;
        }
        if (drawerLayout != null) {
            // 0 is LOCK_MODE_UNLOCKED and 1 is LOCK_MODE_LOCKED_CLOSED, so the ad drawer can be
            // swiped open only on the tab in slot 0.
            drawerLayout.setDrawerLockMode(position == 0 ? 0 : 1);
        }
        // The bar is made opaque here, and switchTabFragment makes it transparent again for the
        // short-video tab.
        updateBottomMenuBackground(false);
        switch (tabType) {
            case "special":
                switchTabFragment(tabId, tabItem, position);
                break;
            case "channel":
                showChannelFragment(tabItem, position);
                break;
            default:
                break;

        }
        if (tabViews != null && !tabViews.isEmpty()) {
            for (TabMainBottomView tabView : tabViews) {
                if (tabView != tab) {
                    tabView.setChecked(false);
                }
            }
        }
        // A tabRedDotState of 1 means the red dot is on. Visiting that tab sets the state to -1
        // and hides the dot, so onRestart does not show it again.
        if (AppConfig.tabRedDotState == 1 && TextUtils.equals(tabId, redDotTabId)) {
            AppConfig.tabRedDotState = -1;
            this.setTabBadge(tabId, View.GONE);
        }
        getPageTracker().collapse();

    }

    private void switchTabFragment(String tabId, TabItem tabItem, int position) {
        // Only the short-video tab gets a transparent bar, so its page shows through it.
        updateBottomMenuBackground(TextUtils.equals(tabId, "bottomNavSVideo"));
        switch (tabId) {
            case "bottomNavNews":
                showNewsFragment(tabId, tabItem);
                break;
            case "bottomNavVideo":
                showVideoFragment(tabId, tabItem);
                break;
            case "bottomNavMine":
                showUserCenterFragment(tabId, tabItem);
                break;
            case "bottomNavCard":
                showNewsCardFragment(tabId, tabItem);
                break;
            case "square":
                showSquareFragment(tabId, tabItem);
                break;
            case "bottomNavSVideo":
                showSmallVideoFragment(tabId, tabItem);
                break;
            // The live tab is a web channel page built like a channel tab from the details
            // configureLiveChannel filled in.
            case "bottomNavLive":
                showChannelFragment(tabItem, position);
                break;
            case "bottomNavTask":
                showTaskFragment(tabId);
                break;
            default:
                break;
        }
    }

    private void openOlympiadPage() {
        Extension extension = new Extension();
        extension.setType("bottomTabOlympic");
        // The page is opened with the channel the current page shows as its reference.
        Channel channel = new Channel(getCurrentChannelId());
        LinkRouter.open(this, extension, 4, channel, null);
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.btnaoyun.toString()).start();
    }

    private void showNewsFragment(@NonNull String tabId, @Nullable TabItem tabItem) {
        // Each tab page is looked up by its tab id tag and created only the first time. Later
        // visits reuse it, and it is only hidden while another tab shows.
        Fragment newsFragment = fragmentManager.findFragmentByTag(tabId);
        if (newsFragment == null) {
            newsFragment = Fragment.instantiate(this, IfengNewsFragment.class.getName());
        }
        switchFragment(currentFragment, newsFragment, tabId, R.id.tab_content);
        recordTabAction(StatisticUtil.StatisticRecordAction.btnnews.toString());
        StatisticUtil.setCurrentPageType(StatisticUtil.StatisticPageType.ch.toString());
    }

    private void showSmallVideoFragment(@NonNull String tabId, @Nullable TabItem tabItem) {
        Fragment fragment = fragmentManager.findFragmentByTag(tabId);
        if (fragment == null) {
            fragment = Fragment.instantiate(this, NewSmallVideoFragment.class.getName());
        }

        // The short-video page uses its own container, tab_short_video, not the shared tab_content
        // area.
        switchFragment(currentFragment, fragment, tabId, R.id.tab_short_video);
        recordTabAction(StatisticUtil.StatisticRecordAction.btnsv.toString());
        StatisticUtil.setCurrentPageType(StatisticUtil.StatisticPageType.coldsv.toString());
        IfengTabMainActivity.refreshFlag = false;
    }

    private void showNewsCardFragment(@NonNull String tabId, @Nullable TabItem tabItem) {
        Fragment fragment = fragmentManager.findFragmentByTag(tabId);
        if (fragment == null) {
            fragment = Fragment.instantiate(this, NewsCardFragment.class.getName());
        }

        switchFragment(currentFragment, fragment, tabId, R.id.tab_content);
        recordTabAction(StatisticUtil.StatisticRecordAction.cardnews.toString());
        StatisticUtil.setCurrentPageType(StatisticUtil.StatisticPageType.newscard.toString());
        IfengTabMainActivity.refreshFlag = false;
    }

    private void showUserCenterFragment(@NonNull String tabId, @Nullable TabItem tabItem) {
        Fragment fragment = fragmentManager.findFragmentByTag(tabId);
        if (fragment == null) {
            fragment = Fragment.instantiate(this, UserCenterMainFragment.class.getName());
        }
        switchFragment(currentFragment, fragment, tabId, R.id.tab_content);
        recordTabAction(StatisticUtil.StatisticRecordAction.btnmy.toString());
        IfengTabMainActivity.refreshFlag = false;
        EventManager.triggerEvent(new EventTempBean(null, "intousercenter"));
    }

    /** The reward tasks' page, the bottom tab "bottomNavTask" (RewardTimeCountManager jumps to it). */
    private void showTaskFragment(@NonNull String tabId) {
        Fragment fragment = fragmentManager.findFragmentByTag(tabId);
        if (fragment == null) {
            fragment = Fragment.instantiate(this, RewardTaskFragment.class.getName());
        }
        switchFragment(currentFragment, fragment, tabId, R.id.tab_content);
        IfengTabMainActivity.refreshFlag = false;
    }

    private void showVideoFragment(@NonNull String tabId, @Nullable TabItem tabItem) {
        Fragment fragment = fragmentManager.findFragmentByTag(tabId);
        if (fragment == null) {
            fragment = Fragment.instantiate(this, HomeVideoFragment.class.getName());
        }

        switchFragment(currentFragment, fragment, tabId, R.id.tab_content);
        recordTabAction(StatisticUtil.StatisticRecordAction.btnmedia.toString());
        StatisticUtil.setCurrentPageType(StatisticUtil.StatisticPageType.vch.toString());
        IfengTabMainActivity.refreshFlag = false;
    }

    private void showSquareFragment(@NonNull String tabId, @Nullable TabItem tabItem) {
        // Without an item the square page is not opened.
        if (tabItem == null) {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentByTag(tabId);
        if (fragment == null) {
            fragment = Fragment.instantiate(this, SquareFragment.class.getName());
        }

        switchFragment(currentFragment, fragment, tabId, R.id.tab_content);
        StatisticUtil.setCurrentPageType(StatisticUtil.StatisticPageType.square.toString());
        recordTabAction(StatisticUtil.StatisticRecordAction.square.toString());
        IfengTabMainActivity.refreshFlag = false;
    }

    private void showChannelFragment(@Nullable TabItem tabItem, int position) {
        if (tabItem == null) {
            return;
        }
        BottomNavBean.ChannelDetailBean channel = tabItem.getChannelDetail();
        if (channel == null) {
            return;
        }
        String id = channel.getId();
        // Channel pages are tagged with channel id, "channel" and slot, so the same channel in two
        // slots gets two pages.
        Fragment fragment = fragmentManager.findFragmentByTag(buildFragmentTag(id, "channel", position));
        if (fragment == null) {
            // 生成一个fragment
            Bundle bundle = new Bundle();
            Channel channelV6 = new Channel();
            channelV6.setId(channel.getId());
            channelV6.setApi(channel.getApi());
            channelV6.setIsUpDown(String.valueOf(channel.getIsUpdownSupportByInt()));
            channelV6.setName(channel.getName());
            channelV6.setType(channel.getType());
            bundle.putParcelable("extra.com.ifeng.news2.channel", channelV6);
            fragment = Fragment.instantiate(this, TabChannelFragment.class.getName(), bundle);
        }

        switchFragment(currentFragment, fragment, buildFragmentTag(id, "channel", position), R.id.tab_content);
        if (!TextUtils.isEmpty(channel.getType())) {
            StatisticUtil.setCurrentPageType(channel.getType());
        }
        recordTabAction(channel.getType());
        IfengTabMainActivity.refreshFlag = false;
    }

    /**
     * Builds id + type + position, or type + position when the id is empty. Id "abc", type
     * "channel" and position 2 give "abcchannel2"; an empty id gives "channel2".
     */
    private String buildFragmentTag(@Nullable String tabId, @NonNull String type, int position) {
        if (TextUtils.isEmpty(tabId)) {
            return (type + position);
        } else {
            return (new StringBuilder(tabId).append(type).append(position).toString());
        }
    }

    /**
     * Returns the text after the last "#", or "live_jx" when the tag is empty or has none.
     * "page#live" gives "live".
     */
    public String extractFragmentTag(String tag) {
        if (TextUtils.isEmpty(tag) || !tag.contains("#")) {
            return "live_jx";
        }
        return tag.substring(tag.lastIndexOf("#") + 1);
    }

    private void configureLiveChannel(@NonNull TabItem tabItem) {
        if (tabItem == null) {
            return;
        }
        // Live tabs get a "web" channel whose api is the live channel URL and whose id is taken
        // from that URL's fragment part, creating the details object if the item has none.
        BottomNavBean.ChannelDetailBean channel = tabItem.getChannelDetail();
        if (channel == null) {
            channel = new BottomNavBean.ChannelDetailBean();
            tabItem.setChannelDetail(channel);
        }

        channel.setId(extractFragmentTag(AppConfig.liveChannelUrl));
        channel.setType("web");
        channel.setApi(AppConfig.liveChannelUrl);

        Channel channelV6 = new Channel();
        channelV6.setApi(AppConfig.liveChannelUrl);
        channelV6.setId(extractFragmentTag(AppConfig.liveChannelUrl));
        channelV6.setType("web");
    }

    /**
     * Sends the statistic only when the action changed since the last tab switch, but informs
     * listeners on every call.
     */
    private void recordTabAction(String action) {
        if (!currentStatisticAction.equals(action)) {
            currentStatisticAction = action;
            ActionStatistic.newActionStatistic().addType(action).start();
        }
        notifyStatisticListeners(action);
    }

    /**
     * Listeners get refreshPending, which is then cleared, so only the first tab statistic after a
     * long background stay carries the refresh flag.
     */
    private void notifyStatisticListeners(String statistic) {
        if (stateListeners.isEmpty()) {
            return;
        }
        for (SoftReference<StateListener> softReference : stateListeners) {
            if (softReference == null || softReference.get() == null) {
                continue;
            }
            softReference.get().onStatisticChanged(statistic, refreshPending);
        }
        refreshPending = false;
    }

    public void switchFragment(Fragment from, Fragment to, String tag, int containerId) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        // the current tab chosen again before its page's add has run (its tag finds no page until then) keeps that page
        if (to != null && !to.isAdded() && currentFragment != null && TextUtils.equals(tag, currentTabId)) {
            to = currentFragment;
        }
        // The pending tag value goes to the page being shown; see applyPendingChannelRnum.
        if (to != null && to instanceof ItemTagCallback && !TextUtils.isEmpty(channelRnum)) {
            ((ItemTagCallback) to).onTagSelected(channelRnum);
            channelRnum = "";
        }

        applyPendingChannelRnum(to);
        // Read before currentFragment changes, so this is the channel of the page being left.
        currentPageId = getCurrentChannelId();
        // Nothing happens when the page is already current. Otherwise the old page is hidden and
        // the new one added on first use or shown. commitAllowingStateLoss lets a switch after
        // onSaveInstanceState go through instead of throwing.
        if (currentFragment != to) {
            currentFragment = to;
            currentTabId = tag;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (from != null) {
                transaction.hide(from);
            }
            if (!to.isAdded()) {
                transaction.add(containerId, to, tag).commitAllowingStateLoss();
            } else {
                transaction.show(to).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Picks a statistic id by page type: the news, video and square pages give their channel id, a
     * channel tab gives its id, and the user center and card pages give fixed page-type names.
     * Anything else gives "".
     */
    private String getCurrentChannelId() {
        String channelId = "";
        if (currentFragment != null) {
            if (currentFragment instanceof IfengNewsFragment) {
                Channel mainChannel = ((IfengNewsFragment) currentFragment).getCurrentChannel();
                if (mainChannel != null && !TextUtils.isEmpty(mainChannel.getId())) {
                    channelId = mainChannel.getId();
                }
            } else if (currentFragment instanceof HomeVideoFragment) {

                Channel mainChannel = ((HomeVideoFragment) currentFragment).getCurrentChannel();
                if (mainChannel != null && !TextUtils.isEmpty(mainChannel.getId())) {
                    channelId = mainChannel.getId();
                }
            } else if (currentFragment instanceof UserCenterMainFragment) {
                channelId = StatisticUtil.StatisticPageType.yz.toString();
            } else if (currentFragment instanceof TabChannelFragment) {
                channelId = ((TabChannelFragment) currentFragment).getChannelId();
            } else if (currentFragment instanceof SquareFragment) {
                Channel fragmentChannel = ((SquareFragment) currentFragment).getChannel();
                if (fragmentChannel != null && !TextUtils.isEmpty(fragmentChannel.getId())) {
                    channelId = fragmentChannel.getId();
                }
            } else if (currentFragment instanceof NewsCardFragment) {
                NewsCardFragment fragment = (NewsCardFragment) currentFragment;
                channelId = StatisticUtil.StatisticPageType.newscard.toString();
            }
        }

        return channelId;
    }

    public String getCurrentPageId() {
        return currentPageId;
    }

    public Fragment getCurrentFragment() {
        if (currentFragment != null) {
            return currentFragment;
        }
        return null;
    }

    public boolean isNewsTabSelected() {
        return TextUtils.equals(currentTabId, "bottomNavNews");
    }

    /**
     * The three app receivers go through the base class's addReceiver; the tab-position and
     * resident-notification receivers are tracked here and removed in onDestroy.
     */
    private void registerReceivers() {
        addReceiver(new ScreenOffReceiver());
        addReceiver(new ScreenOnReceiver());
        addReceiver(new ApkInstallStateBroadcastReceiver());
        registerTabPositionReceiver();
        registerAliveReceiver();
    }

    /**
     * Resets the tab red-dot state at start. For logged-in users of level "4" or "10" it sends one
     * upgrade check until a success is stored. When the stored credit time is not today, daily
     * flags are reset.
     */
    private void initUserCreditState() {
        AppConfig.tabRedDotState = 0;
        boolean isUserLogin = UserAccountPrefs.getInstance().isLoggedIn();
        final String userLevel = UserAccountPrefs.getInstance().getString("userlevel");
        if (isUserLogin) {
            if ("4".equals(userLevel) || "10".equals(userLevel)) {
                boolean upgradeChecked = AppSettings.getBoolean(mActivity, "upgradeCheckedKey", false);
                if (!upgradeChecked) {
                    HashMap<String, String> extraParams = new HashMap<String, String>();
                    extraParams.put("lev", userLevel);
                    UserCreditManager.sendUserUpgradeCheck(mActivity, new FetchUtil.ValueCallback2<UserCreditMessage>() {
                        @Override
                        public void onSuccess(UserCreditMessage bean) {
                            handleSuccess(bean);
                        }

                        @Override
                        public void onEmpty(UserCreditMessage bean) {
                            handleFailure(bean);
                        }

                        @Override
                        public void onResult(UserCreditMessage bean) {
                            handleComplete(bean);
                        }

                        public void handleSuccess(UserCreditMessage bean) {
                            AppSettings.putBoolean(IfengTabMainActivity.this.mActivity, "upgradeCheckedKey", Boolean.valueOf(true));
                        }

                        public void handleComplete(UserCreditMessage bean) {
                        }

                        public void handleFailure(UserCreditMessage bean) {
                        }
                    }, extraParams);
                }
            }
        }

        long lastCreditTime = AppSettings.getLong(mActivity, "scroeTimeKey", -1L);
        AppLogger.error(this, "initScroeAndTime#currentTime=" + lastCreditTime + " isLogin=" + isUserLogin + " userLevel=" + userLevel);
        // 积分时间不是今天时重置
        if (lastCreditTime == -1 || !DateUtil.isToday(lastCreditTime)) {
            AppSettings.clearSubscriptionTag(mActivity);
            AppSettings.putBoolean(mActivity, "requestFlowEnvelop", Boolean.valueOf(false));
            AppSettings.putLong(mActivity, "scroeTimeKey", System.currentTimeMillis());
            RedDotStore.setMeRecordShowed(false);
        }
    }

    /**
     * When the developer option to destroy every activity is on (value "1") and this is a fresh
     * start, a dialog is queued suggesting it be turned off.
     */
    private void checkAlwaysFinish(Bundle savedInstanceState) {
        String value = Settings.System.getString(getContentResolver(), "always_finish_activities");
        if (savedInstanceState == null && value != null && value.equals("1")) {
            showAlwaysFinishDialog();
        }
    }

    private void showAlwaysFinishDialog() {
        String title = getResources().getString(R.string.finishactivity_dialog_title);
        String message = getResources().getString(R.string.finishactivity_dialog_content);
        String ok = getResources().getString(R.string.finishactivity_dialog_positive);
        String cancel = getResources().getString(R.string.finishactivity_dialog_negative);
        Runnable showDialog = () -> showFinishActivityDialog(title, message, ok, cancel);
        dialogQueue.enqueue(showDialog);
    }

    private void showFinishActivityDialog(String title, String message, String ok, String cancel) {
        Dialog dialog = DialogHelper.createConfirmDialogStyled(this, false, title, message, ok, cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openDevelopmentSettings();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Both a back press and a touch outside may dismiss this dialog, unlike the non-cancelable
        // lock-screen dialog.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialogQueue.enqueueDialog(dialog);
    }

    private void openDevelopmentSettings() {
        // Starting the settings screen can fail on devices without it; the error is only logged.
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityReady(Activity activity) {
        super.onActivityReady(activity);
        AppLogger.info("TAG_IfengTabMainActivity", "IfengTabMain onForegroundRunning called");
        // True only when the activity that came to the front is this one.
        atForeground = this == activity;

        // After more than four hours in the background, unless a splash is due on restart,
        // listeners hear that the foreground changed. For example, leaving for 4.5 hours sends
        // this notice. The pending refresh and the reset of backgroundTime happen only when there
        // are listeners.
        if (!RestartManager.shouldShowSplashOnRestart(this) && backgroundTime > 0
                && (System.currentTimeMillis() - backgroundTime > refreshInterval)) {
            if (stateListeners != null && !stateListeners.isEmpty()) {
                for (SoftReference<StateListener> softReference : stateListeners) {
                    if (softReference == null || softReference.get() == null) {
                        continue;
                    }
                    softReference.get().onForegroundChanged(currentStatisticAction);
                }
                refreshPending = true;
                backgroundTime = 0;
            }
        }
        if (stateListeners == null || stateListeners.isEmpty()) {
            return;
        }
        for (SoftReference<StateListener> softReference : stateListeners) {
            if (softReference == null || softReference.get() == null) {
                continue;
            }
            softReference.get().onForegroundShown();
        }
    }

    @Override
    public void onStateChanged(boolean foreground, boolean background) {
        super.onStateChanged(foreground, background);
        // Every state change stores the time, whichever way it went, and onActivityReady measures
        // the absence from it.
        backgroundTime = System.currentTimeMillis();
        if (stateListeners == null || stateListeners.isEmpty()) {
            return;
        }
        for (SoftReference<StateListener> softReference : stateListeners) {
            if (softReference == null || softReference.get() == null) {
                continue;
            }
            softReference.get().onBackgroundShown();
        }
    }

    /**
     * Preloads the image, then lets StandardDialogUtil queue the configuration's window dialog. It
     * does nothing without a window entry or once the activity is destroyed.
     */
    public void showWinDialog() {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }

        ConfigurationInfo configurationInfo = getConfigurationInfo();
        if (configurationInfo == null || configurationInfo.getWin() == null) {
            return;
        }

        if (!TextUtils.isEmpty(configurationInfo.getWin().getWinImg())) {
            ImageLoader.preload(configurationInfo.getWin().getWinImg());
        }

        StandardDialogUtil.showWinDialog(dialogQueue, activity, configurationInfo.getWin());
    }

    public void requestFlowWindow() {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        // At most one request per day: the flag is set before the request goes out, so a failed
        // request is not retried until initUserCreditState clears the flag on a new day.
        boolean requestFlowEnvelop = AppSettings.getBoolean(this, "requestFlowEnvelop", false);
        if (requestFlowEnvelop) {
            return;
        }
        AppSettings.putBoolean(mActivity, "requestFlowEnvelop", Boolean.valueOf(true));
        String flowHttpUrl = UrlBuilder.build(AppConfig.flowWindowUrl);
        boolean isLogin = UserAccountPrefs.getInstance().isLoggedIn();
        if (isLogin) {
            // A logged-in user's uid and token are added so the server can target the window.
            flowHttpUrl += "&guid=" + UserAccountPrefs.getInstance().getString("uid")
                    + "&token=" + UserAccountPrefs.getInstance().getString("token");
        }
        IfengNewsApp.getBeanLoader().load(new BeanLoadTask(flowHttpUrl, new BeanLoadListener<FlowWinInfo>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, FlowWinInfo> task) {
                // Any response without code 200 is treated as no result, so loadComplete returns
                // early.
                if (task.getResult() == null || task.getResult().getCode() != 200) {
                    task.setResult((FlowWinInfo) null);
                }
            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, FlowWinInfo> task) {
                if (task == null || task.getResult() == null) {
                    return;
                }
                FlowWinInfo.WindowsData data = task.getResult().getData();
                if (data == null || !data.isShow_windows() || data.getWindows() == null) {
                    return;
                }
                FlowWinInfo.WindowsData.WindowsInfo windowsInfo = data.getWindows();
                if (!TextUtils.isEmpty(windowsInfo.getLogo())) {
                    ImageLoader.preload(windowsInfo.getLogo());
                }
                showFlowDialog(windowsInfo);
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, FlowWinInfo> task) {
            }
        }, FlowWinInfo.class, ResponseParsers.createFlowWinInfoParser(), 257));
    }

    private void showFlowDialog(FlowWinInfo.WindowsData.WindowsInfo windowsInfo) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }

        if (windowsInfo == null) {
            return;
        }

        // Shows the window only if at least getWinInterval seconds have passed since the last
        // showing. With the last showing at 1000 s, now 1500 s and an interval of 600, 500 < 600
        // and it is skipped.
        long lastShowTime = AppSettings.getLong(this, "have_shown_flow_dialog", 0L);
        long currentTime = System.currentTimeMillis() / 1000;
        if ((currentTime - lastShowTime) < windowsInfo.getWinInterval()) {
            return;
        }

        DialogUtil.safeShow(DialogHelper.createStandardDialog(activity, windowsInfo.getLogo(), windowsInfo.getTitle(), windowsInfo.getDesc(), windowsInfo.getButton(),
                (dialogInterface, which) -> onFlowDialogClick(windowsInfo, dialogInterface, which),
                (dialogInterface, which) -> noopDialogClick(dialogInterface, which),
                true));

        AppSettings.putLong(this, "have_shown_flow_dialog", currentTime);
    }

    private void onFlowDialogClick(FlowWinInfo.WindowsData.WindowsInfo windowsInfo, DialogInterface dialogInterface, int which) {
        // Only "web" links open; other link types just close the dialog.
        if ("web".equals(windowsInfo.getLink_type())) {
            Extension extension = new Extension();
            extension.setType("web");
            Bundle bundle = new Bundle();
            bundle.putString("URL", windowsInfo.getLink());
            LinkRouter.open(activity, extension, 1, null, bundle);
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();
        isTopActivity = true;
        AppLogger.verbose("TAG_IfengTabMainActivity", "onResume");

        // Coming back to the front counts as a direct launch (source 1); dispatchLaunchSource then
        // clears atForeground.
        if (atForeground) {
            dispatchLaunchSource(1, null);
        }

        AppLogger.verbose("in_end", "ifengTabMain openSplash is " + openSplash);
        if (openSplash) {
            openSplash = false;
            RestartManager.openSplashAd(this);
        }
        afterExternalOpen2();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * When the configuration has not arrived, the dialog is tried once 200 ms later. showWinDialog
     * returns if it is still missing.
     */
    public void scheduleWinDialog() {
        mainHandler.postDelayed(this::showWinDialog, getConfigurationInfo() == null ? 200L : 0L);
    }

    public void scheduleShowPrivacy() {
        mainHandler.postDelayed(() -> showPrivacyAgreement(), getConfigurationInfo() == null ? 200L : 0L);
    }

    /**
     * 展示隐私政策协议
     */
    private void showPrivacyAgreement() {
        // On the first check the server's privacy version is only stored, with no dialog. Later a
        // higher server version shows the dialog again. For example, stored 3 and server 4 shows
        // it, while the stored value is left as it is.
        if (getConfigurationInfo() == null || getConfigurationInfo().getPrivacyAgreement() == null) {
            return;
        }
        if (AppSettings.getInt(activity, "privacy_version", -1) == -1) {
            AppSettings.putInt(activity, "privacy_version", getConfigurationInfo().getPrivacyAgreement().getVersion());
            return;
        }
        // 隐私政策协议版本变更需要重新弹出弹窗
        if (getConfigurationInfo().getPrivacyAgreement().getVersion() > AppSettings.getInt(activity, "privacy_version", -1)) {
            DialogUtil.safeShow(PrivacyDialogUtil.createPrivacyDialog(activity, getConfigurationInfo().getPrivacyAgreement()));
        }
    }

    private void afterExternalOpen() {
    }

    private void afterExternalOpen2() {
        // Runs when the user comes back from a clicked splash ad: the ad page is removed,
        // full-screen mode ends and the delayed launch steps run once.
        if (splashAdShown && splashWebAdFragment != null && splashAdFrameLayout.getVisibility() != View.GONE) {
            splashAdShown = false;
            getSupportFragmentManager().beginTransaction().remove(splashWebAdFragment).commitAllowingStateLoss();
            splashAdFrameLayout.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            SplashAnimUtils.sendAnimFinished();
            splashWebAdFragment = null;
            processLaunchIntent2();
        }
    }

    public boolean isSplashAdShowing() {
        // True only while the ad frame is visible; onAdClick makes it INVISIBLE, which counts as
        // not showing.
        return splashAdFrameLayout != null && splashAdFrameLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * The launch steps that wait for the splash ad: queue the delayed install, show the pull
     * guide, resume the dialog queue, and send the push notice 300 ms later.
     */
    private void processLaunchIntent2() {
        scheduleDelayInstall();
        onPrivacyDialogDismissed();
        dialogQueue.resume();
        if (mainHandler != null) {
            Runnable pushNotice = IfengNewsApp.getInstance()::sendPush;
            mainHandler.postDelayed(pushNotice, 300);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // After an exit-path back press the stored pause time is set to zero.
        if (exitPending) {
            AppSettings.putLong(IfengNewsApp.getInstance(), "activity_pause_time", 0L);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Hooks see every key event first and can consume it.
        for (ActivityHook hook : hooks) {
            if (hook.handleKeyEvent(event)) {
                return true;
            }
        }

        // Back is handled on key down (and repeats) by calling onBackPressed directly. Returning
        // false keeps the down event from reaching super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            onBackPressed();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // While the splash ad shows, back goes straight to the exit handling without the channel
        // refresh check.
        if (isSplashAdShowing()) {
            handleExit(false);
            return;
        }

        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        if (isLeftDrawerOpen()) {
            closeLeftDrawer();
            return;
        }

        // The configuration chooses between a back press that refreshes or returns to the start
        // channel, and the plain press-twice-to-exit flow.
        if (newBackFunction) {
            handleBackPress();
        } else {
            handleExit(true);
        }
    }

    /**
     * On the news tab, back returns to the channel opened at startup if another is shown and
     * refreshes it; if already there, refreshCurrentChannel may lead to exit. On other tabs it
     * taps the news tab, moves to the start channel and refreshes.
     */
    private void handleBackPress() {
        if (currentFragment != null && (currentFragment instanceof IfengNewsFragment)) {
            IfengNewsFragment ifengNewsFragment = ((IfengNewsFragment) currentFragment);
            Channel channel = ifengNewsFragment.getCurrentChannel();
            Channel preChannel = channelHelper.getBootVisitChannel();
            if (channel != null && preChannel != null && !TextUtils.equals(channel.getId(), preChannel.getId())) {
                ifengNewsFragment.switchToChannel(preChannel.getId());
                markRefreshed();
                scheduleStatisticRefresh(StatisticUtil.ActionPty.auto_freshen_sy.toString());
            } else {
                refreshCurrentChannel();
            }

        } else {
            TabMainBottomView newsTab = findTabById("bottomNavNews");
            if (newsTab == null) {
                refreshCurrentChannel();
                return;
            }
            newsTab.performClick();
            Fragment newsFragment = fragmentManager.findFragmentByTag("bottomNavNews");
            if (newsFragment != null && newsFragment instanceof IfengNewsFragment) {
                IfengNewsFragment ifengNewsFragment = ((IfengNewsFragment) newsFragment);
                Channel channel = ifengNewsFragment.getCurrentChannel();
                Channel preChannel = channelHelper.getBootVisitChannel();
                if (channel != null && preChannel != null && !TextUtils.equals(channel.getId(), preChannel.getId())) {
                    ifengNewsFragment.switchToChannel(preChannel.getId());
                }
            }
            markRefreshed();
            scheduleStatisticRefresh(StatisticUtil.ActionPty.auto_freshen_sy.toString());
        }
    }

    /**
     * After 200 ms the static statistic fields are set, then every listener is told to refresh;
     * the delay lets a tab or channel switch settle first.
     */
    private void scheduleStatisticRefresh(String action) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                IfengTabMainActivity.statAction = action;
                IfengTabMainActivity.statTagId = StatisticUtil.TagId.t37.toString();
                notifyListenersRefresh();

            }
        }, 200);
    }

    /**
     * Calls onResumeRefresh on every listener that is still reachable.
     */
    public void notifyListenersRefresh() {
        if (stateListeners == null || stateListeners.isEmpty()) {
            return;
        }
        for (SoftReference<StateListener> softReference : stateListeners) {
            if (softReference == null || softReference.get() == null) {
                continue;
            }
            softReference.get().onResumeRefresh();
        }
    }

    private void handleExit(boolean checkLastChannel) {

        // An install dialog from the download manager takes priority and is queued instead of
        // counting the press, unless the splash ad shows.
        ApkDownloadManager cpDownloadManager = new ApkDownloadManager();
        Dialog dialog = cpDownloadManager.createInstallDialog(this);
        if (dialog != null && !isSplashAdShowing()) {
            Runnable showDialog = () -> showDialogInQueue(dialog);
            dialogQueue.enqueue(showDialog);
        } else if (!exitPending) {
            // First press: shows the exit tip and, on a listed channel whose refresh is due,
            // refreshes it. A second press within DOUBLE_THRESHOLD exits.
            exitPending = true;
            ToastUtil.with(this).showExitTip();
            if (checkLastChannel && backUpDownChannels != null && backUpDownChannels.size() > 0 && isRefreshDue()) {
                String currentChannelId = "";
                if (currentFragment != null) {
                    String channelId = "";
                    if (currentFragment instanceof IfengNewsFragment) {
                        IfengNewsFragment ifengNewsFragment = (IfengNewsFragment) currentFragment;
                        Channel mainChannel = ifengNewsFragment.getCurrentChannel();
                        if (mainChannel != null && !TextUtils.isEmpty(mainChannel.getId())) {
                            channelId = mainChannel.getId();
                        }
                    } else if (currentFragment instanceof HomeVideoFragment) {
                        HomeVideoFragment videoFragment = (HomeVideoFragment) currentFragment;
                        Channel mainChannel = videoFragment.getCurrentChannel();
                        if (mainChannel != null && !TextUtils.isEmpty(mainChannel.getId())) {
                            channelId = mainChannel.getId();
                        }
                    }
                    currentChannelId = channelId;
                }
                AppLogger.verbose("TAG_IfengTabMainActivity", currentChannelId + "/" + isRefreshDue() + "/" + backUpDownChannels);
                // Only channels from the configured list are refreshed on the first back press.
                if (!TextUtils.isEmpty(currentChannelId) && backUpDownChannels.contains(currentChannelId)) {
                    markRefreshed();
                    scheduleStatisticRefresh(StatisticUtil.ActionPty.auto_freshen_pre.toString());
                }
            }

            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, DOUBLE_THRESHOLD);
        } else {
            AppLifecycleObserver.restartFlag = true;
            exitApp();
        }
    }

    private void showDialogInQueue(Dialog dialog) {
        dialogQueue.enqueueDialog(dialog);
        AppConfig.installDialogShown = true;
    }

    private void refreshCurrentChannel() {
        // A back press within ten seconds of the last refresh moves to the exit path. For example,
        // a refresh at 0 s and a back press at 4 s leads to handleExit(true); otherwise the
        // channel refreshes again.
        if (refreshFlag && isRefreshRecent()) {
            handleExit(true);
        } else {
            markRefreshed();
            scheduleStatisticRefresh(StatisticUtil.ActionPty.auto_freshen_sy.toString());
        }
    }

    private boolean isRefreshRecent() {
        return (System.currentTimeMillis() - lastRefreshTime) < REFRESH_DIFFER;
    }

    private boolean isRefreshDue() {
        // doubleClickInterval is compared as milliseconds; while it is 0, any refresh time in the
        // past counts as due.
        return (System.currentTimeMillis() - lastRefreshTime) > doubleClickInterval;
    }

    private void markRefreshed() {
        refreshFlag = true;
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Sends the brightness exit broadcast, lets the news page save its read state and release
     * resources or the video page flush its play time, then finishes.
     */
    public void exitApp() {
        ScreenBrightness screenBrightness = new ScreenBrightness(this);
        screenBrightness.sendExitBroadcast();
        if (currentFragment != null && currentFragment instanceof IfengNewsFragment) {
            ((IfengNewsFragment) currentFragment).saveReadState();
            ((IfengNewsFragment) currentFragment).releaseResources();
        } else if (currentFragment != null && currentFragment instanceof HomeVideoFragment) {
            ((HomeVideoFragment) currentFragment).flushDuration();
        }
        finish();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        ChannelItemRenderUtil.dismissPopups();
    }

    @Override
    public void finish() {
        // Each finish stores the time in "searchbar_show_time".
        AppSettings.putLong(IfengNewsApp.getInstance(), "searchbar_show_time", System.currentTimeMillis());
        super.finish();
    }

    private void processLaunchIntent() {
        IfengNewsApp.getInstance().readLastShoppingActivities();
        Intent intent = getIntent();
        // A VIEW intent with data that came from a push or the splash starts the splash service
        // and reports the event.
        if (intent != null && intent.getData() != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            if (LinkRouter.isPushOrSplashIntent(intent)) {
                SplashAdHelper.startSplashService(this);

                SplashAdHelper.reportEvent((String) null);
            }
        }
        handleIntent(intent, true);

    }

    public HashMap<String, String> getUrlParams() {
        return urlParams;
    }

    /**
     * The order matters. The source is recorded from the intent's data, the splash ad or the
     * delayed launch steps start, and the data is moved to pendingUri and cleared from the intent
     * before routing. A relaunch with the same intent therefore carries no data.
     */
    private void handleIntent(Intent intent, boolean isOnCreate) {
        if (intent == null) {
            return;
        }

        dispatchLaunchSource(getLaunchSource(intent), intent.getData());

        if (hasSplashAdExtra(intent)) {
            showSplashWebAd(intent);
        } else {
            processLaunchIntent2();
        }

        pendingUri = intent.getData();
        intent.setData(null);
        AppConfig.deviceInfo = DeviceInfoReporter.collectClientInfo().toString();
        DateUtil.currentDate = DateUtil.dayFormat.format(DateUtil.now());
        dispatchIntentWhenReady(intent, isOnCreate);
        handleJumpIntent(intent);
    }

    /**
     * Any source but a direct launch (1) starts new run statistics before recording this one.
     */
    private void dispatchLaunchSource(int source, @Nullable Uri uri) {
        if (source != 1) {
            RunStatisticHelper.getInstance().reset();
        }
        RunStatisticHelper.getInstance().record(source, uri);
        atForeground = false;
    }

    /**
     * Shows the splash web ad full-screen over the main screen. Its callback removes it and runs
     * the delayed launch steps when it ends. A click hides it after 1 s and leaves the teardown to
     * onResume.
     */
    private void showSplashWebAd(Intent intent) {
        SplashCoverUnit splashCoverUnit = (SplashCoverUnit) intent.getSerializableExtra("splash_web_ad_data");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        splashWebAdFragment = new SplashWebAdFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("splash_web_ad_data", splashCoverUnit);
        bundle.putInt("COVER_STORY_TAG", intent.getIntExtra("COVER_STORY_TAG", 0));
        splashWebAdFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.splash_ad_frame_layout, splashWebAdFragment);
        splashWebAdFragment.setListener(new SplashAdCallback() {
            @Override
            public void onFinish() {
                if (splashWebAdFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(splashWebAdFragment).commitAllowingStateLoss();
                    splashWebAdFragment = null;
                }
                splashAdFrameLayout.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                processLaunchIntent2();
                SplashAnimUtils.sendAnimFinished();
                if (getCurrentFragment() != null && (getCurrentFragment() instanceof IfengNewsFragment)) {
                    ((IfengNewsFragment) getCurrentFragment()).setRefreshing(false);
                }
            }

            @Override
            public void onAdClick() {
                // The frame is only hidden here; splashAdShown makes the next onResume remove the
                // ad and continue the launch.
                mainHandler.postDelayed(() -> hideAdFrame(), 1000);
                splashAdShown = true;
            }

            private void hideAdFrame() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                splashAdFrameLayout.setVisibility(View.INVISIBLE);
            }
        });
        transaction.show(splashWebAdFragment).commitAllowingStateLoss();
        splashAdFrameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * One-shot: the request extra is cleared at once, so the same intent never shows the ad twice.
     * It returns true only when ad data is also present.
     */
    private boolean hasSplashAdExtra(@NonNull Intent intent) {
        boolean needShowSplash = intent.getBooleanExtra("need_show_splash_ad", false);
        if (needShowSplash) {
            intent.putExtra("need_show_splash_ad", false);
            SplashCoverUnit splashCoverUnit = (SplashCoverUnit) intent.getSerializableExtra("splash_web_ad_data");
            if (splashCoverUnit != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * The Uri is captured now. With privacy handled, routing is posted to run after the current
     * layout pass; otherwise it waits in the dialog queue behind the privacy step.
     */
    private void dispatchIntentWhenReady(@NonNull Intent intent, boolean isOnCreate) {
        Uri urlData = pendingUri;
        if (PrivacyDialogUtil.isPrivacyHandled()) {
            drawerLayout.post(() -> handleIntentNow(intent, urlData, isOnCreate));
        } else {
            Runnable handle = () -> postHandleIntent(intent, urlData, isOnCreate);
            dialogQueue.enqueue(handle);
        }
    }

    private void handleIntentNow(Intent intent, Uri urlData, boolean isOnCreate) {
        pendingUri = resolveUri(intent, urlData);
        openExternalLink(intent, pendingUri, isOnCreate);
    }

    private void postHandleIntent(Intent intent, Uri urlData, boolean isOnCreate) {
        drawerLayout.post(() -> handleIntentDelayed(intent, urlData, isOnCreate));
    }

    /**
     * After routing a queued intent, the queue is advanced 1.5 s later so the next waiting dialog
     * shows.
     */
    private void handleIntentDelayed(Intent intent, Uri urlData, boolean isOnCreate) {
        pendingUri = resolveUri(intent, urlData);
        openExternalLink(intent, pendingUri, isOnCreate);
        Handler handler = this.mainHandler;
        if (handler != null) {
            Runnable dismiss = () -> dismissSplashAd();
            handler.postDelayed(dismiss, 1500);
        }
    }

    private void dismissSplashAd() {
        dialogQueue.showNext();
    }

    /**
     * Push gives 2, the resident notification 15, and VIEW 4. Any other action gives 4 only when
     * pendingUri is an http or https link, else 1 (direct). It reads the field, which in
     * handleIntent still holds the previous intent's data.
     */
    private int getLaunchSource(@NonNull Intent intent) {
        String action = intent.getAction();
        int source;
        if (TextUtils.equals("action.com.ifeng.news2.push", action)) {
            source = 2;
        } else if (TextUtils.equals("action.com.ifeng.news2.alive_notification", action)) {
            source = 15;
        } else {
            if (!TextUtils.equals(Intent.ACTION_VIEW, action)
                    && !TextUtils.equals("action.com.ifeng.news2.alive_notification", action)) {
                Uri uri = pendingUri;
                if (uri == null || !"http".equals(uri.getScheme()) && !"https".equals(pendingUri.getScheme())) {
                    return 1;
                }
            }
            source = 4;
        }
        return source;
    }

    private boolean openExternalLink(Intent intent, Uri uri, boolean isOnCreate) {
        if (intent == null) {
            return false;
        }

        // The link travels on as an extra for the opened page.
        if (uri != null) {
            intent.putExtra("extra.com.ifeng.news2.out_link_url", uri.toString());
        }

        fillUrlParams(intent);

        if (Intent.ACTION_VIEW.equals(intent.getAction()) || "action.com.ifeng.news2.push".equals(intent.getAction())) {
            // Web links open in the in-app web page without a toolbar. On a cold start the page
            // also learns whether to show the splash, from the push extra or the link's
            // "openSplash" query value being "1".
            if (uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) { // 外链、 应用内链
                Extension extension = new Extension();
                extension.setType("web");
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_show_toolbar", false);
                bundle.putString("URL", uri.toString());
                if (isOnCreate) {
                    if ("action.com.ifeng.news2.push".equals(intent.getAction())) {  // Push
                        bundle.putBoolean("openSplash", TextUtils.equals(intent.getExtras().getString("openSplash"), "1"));
                    } else if (Intent.ACTION_VIEW.equals(intent.getAction())) { // Scheme
                        bundle.putBoolean("openSplash", TextUtils.equals(uri.getQueryParameter("openSplash"), "1"));
                    }
                }
                bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
                LinkRouter.open(IfengTabMainActivity.this, extension, 4, null, bundle);
                return true;
            }

            // Links with other schemes go to LinkRouter tagged "push" or "outside"; a push first
            // records its access and view time.
            String source = "action.com.ifeng.news2.push".equals(intent.getAction()) ? "push" : "outside";
            handlePushIntent(intent);
            LinkRouter.openOutsideUri(mActivity, uri, source, intent.getExtras(), isOnCreate);
            afterExternalOpen();
        } else if (pendingUri != null && (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != intent.getFlags()) {
            // 重新以固定的 flags 启动，避免重复处理
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
        } else if (pendingUri != null && (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == intent.getFlags()) {
            IfengNewsApp.shouldRestart = false;
        } else if ("action.com.ifeng.news2.alive_notification".equals(intent.getAction())) {
            openAliveNotification(intent);
        }
        return false;
    }

    /**
     * Opens the page of the notification's link type; search links also carry the query, word type
     * and whether to go straight to results.
     */
    private void openAliveNotification(@NonNull Intent intent) {
        String linkType = intent.getStringExtra("extra.com.ifeng.news.link.type");
        Extension extension = new Extension();
        extension.setType(linkType);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_alive_notification", true);
        if (TextUtils.equals(linkType, "search")) {
            bundle.putString("query", intent.getStringExtra("query"));
            bundle.putInt("search_word_type", intent.getIntExtra("search_word_type", 0));
            bundle.putBoolean("goto_search_result", intent.getBooleanExtra("goto_search_result", false));
        }
        LinkRouter.open(this, extension, 15, null, bundle);
    }

    private void handlePushIntent(Intent intent) {
        if ("action.com.ifeng.news2.push".equals(intent.getAction())) {
            String aid = PushUtils.getPushAid(intent);
            String staticId = intent.getStringExtra("staticId");
            // A network URL used as the id is encoded before it is sent as the viewed item's id.
            aid = URLUtil.isNetworkUrl(aid) ? UrlEncoder.encodeSafe(aid) : aid;
            boolean isCarousel = intent.getBooleanExtra("push_carousel_flag", false);
            PushUtils.recordPushAccess(staticId, intent.getIntExtra("push_resource", 0), isCarousel, intent.getExtras());
            UserCreditManager.sendViewTime(this, 5, aid);
        }
    }

    private void fillUrlParams(Intent intent) {
        if (pendingUri != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            String mUrlKind = pendingUri.getQueryParameter("kind");
            String mUrlId = pendingUri.getQueryParameter("id");
            if (!TextUtils.isEmpty(mUrlKind)) {
                urlParams.put("kind", mUrlKind);
            }
            if (!TextUtils.isEmpty(mUrlId)) {
                // An id that is itself a URL is UTF-8 encoded before it is stored.
                if (mUrlId.startsWith("http")) {
                    mUrlId = StringUtil.encodeGetParamsByUTF_8(mUrlId);
                }
                urlParams.put("refDocId", mUrlId);
            }
            urlParams.put("ref", "deeplink");
            AppLogger.verbose("TAG_IfengTabMainActivity", " mUrlKind is " + mUrlKind + " mUrlId is " + mUrlId);
        } else if ("action.com.ifeng.news2.push".equals(intent.getAction())) {
            urlParams.put("openby", "push");
            urlParams.put("ref", "push");
            String tabMainActivityPushAid = intent.getStringExtra("push_aid");
            AppLogger.verbose("TAG_IfengTabMainActivity", "tabMainActivity.getPushAid() is " + tabMainActivityPushAid);
            if (!TextUtils.isEmpty(tabMainActivityPushAid)) {
                urlParams.put("refDocId", tabMainActivityPushAid);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        intentHandler.handleIntent(intent);
        AppLogger.verbose("TAG_IfengTabMainActivity", "onNewIntent");
        handleIntent(intent, false);
    }

    private void initBottomMenu() {
        AppLogger.verbose("CowManager", "start initBottomMenu");
        // Keeps refreshOnTabClick through the first tab check caused by this rebuild.
        skipRefreshFlag = true;
        ArrayList<TabItem> bottomTabs = CowResourceManager.CowStateAccessor.getTabItems();
        // Builds the online bar from the stored tab items when there are any, else the local
        // four-tab bar.
        if (EmptyUtils.isNotEmpty(bottomTabs)) {
            buildOnlineTabs(bottomTabs);
            BottomTabIconHelper.Companion.loadBottomIcons(bottomTabs);
        } else {
            AppLogger.verbose("CowManager", "bottomNavTabs is empty.");
            buildLocalTabs();
        }
    }

    public ConfigurationInfo getConfigurationInfo() {
        return configurationInfo;
    }

    private void requestConfigurationInfo() {
        // The start source becomes a "startfrom" query part of the configuration URL.
        String startfrom = getStartFromSource();
        if (!TextUtils.isEmpty(startfrom)) {
            startfrom = "&startfrom=" + startfrom;
        } else {
            startfrom = null;
        }
        String url = DeviceUtil.buildUrlWithParams(startfrom);

        IfengNewsApp.getBeanLoader().load(new BeanLoadTask(url, new BeanLoadListener<ConfigurationInfo>() {

            @Override
            public void postExecut(BeanLoadTask<?, ?, ConfigurationInfo> task) {
                // Every result, even null, is handed to the config cache before the UI callback.
                if (task != null) {
                    ConfigCache.save(task.getResult());
                }
            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, ConfigurationInfo> task) {
                // A result arriving after the activity is gone is dropped, and a null result
                // changes nothing.
                if (ViewUtils.isActivityDestroyed(activity)) {
                    return;
                }

                AppLogger.verbose("requestConfigurationInfo", "loadComplete");
                ConfigurationInfo info = task.getResult();
                if (info == null) {
                    return;
                }

                AppLogger.verbose("requestConfigurationInfo", "loadComplete");
                configurationInfo = info;
                if (!TextUtils.isEmpty(info.getListPreload())) {
                    AppConfig.listPreload = "1".equals(info.getListPreload());
                }
                ShareInfo shareInfo = info.getShareinfo();
                if (shareInfo != null) {
                    List<String> miniProgramType = shareInfo.getType();
                    MiniProgramSwitch miniProgramSwitch = shareInfo.getMiniProgramSwitch();
                    if (miniProgramType != null && !miniProgramType.isEmpty() && miniProgramSwitch != null) {
                        AppConfig.miniProgramTypes = miniProgramType;
                        AppConfig.miniProgramSwitch = miniProgramSwitch;
                    }
                }
                DeviceUtil.applyConfiguration(info);
                if (!TextUtils.isEmpty(info.getContinuePlayTime())) {
                    try {
                        AppConfig.continuePlayTime = Integer.valueOf(info.getContinuePlayTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppConfig.vipLink = info.getVipLink();
                applyLockScreenConfig(info);
                showRedidentPush(info);
                scheduleAppListUpload(info);
                int sortComment = info.getCloseCountNotHotComment();
                int sortSlideTime = info.getBrowseTimeOpenHotComment();
                if (sortComment != -1) {
                    AppConfig.closeCountNotHotComment = sortComment;
                }
                if (sortSlideTime != -1) {
                    AppConfig.browseTimeOpenHotComment = sortSlideTime;
                }
                AppConfig.commentPrompt = info.getCommentPrompt();
                AppConfig.channelTopNavType = info.getChannelTopNavType();
                if (!TextUtils.isEmpty(info.getShortVideoPlayMode())) {
                    AppConfig.shortVideoPlayMode = info.getShortVideoPlayMode();
                }
                String logoUrl = info.getLogoUrl();
                saveLogoUrl(logoUrl, "logoUrl");

                String headLogoUrl = info.getHeadLogoUrl();
                loadHeadLogo(headLogoUrl);

                long interval = info.getIfenghotInterval();
                long currentTime = System.currentTimeMillis();
                // A positive interval is in seconds. When more than that has passed since the live
                // tab was last selected, its dot is shown (0 is View.VISIBLE).
                if (interval > 0) {
                    long lastClickTime = AppSettings.getLong(activity, "tabReadSelectTime", 0L);
                    if (currentTime - lastClickTime > interval * 1000) {
                        setTabBadge("bottomNavLive", 0);
                    }
                }

                AppSettings.putBoolean(IfengNewsApp.getInstance(), AppSettings.delayEndOpenKey, Boolean.valueOf(info.isDelayEndOppened()));

                if (!TextUtils.isEmpty(info.getDelayEndTime())) {
                    try {
                        int intValue = Integer.parseInt(info.getDelayEndTime());
                        if (intValue >= 0) {
                            AppSettings.putInt(IfengNewsApp.getInstance(), AppSettings.delayEndTimeKey, intValue);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String pushBackUpDown = info.getPushBackUpDown();
                if (!TextUtils.isEmpty(pushBackUpDown)) {
                    AppSettings.putString(IfengTabMainActivity.this, "pushBackUpDown", pushBackUpDown);
                    AppConfig.pushBackUpDown = pushBackUpDown.equals("1");
                }
                // These three values control back-press behaviour: the new back flow, the refresh
                // interval and the channels that refresh on exit.
                newBackFunction = info.useNewBackFunction();
                doubleClickInterval = info.doubleClickInte();
                backUpDownChannels = info.getBackUpDownChannel();
                AppConfig.downsyRetainOldNew = info.getDownsyRetainOldNew();
                AppConfig.useInsetFeedbackVideo = info.useInsetFeedbackVideo();
                if (info.getNegativeOne() != null) {
                    AppConfig.negativeOneId = info.getNegativeOne().getNegativeOneId();
                    AppConfig.negativeOneUrl = info.getNegativeOne().getNegativeOneUrl();
                }
                String appMarket = info.getAppMarket();
                if ("1".equals(appMarket)) {
                    UpgradeConfig.useMarket = true;
                }

                AppConfig.commentVoiceOpen = info.isOpenOrCloseCommentVoice();
                // Queues the upgrade check ahead of other dialogs now that the configuration is
                // known.
                scheduleHomepageInit();
                if (info != null && info.getBackreason() != null
                        && info.getBackreason().getDefaultbackreason() != null && !info.getBackreason().getDefaultbackreason().getBackreason().isEmpty()) {
                    AppConfig.defaultBackReasons = info.getBackreason().getDefaultbackreason().getBackreason();
                    AppConfig.defaultBackReasonTitle = info.getBackreason().getDefaultbackreason().getTitle();
                }
                ConfigPreloader.getInstance().applyControlConfig(info);
                String shuMeiOpen = info.isShuMeiOpen();
                // An empty value counts as on here, while the next switch is on only for "1".
                AppSettings.setShuMeiSdkOpen(TextUtils.isEmpty(shuMeiOpen) || TextUtils.equals(shuMeiOpen, "1"));
                String openGuan = info.isOpenLorvatec();
                AppSettings.setLorvatecEnabled(!TextUtils.isEmpty(openGuan) && TextUtils.equals(openGuan, "1"));
                AppSettings.setOneClickLogin(info.isOneClickLogin());
                AppSettings.setEditorClickScreenCount(IfengTabMainActivity.this, info.getShowEditorClickScreen());
                ShareDispatcher.applyShareIcons(info.getShared());

                AppConfig.minCommentsNum = info.getMinCommentsNum();
                AppConfig.showCustomMute = "1".equals(info.getIsShowCustomMute());
                AppConfig.isMute = !"0".equals(info.getIsMute());
                // Emoji and GIF setup runs 2 s later from the stored configurationInfo.
                mainHandler.sendEmptyMessageDelayed(107, 2000);

                // The reminder from the server is stored only while the stored reminder does not
                // already contain the running version.
                if (!AppSettings.getSettingRemind().contains(AppConfig.appVersion)) {
                    AppSettings.setSettingRemind(info.getSettingRemind());
                }
                int seekBarTime = info.getSeekBarTime();
                if (seekBarTime != -1) {
                    AppSettings.putInt(IfengTabMainActivity.this, "SEEK_BAR_TIME", seekBarTime);
                }

                AppSettings.setPreloadEnabledAndCacheLength(TextUtils.equals(info.getPreloadSwitch(), "1"), info.getPreloadCacheLength());
                String playerSdkType = info.getVideoPlayerType();
                AppSettings.putString(IfengNewsApp.getInstance(), "video_player_sdk_type", playerSdkType);
                String apkInstallStateReport = info.getApkInstallStateReport();
                AppSettings.setInstallReportEnabled(TextUtils.isEmpty(apkInstallStateReport) || TextUtils.equals(apkInstallStateReport, "1"));
                RestartManager.setScreenAdInterval(info);
                String isCustom = info.getDownloadManagerEnable();
                AppConfig.downloadManagerEnabled = TextUtils.isEmpty(isCustom) || TextUtils.equals("1", isCustom);
                AppConfig.commentEntrance = info.getCommentEntrance();
                AppConfig.commentCurrent = info.getCommentCurrent();
                AppConfig.videoErrorReplaceIp = "1".equals(info.getVideoErrorReplaceIP());
                String taobaoParamReportOpen = info.getTaobaoParamReportOpen();
                AppSettings.setTaoBaoParamOpen(TextUtils.isEmpty(taobaoParamReportOpen) || TextUtils.equals(taobaoParamReportOpen, "1"));
                String apkDownloadDialog = info.getApkDownloadDialog();
                AppSettings.setApkDownloadDialogOpen(TextUtils.isEmpty(apkDownloadDialog) || TextUtils.equals(apkDownloadDialog, "1"));
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, ConfigurationInfo> task) {
                AppLogger.verbose("requestConfigurationInfo", "loadFail");
                // Without a configuration, default emoji are installed.
                EmojiUtil.installDefault();
            }
        }, ConfigurationInfo.class, ResponseParsers.createConfigurationInfoParser(), 257).setCacheEnabled(true));
    }

    /**
     * Maps the recorded source: 2 is "push", 4 is "outside", everything else is "direct".
     */
    private String getStartFromSource() {
        int startFrom = RunStatisticHelper.getInstance().getSource();
        switch (startFrom) {
            case 2:
                return "push";
            case 4:
                return "outside";
        }
        return "direct";
    }

    private void showRedidentPush(ConfigurationInfo configurationInfo) {
        // The hot-search notification needs the server field, notifications and the push channel
        // enabled, and a supporting system. If the user has clicked it before, it shows only when
        // the server flagged new words; otherwise it shows when the switch is "1".
        if (configurationInfo != null && !TextUtils.isEmpty(configurationInfo.getIfengNewsRedidentPush()) &&
                DeviceUtil.isNotificationEnabled(this) && DeviceUtil.isChannelEnabled(this, NotificationInfo.NotifyChannel.PUSH) && RomUtils.supportsPushGuide()) {
            boolean iFengNewsRedidentPushSwitch = configurationInfo.getIfengNewsRedidentPush().equals("1");
            boolean noticeHasClicked = AppSettings.getBoolean(mActivity, "notifition_hot_search_card_is_click", false);
            if (noticeHasClicked) {
                boolean pushNewNoticeFromServer = AppSettings.isNotificationSearchNewWord();
                if (pushNewNoticeFromServer) {
                    showHotSearchCard();
                }
            } else if (iFengNewsRedidentPushSwitch) {
                AppSettings.setNotificationSearchNewWord(iFengNewsRedidentPushSwitch);
                showHotSearchCard();
            }
        }
    }

    /**
     * Reads the lock-screen switches. Until the user has touched the setting, reading is turned on
     * when supported and enabled by default. After that it is registered only when the user's
     * stored choice is on. The guide is considered last.
     */
    private void applyLockScreenConfig(ConfigurationInfo configurationInfo) {
        if (configurationInfo != null && !TextUtils.isEmpty(configurationInfo.getIsLockScreen())) {
            AppConfig.lockScreenEnabled = configurationInfo.getIsLockScreen().equals("1");
        }
        if (configurationInfo != null && !TextUtils.isEmpty(configurationInfo.getLockScreenStatus())) {
            AppConfig.lockScreenDefaultOn = configurationInfo.getLockScreenStatus().equals("1");
        }
        if (configurationInfo != null) {
            AppConfig.needExtend = "1".equals(configurationInfo.getNeedExtend());
        }
        AppLogger.verbose("lockScreen", "lock value is " + AppConfig.lockScreenEnabled + " and default " + AppConfig.lockScreenDefaultOn);
        boolean lockScreenClick = AppSettings.getBoolean(mActivity, "lock_screen_is_click", false);
        if (!lockScreenClick) {
            if (RomUtils.isLockScreenSupported() && AppConfig.lockScreenEnabled && AppConfig.lockScreenDefaultOn) {
                ReceiverManager.getInstance(this).registerLockScreen();
                AppSettings.putBoolean(mActivity, "lock_screen_read", Boolean.valueOf(true));
            } else {
                AppSettings.putBoolean(mActivity, "lock_screen_read", Boolean.valueOf(false));
            }
        } else {
            if (RomUtils.isLockScreenSupported() && AppConfig.lockScreenEnabled) {
                boolean isInformationOpen = AppSettings.getBoolean(mActivity, "lock_screen_read", false);
                if (isInformationOpen) {
                    ReceiverManager.getInstance(this).registerLockScreen();
                }
            }
        }
        showLockScreenGuide();
    }

    // 一分钟后上传应用列表
    private void scheduleAppListUpload(ConfigurationInfo info) {
        // The list is uploaded 60 s later, only after the privacy step and only when the
        // configuration gives an upload URL.
        if (!PrivacyDialogUtil.isPrivacyHandled()) {
            return;
        }
        if (mainHandler == null || ViewUtils.isActivityDestroyed(this)) {
            return;
        }

        if (info != null && !EmptyUtils.isEmpty(info.getApplistDownUrl())) {
            Runnable uploadTask = () -> uploadAppList(info);
            mainHandler.postDelayed(uploadTask, 1000 * 60);
        } else {
            AppLogger.verbose("AppListSender", "Url is empty.");
        }

    }

    private void uploadAppList(ConfigurationInfo info) {
        AppListSender appListSender = new AppListSender(getLifecycle());
        appListSender.sendAppList(info.getApplistDownUrl());
    }

    /**
     * The guide shows once, and only on supporting systems where lock-screen reading is enabled
     * but not on by default.
     */
    private void showLockScreenGuide() {
        boolean hasShowLockScreenGuide = AppSettings.getBoolean(this, "have_shown_lock_screen_guide", false);
        if (hasShowLockScreenGuide) {
            return;
        }
        if (!RomUtils.isLockScreenSupported() || !AppConfig.lockScreenEnabled || AppConfig.lockScreenDefaultOn) {
            return;
        }

        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        Runnable showDialog = () -> showLockScreenDialog();
        dialogQueue.enqueue(showDialog);
    }

    private void showLockScreenDialog() {
        Dialog lockScreenDialog = DialogBuilder.with(this)
                .setLayout(R.layout.go_to_lock_screen_layout)
                .setPositiveListener((dialogInterface, which) -> onLockScreenDialogClick(dialogInterface, which))
                .setCancelable(false).build();
        dialogQueue.enqueueDialog(lockScreenDialog);
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        pageStatisticBean.setId(StatisticUtil.SpecialPageId.lockpopup.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
        // Stored as shown when queued, so even if the queue is cleared before it shows, it is not
        // offered again.
        AppSettings.putBoolean(this, "have_shown_lock_screen_guide", Boolean.valueOf(true));
    }

    private void onLockScreenDialogClick(DialogInterface dialogInterface, int which) {
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.right_set.toString()).builder().runStatistics();
        Extension extension = new Extension();
        extension.setType("lock_screen_setting");
        extension.getPageStatisticBean().setRef(StatisticUtil.SpecialPageId.lockpopup.toString());
        LinkRouter.open(this, extension, 1, null);
    }

    /**
     * An empty URL removes the stored value so an old logo is not reused.
     */
    private void saveLogoUrl(String logoUrl, String key) {
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoader.preload(logoUrl);
            AppSettings.putString(activity, key, logoUrl);
        } else {
            AppSettings.remove(activity, key);
        }
    }

    private void loadHeadLogo(String headLogoUrl) {
        ImageLoader.preload(headLogoUrl);
    }

    private void initUserMessages() {
        UserMessageManager.getInstance().loadDislikeReasons(UrlBuilder.buildUrl(AppConfig.dislikeReasonUrl));
        UserMessageManager.getInstance().updateOfflineMessage();
    }

    /**
     * A red dot still on (state 1) is shown again when the user comes back.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        intentHandler.refresh();
        super.onRestart();
        if (AppConfig.tabRedDotState == 1) {
            this.setTabBadge(redDotTabId, View.VISIBLE);
        }
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onDestroy() {
        // Teardown order: listeners and receivers are removed, the handler is dropped so posted
        // work stops and later null checks return, then the queue is cleared and the tab pages are
        // removed.
        super.onDestroy();
        isRunning = false;
        // The local broadcast tells others this screen has gone.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.tortemex.news2.activity.IfengTabMainActivity.onresume"));
        releaseTaskManager();
        unregisterTabPositionReceiver();
        unregisterLoginStateReceiver();
        unregisterSysSettingReceiver();
        unregisterAliveReceiver();
        unregisterAgreeReceiver();
        unregisterLocationReceiver();
        UserMessageManager.getInstance().removeListener(this);
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (locationDialog != null) {
            locationDialog.dismiss();
            locationDialog = null;
        }
        if (dialogQueue != null) {
            dialogQueue.clear();
        }
        try {
            List<Fragment> allFgmtList = getSupportFragmentManager().getFragments();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fgmt : allFgmtList) {
                // Fragments whose class simple name is SupportRequestManagerFragment are left in
                // place; all others are removed in one transaction.
                if (!fgmt.getClass().getSimpleName().equals("SupportRequestManagerFragment")) {
                    transaction.remove(fgmt);
                    AppLogger.error("IfengTabMainAcvity", "onDestroy remove fgmt = " + fgmt.getClass().getSimpleName() + ", " +
                            fgmt.getTag());
                }
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releaseTaskManager() {
        UserMessageManager.getInstance().clearListeners();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The results are recorded in the permission helper before the code-specific handling
        // reads them.
        getHelper().recordResults(permissions, grantResults);
        switch (requestCode) {
            case requestCodeDialog:
                // The location request came from the location dialog. Its result, granted or not,
                // shows the pull guide and resumes the dialog queue.
                onPrivacyDialogDismissed();
                dialogQueue.resume();
                break;
            case requestCodeCameraScan:
                // Before Android M permissions are granted at install, so the scanner starts at
                // once; otherwise camera and then storage must be granted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    initQrCodeKit(true);
                    break;
                } else if (getHelper().hasCameraPermission()) {
                    if (getHelper().hasWritePermission() && getHelper().hasReadPermission()) {
                        initQrCodeKit(true);
                    } else {
                        requestStoragePermission();
                    }
                } else {
                    showToast(getResources().getString(R.string.permission_for_scan_disallow));
                }
                break;
            case requestCodeStorageScan:
                if (getHelper().hasCameraPermission() && getHelper().hasWritePermission() && getHelper().hasReadPermission()) {
                    initQrCodeKit(true);
                } else {
                    showToast(getResources().getString(R.string.permission_for_scan_disallow));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 获取服务器时间，并在下一个零点再次请求
     */
    private void scheduleNextDayTask(long delay) {
        // Asks for the server time after the delay and schedules the next request at the next
        // midnight of the server's date, in the device time zone. It runs only while a network is
        // connected, so the chain stops after an offline check.
        if (NetworkUtil.isConnected()) {
            Handler handler = this.mainHandler;
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IfengNewsApp.getBeanLoader().load(new BeanLoadTask(AppConfig.serverTimeUrl, new BeanLoadListener<Integer>() {
                            @Override
                            public void postExecut(BeanLoadTask<?, ?, Integer> task) {
                                Integer value = task.getResult();
                                if (value == null || value.intValue() == -1) {
                                    task.setResult((Integer) null);
                                }
                            }

                            @Override
                            public void loadComplete(BeanLoadTask<?, ?, Integer> task) {
                                if (task != null && task.getResult() != null) {
                                    // The server sends seconds. For example, a server time of
                                    // 22:30 gives a next-midnight delay of 1.5 hours, 5400000 ms.
                                    AppConfig.serverTime = task.getResult().longValue() * 1000L;
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                                    Date date = null;
                                    try {
                                        date = format.parse(format.format(new Date(AppConfig.serverTime)));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    if (date != null) {
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(date);
                                        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
                                        long nextDelay = calendar.getTime().getTime() - AppConfig.serverTime;
                                        IfengTabMainActivity.this.scheduleNextDayTask(nextDelay);
                                    }
                                }
                            }

                            @Override
                            public void loadFail(BeanLoadTask<?, ?, Integer> task) {
                            }
                        }, String.class, ResponseParsers.createTimestampParser(), 257));
                    }
                }, delay);
            }
        }
    }

    /**
     * 通过反射放大抽屉的边缘拖拽区域
     */
    private void enlargeDrawerEdge(Activity activity, DrawerLayout drawerLayout, float ratio) {
        // Reaches DrawerLayout's private left ViewDragHelper and its edge size by reflection and
        // widens the edge to ratio × screen width, keeping the default if that is larger. A 1080
        // px wide screen and ratio 1 give 1080. A reflection failure leaves the default edge.
        if (activity != null && drawerLayout != null) {
            try {
                Field leftDraggerField = drawerLayout.getClass().getDeclaredField("mLeftDragger");
                leftDraggerField.setAccessible(true);
                ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(drawerLayout);
                Field edgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
                edgeSizeField.setAccessible(true);
                int edgeSize = edgeSizeField.getInt(leftDragger);
                Point displaySize = new Point();
                activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
                edgeSizeField.setInt(leftDragger, Math.max(edgeSize, (int) (displaySize.x * ratio)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showPayChannel() {
        ArrayList headLeftMenu;
        // The find menu comes from the configuration when it has entries, else from the bundled
        // "findmenu.txt" asset parsed as a list of menu items.
        if (AppConfig.configurationInfo != null && AppConfig.configurationInfo.headLeft != null && AppConfig.configurationInfo.headLeft.getHeadLeftMenu() != null
                && AppConfig.configurationInfo.headLeft.getHeadLeftMenu().size() > 0) {
            headLeftMenu = AppConfig.configurationInfo.headLeft.getHeadLeftMenu();
        } else {
            String json = ConfigLoader.readAssetFile(this, "findmenu.txt");
            Type type = new TypeToken<ArrayList<ConfigurationInfo.HeadLeftMenu>>() {
            }.getType();
            GsonHelper gson = new GsonHelper();
            headLeftMenu = (ArrayList) (!(gson instanceof GsonHelper) ? gson.fromJson(json, type)
                    : NBSGsonInstrumentation.fromJson(gson, json, type));
        }
        Extension extension = new Extension();
        extension.setType("pay_channel");
        Bundle bundle = new Bundle();
        bundle.putSerializable("headLeftMenu", headLeftMenu);
        LinkRouter.open(this, extension, 1, null, bundle);
    }

    private void showHotSearchCard() {
        String url = UrlBuilder.build(AppConfig.hotSearchUrl);
        BeanLoadListener listener = new BeanLoadListener<List<SearchKeyWord>>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, List<SearchKeyWord>> task) {
                // Results after onDestroy (mainHandler null) are ignored. A list with two or more
                // keywords starts the rotation at the current index.
                if (task.getResult() != null && mainHandler != null) {
                    searchKeyWords = (ArrayList) task.getResult();
                    if (hasMultipleSearchKeys()) {
                        rotateSearchKey(searchKeyIndex);
                    }
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, List<SearchKeyWord>> task) {
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, List<SearchKeyWord>> task) {
            }
        };
        BeanLoadTask task = new BeanLoadTask<>(url, listener, List.class, ResponseParsers.createSearchKeywordListParser(), false, 259, true);
        IfengNewsApp.getBeanLoader().load(task);
    }

    /**
     * Shows the keyword at index with its neighbour, wrapping around. With 5 keywords, index 4
     * pairs with 0. The next rotation is scheduled four hours later, replacing any waiting one.
     */
    private void rotateSearchKey(int index) {
        String firstKey = getSearchKeyAt(index);
        String secondKey = getSearchKeyAt((index + 1) % searchKeyWords.size());
        if (!TextUtils.isEmpty(firstKey) && !TextUtils.isEmpty(secondKey)) {
            getSearchKeyNotifier();
            searchKeyNotifier.showNotification(firstKey, secondKey);
            mainHandler.removeMessages(MSG_ROTATE_SEARCH_KEY);
            mainHandler.sendEmptyMessageDelayed(MSG_ROTATE_SEARCH_KEY, 14400000L);
        }
    }

    private SearchKeywordNotifier getSearchKeyNotifier() {
        if (searchKeyNotifier == null) {
            // Created once with the list of that time; later loads replace searchKeyWords but not
            // the notifier's list.
            searchKeyNotifier = new SearchKeywordNotifier(this, searchKeyWords);
        }
        return searchKeyNotifier;
    }

    private void registerAliveReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("alive_notification_action");
        aliveNotificationReceiver = new AliveNotificationReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(aliveNotificationReceiver, intentFilter);
    }

    private void unregisterAliveReceiver() {
        if (aliveNotificationReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(aliveNotificationReceiver);
        }
    }

    @Override
    public void onLoadCowSuccess(TabStyle tabStyle) {
        if (!isFinishing()) {
            // The tab style may arrive off the UI thread, so the bar rebuild and the news page
            // update run on it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLogger.verbose("CowManager", "loadCowSuccess");
                    initBottomMenu();
                    if (fragmentManager != null) {
                        Fragment fragment = fragmentManager.findFragmentByTag("bottomNavNews");
                        if (fragment instanceof IfengNewsFragment) {
                            ((IfengNewsFragment) fragment).onCowLoaded(tabStyle);
                        }
                    }
                }
            });
        }
    }

    /**
     * At night the third argument is false; by day it is true except on the short-video tab.
     */
    public void updateStatusBar(String tabId) {
        if (ThemeUtil.isNightMode()) {
            StatusBarUtil.setStatusBarType(this, 1, false);
        } else {
            StatusBarUtil.setStatusBarType(this, 1, !"bottomNavSVideo".equals(tabId));
        }
    }

    private void showLocationRequestDialogIfNeeded() {
    }

    private boolean showLocationRequestDialog() {
        // The location dialog needs more than one app open since the privacy agreement, no earlier
        // request, and Android M or later with location not granted.
        int appOpenNumAfterAgreePrivacy = AppSettings.getAppOpenCount();
        if (appOpenNumAfterAgreePrivacy <= 1) {
            AppLogger.verbose("TAG_IfengTabMainActivity", "don't showLocationRequestDialog , appOpenNumAfterAgreePrivacy = " + appOpenNumAfterAgreePrivacy);
            return false;
        }
        if (AppSettings.isLocationPermissionRequested()) {
            AppLogger.verbose("TAG_IfengTabMainActivity", "don't showLocationRequestDialog , requestedLocationPermission = true");
            return false;
        }
        boolean flag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.needRequest(this, PermissionUtils.LOCATION_PERMISSIONS[0], PermissionUtils.LOCATION_PERMISSIONS[1])) {
            locationDialog = DialogBuilder.with(this).setLayout(R.layout.show_location_dialog_layout).setCancelable(false).build();
            Dialog dialog = locationDialog;
            if (dialog != null) {
                // Closing the dialog starts the system permission request with requestCodeDialog,
                // whose result resumes the dialog queue.
                dialog.setOnDismissListener(dialogInterface -> requestLocationPermission(dialogInterface));
                flag = DialogUtil.safeShow(locationDialog);
                // Whether the dialog was actually shown is stored as requested, so a failed show
                // lets it be tried again.
                AppSettings.setLocationPermissionRequested(flag);
            }
        }
        return flag;
    }

    private void requestLocationPermission(DialogInterface dialogInterface) {
        String[] permissions = {PermissionUtils.LOCATION_PERMISSIONS[0], PermissionUtils.LOCATION_PERMISSIONS[1]};
        getHelper().requestPermissions(requestCodeDialog, permissions);
    }

    /**
     * From Android Q on, the delayed APK install waits in the dialog queue; delayInstallApkTask
     * advances the queue itself.
     */
    private void scheduleDelayInstall() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        Runnable delayInstall = () -> delayInstallApkTask();
        dialogQueue.enqueue(delayInstall);
    }

    private void delayInstallApkTask() {
        IfengNewsApp.getInstance().delayInstallApk();
        dialogQueue.showNext();
    }

    private void updateBottomMenuBackground(boolean transparent) {
        if (bottomMenuLayout != null) {
            if (transparent) {
                bottomMenuLayout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                bottomMenuLayout.setBackgroundColor(getResources().getColor(R.color.day_FFFFFF_night_222226));
            }
        }
    }

    private void schedulePreloadCleanup() {
        if (mainHandler == null) {
            return;
        }

        Runnable cleanTask = () -> clearPreloadExpiredData();
        // Expired preload cache is cleared 10 s after start.
        mainHandler.postDelayed(cleanTask, 1000 * 10);
    }

    private static void clearPreloadExpiredData() {
        ApiCacheManager cacheManager = new ApiCacheManager();
        cacheManager.deleteExpiredCache();
        AppLogger.verbose(PreloadTaskQueue.TAG, "clearPreloadExpireData");
    }

    /**
     * The loader reports a loaded tab style to onLoadCowSuccess; onCreate passes it to the
     * resource manager's load.
     */
    private void initTabManagers() {
        tabLoader = new CowManager();
        tabLoader.setLoadCowSuccessListener(this);
        tabManager = new CowResourceManager();
    }

    private void registerAgreeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tortemex.news2.agree.state");
        LocalBroadcastManager.getInstance(this).registerReceiver(privacyAgreeReceiver, intentFilter);
    }

    private void unregisterAgreeReceiver() {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(privacyAgreeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans at once when the scanner is ready and both permissions are held, or sets the scanner
     * up first. Missing permissions are requested and handled in onRequestPermissionsResult.
     */
    public void initQrCode() {
        qrCodeKit = QBarCodeKit.getInstance();
        if (checkScanPermissions()) {
            if (qrCodeInitialized) {
                ScanResultHandler scanResultHandler = new ScanResultHandler();
                scanResultHandler.scanQrCode(this);
            } else {
                initQrCodeKit(false);
            }
        } else {
            qrCodeInitialized = false;
        }
    }

    private void initQrCodeKit(boolean isRequestPermission) {
        // The scanner is set up only after the privacy policy is agreed. A setup coming from a
        // permission result also shows the "allowed" toast 100 ms later.
        if (!PrivacyDialogUtil.isPrivacyAgreed()) {
            return;
        }
        mainHandler.postDelayed(() -> showScanPermissionToast(isRequestPermission), 100);
        qrCodeKit.initQBarCodeKit("YOUR_QBAR_APP_ID", "YOUR_QBAR_APP_KEY", this,
                new QBarCodeKit.OnSdkKitInitCallback() {
                    @Override
                    public void onInitResult(String errorCode, String errorMsg) {
                        AppLogger.verbose("TAG_IfengTabMainActivity", errorCode);
                        // Error code "0" means setup worked; the scan then starts, and the ready
                        // flag lets later scans skip setup.
                        if (TextUtils.equals("0", errorCode)) {
                            qrCodeInitialized = true;
                            ScanResultHandler scanResultHandler = new ScanResultHandler();
                            scanResultHandler.scanQrCode(IfengTabMainActivity.this);
                        } else {
                            qrCodeInitialized = false;
                        }
                    }
                });
    }

    private void showScanPermissionToast(boolean isRequestPermission) {
        if (isRequestPermission) {
            ToastUtil.with(this).show(getResources().getString(R.string.permission_for_scan_allow));

        }
    }

    /**
     * Camera is checked first; storage is asked only when camera is granted. A true from
     * checkAndRequest counts as granted.
     */
    private boolean checkScanPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        boolean isGrantedCamera = requestCameraPermission();
        if (!isGrantedCamera) {
            return false;
        }
        return requestStoragePermission();
    }

    private boolean requestCameraPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Cancelling the permission explanation shows the "scan not allowed" toast.
        getHelper().setOnCancelListener(dialogInterface -> onCameraPermissionDenied(dialogInterface));
        return getHelper().checkAndRequest(getResources().getString(R.string.permission_camera_scan_remind_message),
                requestCodeCameraScan, true, 2, new String[]{Manifest.permission.CAMERA});
    }

    private void onCameraPermissionDenied(DialogInterface dialogInterface) {
        showToast(getResources().getString(R.string.permission_for_scan_disallow));
    }

    private boolean requestStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getHelper().checkAndRequest(getResources().getString(R.string.permission_storage_scan_remind_message),
                requestCodeStorageScan, true, 2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    private void registerLocationReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tortemex.news2.show.locationrequest.dialog");
        LocalBroadcastManager.getInstance(this).registerReceiver(locationRequestReceiver, intentFilter);
    }

    private void unregisterLocationReceiver() {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(locationRequestReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the given Uri; with null it returns null.
     */
    private Uri resolveUri(@NonNull Intent intent, Uri uri) {
        if (uri != null) {
            return uri;
        }
        return null;
    }

    private static void noopViewClick(View view) {
    }

    private static void noopDialogClick(DialogInterface dialogInterface, int which) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Local receiver for "alive_notification_action": it reloads and shows the hot-search
     * notification when new words are on, else cancels the shown one.
     */
    class AliveNotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("alive_notification_action")) {
                if (AppSettings.isNotificationSearchNewWord()) {
                    showHotSearchCard();
                } else {
                    if (searchKeyNotifier != null) {
                        searchKeyNotifier.cancelNotification();
                    }
                }
            }
        }
    }

    /**
     * Pages register through addStateListener and are held softly; these calls report tab
     * statistics, long absences, refresh requests and foreground or background moves.
     */
    public interface StateListener {
        /**
         * Called on every tab switch with the new tab action; refresh is true only for the first
         * switch after a long background stay.
         */
        void onStatisticChanged(String statistic, boolean refresh);

        /**
         * Called on return after more than four hours in the background, with the current tab
         * action.
         */
        void onForegroundChanged(String statistic);

        /**
         * Called for refreshes asked by a back press or a tab tap; statAction and statTagId say
         * why when set.
         */
        void onResumeRefresh();

        /**
         * Called each time this activity comes to the front.
         */
        void onForegroundShown();

        /**
         * Called on each background or foreground state change reported to onStateChanged.
         */
        void onBackgroundShown();
    }

    /** A page of the bottom tabs: told when it is selected, reselected or left, and asked to record actions. */
    public interface TabPageListener {
        void onPageSelected();

        void onTabReselected();

        void onPageUnselected();

        void recordAction(com.tortemex.news2.util.StatisticUtil.StatisticRecordAction actionId);

        void recordPageAction(com.tortemex.news2.util.StatisticUtil.StatisticRecordAction actionId, boolean pageIdChanged);
    }

    /**
     * Taps the named tab as the user would, then moves the news or video page to the given
     * sub-channel, storing it statically when that page does not exist yet.
     */
    class TabSwitchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String tabId = intent.getStringExtra("tabId");
            if (TextUtils.isEmpty(tabId)) {
                return;
            }
            TabMainBottomView tab = findTabById(tabId);
            if (tab != null) {
                tab.performClick();
            }
            String subChannelId = intent.getStringExtra("tab_sub_channel");
            if (TextUtils.isEmpty(subChannelId)) {
                return;
            }
            Fragment fragment = fragmentManager.findFragmentByTag(tabId);
            if ("bottomNavNews".equals(tabId)) {
                if (fragment == null) {
                    IfengNewsFragment.setPendingChannelId(subChannelId);
                } else {
                    ((IfengNewsFragment) fragment).selectChannel(subChannelId);
                }
            }
            if ("bottomNavVideo".equals(tabId)) {
                if (fragment == null) {
                    HomeVideoFragment.setPendingChannelId(subChannelId);
                } else {
                    ((HomeVideoFragment) fragment).selectChannel(subChannelId);
                }
            }
        }
    }

    /** The local channel's weather, as its last load gave it. */
    private com.tortemex.news2.bean.WeatherBean localWeather;

    /** The local channel hands its weather here after each load. */
    public void updateWeather(com.tortemex.news2.bean.WeatherBean weather) {
        localWeather = weather;
    }
}
