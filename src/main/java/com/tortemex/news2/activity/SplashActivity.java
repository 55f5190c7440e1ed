/*
 * Decides what happens at app launch: it shows the privacy dialogs until they are handled, then
 * fetches one splash ad and hands off to the main tab screen or to an in-place web ad fragment.
 * Control runs from onCreate through the privacy dialogs or agreeReceiver to enterApp and
 * startSplash. startSplash schedules an optional boot-page jump on the handler and starts the ad
 * request on a worker thread. Results come back to the UI thread and converge on routeAfterSplash.
 * The static launched flag, AppConfig fields and the launch Intent's extras are the shared state
 * that steers each branch.
 */
package com.tortemex.news2.activity;

import unnamed.ResponseParsers;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;
import com.tortemex.news2.bean.ClientBaseConfigBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.fragment.SplashWebAdFragment;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.LinkRouter;
import unnamed.ActivityStateUtil;
import unnamed.ActivityStack;
import unnamed.AppConfig;
import unnamed.AppInitializer;
import unnamed.BadgeUtils;
import unnamed.HttpClientProvider;
import unnamed.ImageLoader;
import unnamed.IoUtils;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.PopupUtil;
import unnamed.PrivacyDialogHelper;
import unnamed.PrivacyDialogUtil;
import unnamed.ReadingHistoryDbManager;
import unnamed.DeviceInfoUtils;
import unnamed.AppSettings;
import unnamed.SplashAdCallback;
import unnamed.SplashAdHelper;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;
import unnamed.UrlConstants;

@NBSInstrumented
public class SplashActivity extends BaseFragmentActivity {

    /**
     * Set to true in onCreate once the launch is not turned away as a duplicate; never cleared
     * here.
     */
    public static boolean launched;
    /**
     * Created on the thread that builds the activity, so the posted boot jump runs there;
     * onDestroy clears it.
     */
    private final Handler handler = new Handler();

