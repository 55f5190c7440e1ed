/*
 * Shows a splash advertisement inside a fragment. The arguments supply a serialized cover unit and
 * a story tag, initViews wires the skip and jump controls, and loadAd asks a render factory for a
 * renderer, calling onLoadFailed when none is produced. The renderer reports back through the
 * listener methods: onCoverUnit and onProgress start a per-second countdown driven by the handler,
 * onVideoStart records exposure, and onAction, onVideoEnd, onShake and onSlide route ad clicks
 * through LinkRouter. Timer end, skip and load failure finish through the callback's onFinish,
 * sometimes after a circle-crop animation whose target comes from a broadcast. onDestroy
 * unregisters the receiver and releases handler messages, controller, renderer and animator.
 */
package com.tortemex.news2.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.advertise.splash.bean.SplashAdAction;
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.AdClickExposure;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.AdRecordRelativeLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;

import unnamed.AdDownloadManager;
import unnamed.AdExposureReporter;
import unnamed.AdManager;
import unnamed.AppLifecycleObserver;
import unnamed.AppLogger;
import unnamed.ChannelItemRenderUtil;
import unnamed.DeviceInfoUtils;
import unnamed.EmptyUtils;
import unnamed.LinkRouter;
import unnamed.SplashAdCallback;
import unnamed.SplashAdHelper;
import unnamed.SplashAdListener;
import unnamed.SplashAdRenderFactory;
import unnamed.SplashAnimUtils;
import unnamed.SplashCircleCropAnimControl;
import unnamed.SplashCircleCropAnimListener;
import unnamed.SplashCoverController;
import unnamed.SplashRender;
import unnamed.ViewUtils;

/**
 * 启屏页面：广告
 */