    /**
     * Enters the app when a local broadcast with the agree-state action arrives. It is registered
     * only while a privacy dialog is pending.
     */
    private final BroadcastReceiver agreeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts after the activity starts finishing, and intents with no action.
            if (!isFinishing() && intent != null && !TextUtils.isEmpty(intent.getAction())) {
                if (AppConfig.debug) {
                    ToastUtil.show(SplashActivity.this, "已经同意隐私政策");
                }
                enterApp();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        screenMode = 0;
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On devices with a notch, lays content out behind the status bar area as well.
        if (DeviceInfoUtils.hasHuaweiNotch(this)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        Logger.verbose("splash ad", "onCreate");
        // A second LAUNCHER start while the main tab activity is already in the stack finishes
        // this splash at once. The create-end instrumentation call is still made, so the trace
        // opened above is closed on this early return.
        if (ActivityStack.getInstance().findActivity(IfengTabMainActivity.class) != null) {
            Intent intent = getIntent();
            if (intent != null) {
                Set<String> categories = intent.getCategories();
                if (categories != null) {
                    for (String category : categories) {
                        if (TextUtils.equals(Intent.CATEGORY_LAUNCHER, category)) {
                            finish();
                            Logger.verbose("splash ad", "应用已启动，又以LAUNCHER启动，则不再走Splash流程");
                            NBSAppInstrumentation.activityCreateEndIns();
                            return;
                        }
                    }
                }
            }
        }
        preloadAppData();
        launched = true;
        AppConfig.appLaunched = true;
        // Skips the dialogs only when privacy is already handled and no re-show is required; every
        // other case shows the privacy dialog.
        if (PrivacyDialogUtil.isPrivacyHandled()) {
            if (PrivacyDialogUtil.shouldShowPrivacyDialog()) {
                onResetRequested();
            } else {
                startSplash();
            }
        } else {
            onResetRequested();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Registers the receiver before showing the dialog, so an agree broadcast sent from the dialog
     * is not missed. Also records a page statistic for the dialog page.
     */
    private void onResetRequested() {
        registerAgreeReceiver();
        PrivacyDialogHelper helper = new PrivacyDialogHelper();
        Dialog dialog = helper.createPrivacyDialog(this);
        if (dialog != null) {
            dialog.setOnDismissListener(this::onDialogDismissed);
        }
        PopupUtil.showDialogSafely(dialog);
        PageStatisticBean bean = new PageStatisticBean();
        bean.setId(helper.getPageId());
        bean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        // A dismissal without agreement leads to a second dialog. Its dismissal is wired back to
        // onPrivacyAgreed only when privacyRetryEnabled is set; otherwise nothing follows from
        // that second dialog here.
        if (!PrivacyDialogUtil.isPrivacyAgreed()) {
            Dialog secondDialog = PrivacyDialogUtil.createSecondPrivacyDialog(this);
            if (AppConfig.privacyRetryEnabled) {
                secondDialog.setOnDismissListener(this::onAdDialogDismissed);
            }
            PopupUtil.showDialogSafely(secondDialog);
        } else {
            onPrivacyAgreed();
        }
    }

    private void onAdDialogDismissed(DialogInterface dialog) {
        onPrivacyAgreed();
    }

    /**
     * When privacy is agreed, this only records the show time, and entry into the app then comes
     * through agreeReceiver. It calls enterApp directly only when privacyRetryEnabled is on and
     * agreement is still missing.
     */
    private void onPrivacyAgreed() {
        // Must run before recordPrivacyShowTime. A stored time of 0 means no dialog was recorded
        // before, which marks this as the first launch.
        if (PrivacyDialogUtil.getLastPrivacyShowTime() == 0) {
            AppConfig.isFirstLaunch = true;
        }
        PrivacyDialogUtil.recordPrivacyShowTime();
        if (AppConfig.privacyRetryEnabled && !PrivacyDialogUtil.isPrivacyAgreed()) {
            enterApp();
        }
    }

    private void preloadAppData() {
        // SERIAL_EXECUTOR runs queued tasks one at a time off the main thread, so clearing the
        // reading-history database does not block onCreate.
        AsyncTask.SERIAL_EXECUTOR.execute(SplashActivity::initAppServices);
    }

    private static void initAppServices() {
        ReadingHistoryDbManager.Companion.getInstance().clearAll();
    }

    private void enterApp() {
        // Unregisters first, so a repeated agree broadcast cannot run initialization twice. The
        // init calls then run in a fixed order around startSplash: core, after-config, splash,
        // then delayed.
        unregisterAgreeReceiver();
        AppInitializer.initCore();
        AppInitializer.initAfterConfig();
        startSplash();
        AppInitializer.initDelayed();
    }

    private void startSplash() {
        // Dialog callbacks and broadcasts can arrive after the activity is destroyed, so the
        // splash flow is skipped then.
        if (ActivityStateUtil.isActivityDestroyed(this)) {
            return;
        }
        DeviceInfoUtils.uploadUnikey();
        scheduleBootJump();
        loadSplashAd();
    }

    private void scheduleBootJump() {
        // The jump is scheduled only on first launch. A missing client config gives it 2000 ms to
        // arrive; a loaded config makes the delay 0.
        if (AppConfig.isFirstLaunch) {
            // Wait for the client config when it is not loaded yet
            handler.postDelayed(this::jumpToBootPage, AppConfig.clientConfig == null ? 2000 : 0);
        }
    }

    private void jumpToBootPage() {
        // Config is checked again because it may still be null after the delay. The activity
        // finishes only when LinkRouter reports that it opened the boot target; otherwise the
        // normal ad route continues.
        if (AppConfig.clientConfig != null) {
            ClientBaseConfigBean.Boot boot = AppConfig.clientConfig.getBoot();
            if (boot != null) {
                Extension extension = new Extension();
                extension.setType(boot.getBootJumpType());
                extension.setUrl(boot.getBootJumpUrl());
                extension.getPageStatisticBean().setRef("outside");
                if (LinkRouter.openExtensionInChannel(this, extension, 4096, null)) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Stores the time this screen was resumed under "entryTime" in default shared preferences
        // and resets the end-statistic flag for the new session.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putLong("entryTime", System.currentTimeMillis())
                .apply();
        StatisticUtil.recordAppStart();
        IfengNewsApp.isEndStatisticSent = false;
        BadgeUtils.clearBadge(getApplicationContext());
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void loadSplashAd() {
        // Each of the three early exits routes on with no ad unit. The offline check routes only
        // while the activity is not finishing.
        if (!NetworkUtils.isNetworkAvailable() && !isFinishing()) {
            Logger.verbose("splash ad", "net work is not connected");
            routeAfterSplash(null);
            return;
        }
        if (!PrivacyDialogUtil.isPrivacyHandled()) {
            Logger.verbose("splash ad", "privacy window not show");
            routeAfterSplash(null);
            return;
        }
        String url = UrlBuilder.buildUrl(this, UrlConstants.splashAdUrl);
        if (TextUtils.isEmpty(url)) {
            Logger.verbose("splash ad", "url is null");
            routeAfterSplash(null);
            return;
        }
        // The blocking OkHttp call runs on a new thread; requestSplashAd posts its result back to
        // the UI thread.
        new Thread(() -> requestSplashAd(url)).start();
    }

    private void requestSplashAd(String url) {
        Response response = null;
        try {
            long requestTimeout = AppSettings.getSplashAdRequestTimeout(IfengNewsApp.getInstance());
            // The configured timeout is capped at 3000 ms and applied to connect, read and write
            // separately. For example, a setting of 5000 gives 3000 and a setting of 1500 gives
            // 1500.
            long maxTime = Math.min(requestTimeout, 3000L);
            Logger.verbose("splash ad", "request max time:" + maxTime);
            OkHttpClient.Builder builder = HttpClientProvider.getInstance().getClient().newBuilder()
                    .connectTimeout(maxTime, TimeUnit.MILLISECONDS)
                    .readTimeout(maxTime, TimeUnit.MILLISECONDS)
                    .writeTimeout(maxTime, TimeUnit.MILLISECONDS);
            OkHttpClient client = NBSOkHttp3Instrumentation.builderInit(builder);
            Request request = new Request.Builder().url(url).build();
            response = client.newCall(request).execute();
            // When the activity is already finishing, the body is not read and nothing is posted
            // back. Only the first parsed unit is used.
            if (!isFinishing()) {
                String json = response.body().string();
                List<SplashCoverUnit> units = ResponseParsers.parseSplashCovers(json);
                if (units != null && !units.isEmpty()) {
                    SplashCoverUnit unit = units.get(0);
                    runOnUiThread(() -> handleAdUnit(unit));
                } else {
                    runOnUiThread(this::onNoAdData);
                }
            }
        } catch (Exception e) {
            // Any failure, including a timeout or a parse error, goes to onRequestError on the UI
            // thread. The finally block still closes the response, which can be null if the call
            // threw.
            runOnUiThread(() -> onRequestError(e));
        } finally {
            IoUtils.closeQuietly(response);
        }
    }

    private void handleAdUnit(SplashCoverUnit unit) {
        // A unit counts as unusable when it is null, has no action or type, or has an ad id that
        // is empty or exactly "0". Such a unit goes to the failure path together with the unit
        // itself.
        if (unit == null || unit.getAdAction() == null
                || TextUtils.isEmpty(unit.getAdType())
                || TextUtils.isEmpty(unit.getAdAction().getAdId())
                || TextUtils.equals(unit.getAdAction().getAdId(), "0")) {
            onAdLoadFail(null, unit);
        } else {
            routeAfterSplash(unit);
        }
    }

    private void onNoAdData() {
        onAdLoadFail("data is null", null);
    }

    private void onRequestError(Exception e) {
        onAdLoadFail(e.getMessage(), null);
    }

    /**
     * Routing with no ad happens only while the activity is alive, but the helper load and the
     * failure log always run. The log uses the unit's toString when no message was given. For
     * example, an invalid unit arrives with a null message, so its toString is logged.
     */
    private void onAdLoadFail(String errorMessage, @Nullable SplashCoverUnit unit) {
        if (!isFinishing()) {
            routeAfterSplash(null);
        }
        SplashAdHelper.loadSplashAd(this, unit);
        String message = TextUtils.isEmpty(errorMessage) && unit != null ? unit.toString() : errorMessage;
        SplashAdHelper.logLoadFail("loadSplashAdFail:" + message);
    }

    private void routeAfterSplash(@Nullable SplashCoverUnit unit) {
        // COVER_STORY_TAG defaults to 0 when absent. 0 opens the main activity; any other value
        // shows the web ad fragment inside this activity.
        Intent intentSrc = getIntent();
        int fromType = 0;
        if (intentSrc != null) {
            fromType = intentSrc.getIntExtra("COVER_STORY_TAG", 0);
        }
        if (fromType == 0) {
            openMainWithAd(unit);
        } else {
            showWebAdFragment(unit, fromType);
        }
    }

    private void openMainWithAd(@Nullable SplashCoverUnit unit) {
        boolean readyToPlay = false;
        Intent intent = new Intent(this, IfengTabMainActivity.class);
        if (unit != null) {
            // A non-empty cached ad type means the ad's resource is ready. The unit is then passed
            // to the main activity to display, and for image types the detail image is preloaded
            // first.
            String showAdType = SplashAdHelper.getCachedAdType(unit);
            if (!TextUtils.isEmpty(showAdType)) {
                if (TextUtils.equals(showAdType, "image")
                        || TextUtils.equals(showAdType, "fullimage")) {
                    if (!TextUtils.isEmpty(unit.getDetailImage())) {
                        ImageLoader.preload(unit.getDetailImage());
                    }
                }
                readyToPlay = true;
                intent.putExtra("need_show_splash_ad", true);
                intent.putExtra("splash_web_ad_data", unit);
                Logger.verbose("splash ad", "load ad in main activity,showAdType:" + showAdType);
            } else {
                SplashAdHelper.logLoadFail("loadSplashAdFail:ad resource error");
                SplashAdHelper.loadSplashAd(this, unit);
            }
        }
        // With no ready ad, the splash service is started and a null event is reported instead.
        if (!readyToPlay) {
            SplashAdHelper.startSplashService(this);
            SplashAdHelper.reportEvent(null);
        }
        applyDeepLink(intent);
        startActivity(intent);
        // overridePendingTransition(0, 0) after finish removes the transition animation between
        // splash and main.
        finish();
        overridePendingTransition(0, 0);
    }

    private void applyDeepLink(@NonNull Intent intent) {
        // A deep link is forwarded only on first launch with privacy handled, when the launch
        // intent carries from_main_activity=true and has a data URI. setFlags replaces any earlier
        // flags with NEW_TASK alone.
        if (AppConfig.isFirstLaunch && PrivacyDialogUtil.isPrivacyHandled()) {
            Intent deepLinkIntent = getIntent();
            if (deepLinkIntent == null) {
                return;
            }
            boolean fromLauncher = deepLinkIntent.getBooleanExtra("from_main_activity", false);
            if (!fromLauncher) {
                return;
            }
            Uri uri = deepLinkIntent.getData();
            if (uri == null) {
                return;
            }
            intent.setData(uri);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    private void showWebAdFragment(@Nullable SplashCoverUnit unit, final int fromType) {
        String showAdType = SplashAdHelper.getCachedAdType(unit);
        // No cached ad type means there is nothing to show here, so the helper loads the ad and
        // this activity closes without opening the main screen.
        if (TextUtils.isEmpty(showAdType)) {
            Logger.verbose("splash ad", "fromType:" + fromType);
            SplashAdHelper.loadSplashAd(this, unit);
            finish();
        } else {
            SplashWebAdFragment splashWebAdFragment = new SplashWebAdFragment();
            Bundle args = new Bundle();
            args.putSerializable("splash_web_ad_data", unit);
            args.putInt("COVER_STORY_TAG", fromType);
            args.putBoolean("dont_show_splash_ad_float_video_view", true);
            splashWebAdFragment.setArguments(args);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, splashWebAdFragment);
            // Both the fragment's finish and its ad-click callbacks close this activity.
            splashWebAdFragment.setListener(new SplashAdCallback() {
                @Override
                public void onFinish() {
                    finish();
                }

                @Override
                public void onAdClick() {
                    finish();
                }
            });
            // commitAllowingStateLoss lets the commit go through even if the activity's state was
            // already saved, which can happen because this runs from an async callback.
            ft.show(splashWebAdFragment).commitAllowingStateLoss();
            Logger.verbose("splash ad", "load ad in splash activity,showAdType" + showAdType);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver may already be unregistered by enterApp, which is why
        // unregisterAgreeReceiver catches exceptions. Clearing the handler stops a pending boot
        // jump from running after destroy.
        unregisterAgreeReceiver();
        handler.removeCallbacksAndMessages(null);
    }

    private void registerAgreeReceiver() {
        IntentFilter agreeFilter = new IntentFilter();
        agreeFilter.addAction("com.tortemex.news2.agree.state");
        LocalBroadcastManager.getInstance(SplashActivity.this).registerReceiver(agreeReceiver, agreeFilter);
    }

    private void unregisterAgreeReceiver() {
        try {
            LocalBroadcastManager.getInstance(SplashActivity.this).unregisterReceiver(agreeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This and the lifecycle overrides below only wrap the superclass calls with tracing
     * instrumentation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