@NBSInstrumented
public class SplashWebAdFragment extends Fragment implements SplashCoverController.LaunchListener,
        SplashAdListener, View.OnClickListener {

    /**
     * Story tag read from the arguments, 0 by default. A tag of 0 with a null cover unit ends the
     * splash at once, 4 fixes the countdown at two seconds, and only 0 allows the closing
     * animation.
     */
    private int coverStoryTag;

    /**
     * Ad data deserialized from the "splash_web_ad_data" argument; it stays null when no arguments
     * were given, and the methods that read its fields check it for null first.
     */
    private SplashCoverUnit coverUnit;

    /**
     * Seconds left on the visible countdown; each handler tick lowers it by one, and
     * getRemainingSeconds exposes it.
     */
    private int remainingSeconds = 0;
    /**
     * Whole seconds of the current countdown, taken from the millisecond duration by integer
     * division, so 2500 ms gives 2.
     */
    private int totalSeconds;

    private ImageView topLogoImage;
    private TextView adIconText;

    private RelativeLayout logoLayout;

    private LinearLayout skipLayout;
    private TextView skipSecondsText;
    private View normalAdContainer;

    /**
     * Controls the jump button over the ad layout. It is released when the splash finishes or the
     * fragment is destroyed, and its isCoverStatic decides whether a jump tap counts as an ad
     * click.
     */
    private SplashCoverController jumpButtonController;
    private SplashAdCallback listener;

    private AdRecordRelativeLayout adRecordLayout;
    private SplashAdRenderFactory adDisplayHelper;
    private SplashRender adController;

    /**
     * Time of the last accepted onAction or onVideoEnd call; both share it, so any such call
     * within 500 ms of an accepted one is ignored.
     */
    private long lastClickTime;

    /**
     * Circle-crop animation controller handed over by onAnimReady; while it is null, both the
     * broadcast target update and the closing animation are skipped.
     */
    private SplashCircleCropAnimControl splashAnimator;

    /**
     * Drives the countdown with message code 1000, posted every 1000 ms. Each tick lowers
     * remainingSeconds and updates the label, and reaching zero finishes without the ad-click
     * flag, so the animation may run. Starting at 3: tick one shows 2, tick two shows 1 and sends
     * the pre-end signal, tick three shows 0 and finishes.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1000) {
                // A tick that arrives with no seconds left finishes straight away instead of
                // showing a negative count.
                if (remainingSeconds <= 0) {
                    cancelCountDown();
                    finishSplash(false);
                } else {
                    remainingSeconds--;
                    skipSecondsText.setText(String.valueOf(remainingSeconds));
                    if (remainingSeconds <= 0) {
                        cancelCountDown();
                        finishSplash(false);
                    } else {
                        // One second before the end, and only while still attached, signals that
                        // the closing animation is about to start.
                        if (remainingSeconds == 1 && isAdded()) {
                            SplashAnimUtils.sendAnimPreEnd();
                        }
                        // Schedules the next tick; the false returned below lets the Handler also
                        // pass the message to its own handleMessage, which does nothing for a
                        // plain Handler.
                        handler.sendEmptyMessageDelayed(1000, 1000);
                    }
                }
            }
            return false;
        }
    });
    /**
     * Receives the target rectangle for the closing animation. It acts only on Lollipop or later,
     * while the system-dialog flag is unset, an animator exists and the activity is alive. Missing
     * extras default to -1 for the coordinates and 0 for the sizes and are passed on unchanged.
     */
    private final BroadcastReceiver animReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!AppLifecycleObserver.systemDialogClosed && splashAnimator != null && !ViewUtils.isActivityDestroyed(getActivity())) {
                    if (TextUtils.equals("com.tortemex.news2.splashToMain.anim", intent.getAction())) {
                        int targetX = intent.getIntExtra("intent_extra_target_x", -1);
                        int targetY = intent.getIntExtra("intent_extra_target_y", -1);
                        float targetWidth = intent.getFloatExtra("intent_extra_target_width", 0f);
                        float targetHeight = intent.getFloatExtra("intent_extra_target_height", 0f);

                        AppLogger.verbose("splash ad", "targetX:" + targetX + ",targetY:" + targetY);
                        AppLogger.verbose("splash ad", "targetWidth:" + targetWidth + ",targetHeight:" + targetHeight);

                        splashAnimator.setPosition(targetX, targetY, targetWidth, targetHeight);
                    }
                }
            }
        }
    };

    /**
     * Registers the animation receiver, which onDestroy unregisters, then reads the cover unit and
     * story tag from the arguments; the trace and session calls only wrap this work for
     * instrumentation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        SplashAnimUtils.registerAnimReceiver(getActivity(), animReceiver);
        Bundle bundle = getArguments();
        readArguments(bundle);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * Inflates the ad layout and keeps it in adRecordLayout, because initViews, the render
     * factory, the jump controller and click handling all read that field; it must be assigned
     * before initViews runs.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),"com.tortemex.news2.fragment.SplashWebAdFragment",container);
        adRecordLayout = (AdRecordRelativeLayout) inflater.inflate(R.layout.fragment_splash_layout, container, false);
        adRecordLayout.setClickable(true);
        initViews(adRecordLayout);
        AdRecordRelativeLayout adRecordRelativeLayout = adRecordLayout;
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),"com.tortemex.news2.fragment.SplashWebAdFragment");
        return adRecordRelativeLayout;
    }

    /**
     * With a null bundle both values keep their defaults: a null cover unit and tag 0.
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            coverUnit = (SplashCoverUnit) bundle.getSerializable("splash_web_ad_data");
            coverStoryTag = bundle.getInt("COVER_STORY_TAG",0);
        }
    }

    /**
     * With no cover unit and tag 0, the splash ends at once through the listener and no views are
     * wired; without a listener it falls through and sets up the views anyway. Otherwise it finds
     * the views, sends jump and skip taps to onClick, builds the jump controller over the ad
     * layout, and loads the ad only after every view field is assigned.
     */
    private void initViews(View view) {
        if (coverStoryTag == 0 && coverUnit == null) {
            if (listener != null) {
                listener.onFinish();
                return;
            }
        }
        normalAdContainer = view.findViewById(R.id.normal_ad_container);

        adIconText = (TextView)view.findViewById(R.id.splash_ad_icon);

        topLogoImage = view.findViewById(R.id.iv_top_logo_for_fullsrceen);
        logoLayout = view.findViewById(R.id.splash_logo_layout);
        skipLayout = (LinearLayout) view.findViewById(R.id.skip_layout);
        skipSecondsText = (TextView) view.findViewById(R.id.skip_seconds);
        TextView jumpBtn = view.findViewById(R.id.jump_btn);
        jumpBtn.setOnClickListener(this);

        jumpButtonController = new SplashCoverController(adRecordLayout,
                jumpBtn, getLifecycle(), coverUnit, this);

        skipLayout.setOnClickListener(this);

        loadAd();
    }

    /**
     * Asks the factory for a renderer that matches the cover unit. With none, it passes the unit
     * to SplashAdHelper.loadSplashAd and reports failure, which ends the splash through the
     * listener. Otherwise it applies the notch margins, hides the logo area for full-screen ads
     * and starts the renderer, which then calls back into this fragment.
     */
    private void loadAd() {
        AppLogger.verbose("splash ad", "load ad id is " + getAdId());
        adDisplayHelper = new SplashAdRenderFactory(this, adRecordLayout, coverUnit, jumpButtonController);
        adController = adDisplayHelper.createRender();
        if (adController == null) {
            SplashAdHelper.loadSplashAd(getContext(), coverUnit);
            onLoadFailed();
        } else {
            adjustTopMargin();
            ViewUtils.setViewVisibility(logoLayout, adDisplayHelper.isFullScreen() ? View.GONE : View.VISIBLE);
            adController.start();
        }
    }

    /**
     * 处理刘海屏适配：顶部边距使用状态栏高度+5
     */
    private void adjustTopMargin() {
        // Without an activity the notch check cannot run, so the margins stay as inflated.
        if (getActivity() == null) {
            return;
        }
        // Any exception is printed, and the margin changes after the failing step are skipped.
        try {
            if (!DeviceInfoUtils.hasNotch(getActivity())) {
                return;
            }
            // Example: a status-bar height of 24 gives a top margin of 29 for both the skip area
            // and the top logo.
            int indent = DeviceInfoUtils.getStatusBarResHeight(IfengNewsApp.getInstance()) + 5;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) skipLayout.getLayoutParams();
            params.topMargin = indent;
            skipLayout.setLayoutParams(params);

            RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) topLogoImage.getLayoutParams();
            logoParams.topMargin = indent;
            topLogoImage.setLayoutParams(logoParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a renderer click that carries a URL. Within 500 ms of the last accepted click it is
     * ignored, and an empty URL does nothing except record the click time. Otherwise it wraps the
     * URL in a web Extension, lets the click-position recorder fill it, opens it, notifies the
     * listener, stops the countdown so the timer can no longer finish the splash, and reports the
     * click with the ad id and position.
     */
    @Override
    public void onAction(String url) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) {
            return;
        }
        lastClickTime = currentTime;
        if (!TextUtils.isEmpty(url)) {
            Extension extension = new Extension();
            extension.setType("web");
            extension.setUrl(url);

            if (adRecordLayout != null) {
                AdClickPositionRecorder adClickPositionRecorder = adRecordLayout.getAdClickPositionRecorder();
                if (adClickPositionRecorder != null) {
                    adClickPositionRecorder.parseAdExtension(extension);
                }
            }

            LinkRouter.openExtension(getContext(), extension);
            if (listener != null) {
                listener.onAdClick();
            }

            cancelCountDown();

            if (null != coverUnit && coverUnit.getAdAction() != null) {
                ChannelItemRenderUtil.reportAdClick(coverUnit.getAdAction().getAsync_click(), extension, coverUnit.getAdAction().getAdId(),
                        coverUnit.getAdPositionId(), null, null);
            }
        }
    }

    /**
     * Shake and slide gestures take the same path as the end of the video: both open the cover
     * unit's link through onVideoEnd, which applies its 500 ms guard.
     */
    @Override
    public void onShake() {
        AppLogger.verbose("splash ad", "go page from native shake.");
        onVideoEnd();
    }

    @Override
    public void onSlide() {
        AppLogger.verbose("splash ad", "go page from native slide.");
        onVideoEnd();
    }

    /**
     * Called when the renderer has a unit to show; the parameter shadows the field. It shows the
     * top logo only for full-screen ads, refreshes the jump view, starts the countdown from the
     * unit's duration and sets the promotion label.
     */
    @Override
    public void onCoverUnit(@NonNull SplashCoverUnit coverUnit) {
        if (adDisplayHelper != null) {
            boolean fullscreen = adDisplayHelper.isFullScreen();
            ViewUtils.setViewVisibility(topLogoImage, fullscreen ? View.VISIBLE : View.GONE);
        }
        jumpButtonController.updateJumpView();
        startCountDownFor(coverUnit.getDuration());
        setPromotionLabel(adIconText, coverUnit.getAdvert_source());
    }

    /**
     * Does nothing once the activity is destroyed; otherwise it posts notifyFinish to the UI
     * thread, so the listener is called there whichever thread reports the failure.
     */
    @Override
    public void onLoadFailed() {
        FragmentActivity activity = getActivity();
        if (ViewUtils.isActivityDestroyed(activity)) {
            return;
        }
        if (listener != null) {
            SplashWebAdFragment fragment = this;
            activity.runOnUiThread(() -> fragment.notifyFinish());
        }
    }

    /**
     * Posted only by onLoadFailed, after it has checked that a listener exists.
     */
    private void notifyFinish() {
        listener.onFinish();
    }

    /**
     * Stores the animator; until this call the closing animation and the target broadcasts are
     * skipped.
     */
    @Override
    public void onAnimReady(@NonNull SplashCircleCropAnimControl controller) {
        this.splashAnimator = controller;
    }

    /**
     * startCountDown treats the value as milliseconds, and it goes there directly, so neither the
     * 5-second cap nor the tag-4 rule of startCountDownFor applies.
     */
    @Override
    public void onProgress(int seconds) {
        startCountDown(seconds);
    }

    /**
     * Tag 4 always gets 2000 ms. For other tags, a zero or negative duration becomes 3000 ms and
     * any value is capped at 5000 ms: 8000 becomes 5000, 0 becomes 3000, and 2500 stays 2500,
     * which startCountDown truncates to 2 seconds.
     */
    private void startCountDownFor(int coverDuration) {
        int durationMills;
        if (coverStoryTag == 4) {
            durationMills = 2 * 1000;
        } else {
            if (coverDuration <= 0) {
                durationMills = 3 * 1000;
            } else {
                durationMills = coverDuration;
            }
            durationMills = Math.min(durationMills, 5 * 1000);

        }
        startCountDown(durationMills);
    }

    /**
     * Less than one whole second finishes at once with the ad-click flag set, so no closing
     * animation runs. Otherwise it shows the skip area with the full count and restarts the
     * ticking. Pending ticks are removed first, so a second call restarts the count instead of
     * running two timers.
     */
    private void startCountDown(int millisInFuture) {
        AppLogger.verbose("splash ad", "startCountDown:" + millisInFuture);
        totalSeconds = millisInFuture / 1000;
        if (totalSeconds <= 0) {
            finishSplash(true);
        } else {
            skipLayout.setVisibility(View.VISIBLE);
            skipSecondsText.setText(String.valueOf(totalSeconds));
            remainingSeconds = totalSeconds;
            cancelCountDown();
            handler.sendEmptyMessageDelayed(1000, 1000);
        }
    }

    /**
     * Removes pending countdown ticks; this has no effect when none are pending, and every finish
     * and click path calls it.
     */
    private void cancelCountDown() {
        handler.removeMessages(1000);
    }

    /**
     * Type "1" and type "2" each choose one of the two promotion strings. Any other non-empty
     * value except "0" shows the label with its inflated text, and an empty value or "0" leaves
     * the label untouched.
     */
    private void setPromotionLabel(TextView text, String type) {
        if (text == null) {
            return;
        }
        if (!TextUtils.isEmpty(type) && !"0".equals(type)) {
            if ("1".equals(type)) {
                text.setText(R.string.txt_promotion);
            } else if ("2".equals(type)) {
                text.setText(R.string.txt_real_promotion);
            }

            text.setVisibility(View.VISIBLE);
            text.bringToFront();
        }
    }

    /**
     * Opens the cover unit's own link, guarded by the same 500 ms window as onAction. Before
     * opening, it adds the click-position recorder, the ad action's non-empty dpturls and dpsurls
     * lists, the user name and path for mini-program links, and the async click and download URLs
     * when the download manager recognizes the link. The async click report at the end runs
     * whenever an ad action exists, even with no link or an empty URL, in which case the extension
     * passed may be null.
     */
    @Override
    public void onVideoEnd() {

        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) {
            return;
        }
        lastClickTime = currentTime;
        Extension extension = null;
        if (coverUnit != null) {
            extension = coverUnit.getLink();
        }
        if (extension != null) {
            if (!TextUtils.isEmpty(extension.getUrl())) {
                if (adRecordLayout != null) {
                    AdClickPositionRecorder adClickPositionRecorder = adRecordLayout.getAdClickPositionRecorder();
                    if (adClickPositionRecorder != null) {
                        extension.setAdClickPositionRecorder(adClickPositionRecorder);
                    }
                }

                if (coverUnit.getAdAction() != null) {
                    if (!EmptyUtils.isEmpty(coverUnit.getAdAction().getDpturls())) {
                        extension.setDpturls(coverUnit.getAdAction().getDpturls());
                    }
                    if (!EmptyUtils.isEmpty(coverUnit.getAdAction().getDpsurls())) {
                        extension.setDpsurls(coverUnit.getAdAction().getDpsurls());
                    }
                }

                if (TextUtils.equals(extension.getType(), "WeChatMiniProgram")) {
                    if (coverUnit.getAdAction() != null) {
                        extension.setUserName(coverUnit.getAdAction().getUserName());
                        extension.setPath(coverUnit.getAdAction().getPath());
                    }
                }

                // This instance only tests the link type; handleAdClick creates its own.
                AdDownloadManager adDownloadManager = new AdDownloadManager();
                if (adDownloadManager.isTencentDownload(extension)) {
                    if (coverUnit.getAdAction() != null) {
                        extension.setAsync_click(coverUnit.getAdAction().getAsync_click());
                        extension.setAsync_download(coverUnit.getAdAction().getAsync_download());
                        extension.setAsync_downloadCompletedurl(coverUnit.getAdAction().getAsync_downloadCompletedurl());
                    }
                }

                handleAdClick(extension);

                if (coverUnit != null && coverUnit.getAdAction() != null) {
                    AdClickExposure
                            .newAdClickExposure()
                            .addDocID(coverUnit.getAdAction().getAdId())
                            .addPosition(coverUnit.getAdPositionId())
                            .start();
                }
            }
        }
        if (coverUnit != null && coverUnit.getAdAction() != null) {
            ChannelItemRenderUtil.reportAdClick(coverUnit.getAdAction().getAsync_click(), extension);
        }
    }

    /**
     * When the download manager takes over the link, it returns without stopping the countdown or
     * notifying the listener. Otherwise the countdown stops and the link opens; success reports an
     * ad click, and failure goes through onLoadFailed, which ends the splash.
     */
    private void handleAdClick(Extension extension) {
        AdDownloadManager adDownloadManager = new AdDownloadManager();
        boolean intercept = adDownloadManager.startAdDownload(getContext(), extension);
        if (intercept) {
            return;
        }
        cancelCountDown();
        boolean success = LinkRouter.openExtension(getContext(), extension);
        if (success) {
            if (listener != null) {
                listener.onAdClick();
            }
        } else {
            onLoadFailed();
        }
    }

    /**
     * Releases the jump controller and stops the countdown, then finishes through the listener.
     * The animation runs only for a timer end, not for skip or a sub-second countdown, on Lollipop
     * or later, with tag 0, an animator ready and the normal ad container visible. In that case
     * onFinish comes from onAnimEnd, after the finished broadcast is sent.
     */
    private void finishSplash(boolean isAdClick) {
        if (jumpButtonController != null) {
            jumpButtonController.release();
        }
        cancelCountDown();
        if (listener != null) {
            boolean shouldAnim = !isAdClick && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && coverStoryTag == 0 && splashAnimator != null;
            if (shouldAnim) {
                if (normalAdContainer.getVisibility() == View.VISIBLE) {
                    splashAnimator.startAnim(new SplashCircleCropAnimListener() {
                        @Override
                        public void onAnimStart() {
                            AppLogger.verbose("splash ad", "onAnimStart");
                            Activity activity = getActivity();
                            if (activity != null) {
                                Window window = activity.getWindow();
                                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            }
                            ViewUtils.setViewVisibility(normalAdContainer, View.INVISIBLE);
                        }

                        @Override
                        public void onAnimEnd() {
                            AppLogger.verbose("splash ad", "onAnimEnd");
                            SplashAnimUtils.sendAnimFinished();
                            listener.onFinish();
                        }
                    });
                }
            } else {
                listener.onFinish();
            }
        }
    }

    /**
     * Must be set before onCreateView, or initViews's empty-data shortcut and the early finish
     * paths find no listener.
     */
    public void setListener(SplashAdCallback listener) {
        this.listener = listener;
    }

    /**
     * Passing null removes every pending message and callback on the handler, so no tick can
     * finish the splash after destruction.
     */
    private void releaseResources() {
        handler.removeCallbacksAndMessages(null);
        if (jumpButtonController != null) {
            jumpButtonController.release();
        }
        if (adController != null) {
            adController.destroy();
        }
        if (splashAnimator != null) {
            splashAnimator.reset();
        }
    }

    /**
     * After unregistering the receiver, it starts the splash service, reports an event for the
     * current ad id (null when there is no ad action) and releases resources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SplashAnimUtils.unregisterSplashReceiver(getActivity(), animReceiver);
        SplashAdHelper.startSplashService(getActivity());
        SplashAdHelper.reportEvent(getAdId());
        releaseResources();
    }


    /**
     * The skip area records an ad-jump statistic and finishes with the ad-click flag, so no
     * closing animation runs. A jump-button tap counts as an ad click only when the controller
     * reports a static cover; otherwise it is ignored here.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.skip_layout:
                new ActionStatistic
                        .Builder()
                        .addType(StatisticUtil.StatisticRecordAction.adjump)
                        .builder()
                        .runStatistics();
                finishSplash(true);
                break;
            case R.id.jump_btn:
                if (jumpButtonController != null && jumpButtonController.isCoverStatic()) {
                    AppLogger.verbose("splash ad", "go page from native.jumptip");
                    onVideoEnd();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Both getters reflect the most recent countdown and return 0 before any countdown has
     * started.
     */
    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public int getTotalSeconds() {
        return totalSeconds;
    }

    /**
     * Records the ad as shown and exposed, then reports the exposure. The position uses the fixed
     * default unless the unit carries a non-empty id other than "0". With no ad id, or an id of
     * "0", it requests a new splash ad through SplashAdHelper and records nothing.
     */
    @Override
    public void onVideoStart() {
        String positionId = "10000112";
        String adId = null;
        ArrayList<String> exposureUrls = null;
        String startTime = null;
        if (coverUnit != null) {
            SplashAdAction action = coverUnit.getAdAction();
            if (!TextUtils.isEmpty(coverUnit.getAdPositionId()) && !"0".equals(coverUnit.getAdPositionId())) {
                positionId = coverUnit.getAdPositionId();
            }

            if (action != null) {
                startTime = action.getAdStartTime();
                adId = action.getAdId();
                exposureUrls = action.getPvurl();
            }
        }


        if (TextUtils.isEmpty(adId) || "0".equals(adId)) {
            SplashAdHelper.loadSplashAd(getContext(), coverUnit);
            return;
        }

        AdManager.getInstance().recordShowed(adId);
        AdManager.getInstance().recordExposure(adId);
        AdExposureReporter.reportExposureWithShowType(adId, positionId, exposureUrls, startTime);
    }

    /**
     * Returns null when the unit or its action is missing; loadAd's log line and onDestroy's event
     * report use the result.
     */
    private String getAdId() {
        if (coverUnit == null) {
            return null;
        }
        SplashAdAction adAction = coverUnit.getAdAction();
        if (adAction == null) {
            return null;
        }
        return adAction.getAdId();
    }

    /**
     * This override and the three after it only wrap the superclass lifecycle calls with session
     * instrumentation and add no behaviour of their own.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.tortemex.news2.fragment.SplashWebAdFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.tortemex.news2.fragment.SplashWebAdFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.tortemex.news2.fragment.SplashWebAdFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.tortemex.news2.fragment.SplashWebAdFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
