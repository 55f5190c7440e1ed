/*
 * Drives the playback overlay on the content page, adding time-triggered tag ads, a pause-screen
 * ad and a VIP layer to the VideoListController behaviour. Loaded video info fills tagLinkInfos
 * and showDuration. Each progress update or user seek passes the current second to scheduleHide,
 * which shows the matching tag ad, reports its exposure once and hides it after showDuration
 * seconds. onAdBack fills the pause-ad fields that onClick later reads to report and open that ad.
 * initGestureController resizes the tag and pause ads whenever the screen mode changes, and error
 * messages decide whether the VIP layer with its login and purchase buttons appears.
 */
package com.tortemex.news2.widget.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.R;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.ad.AdPreBackBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.bean.video.VideoTagLinkInfo;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.plutus.core.model.bean.AdAction;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.VideoPreviewSettings;
import unnamed.VideoAdHelper;
import unnamed.ChannelItemRenderUtil;
import unnamed.VideoUtils;
import unnamed.AdManager;
import unnamed.AdExposureReporter;
import unnamed.DensityUtil;
import unnamed.LinkRouter;
import unnamed.AppSettings;
import unnamed.ViewUtils;
import unnamed.AppLogger;
import unnamed.ImageLoader;

/**
 * 原内容页视频播放复控制层
 *
 */
@NBSInstrumented
public class VideoDetailController extends VideoListController {

    /**
     * Filled by onAdBack from the first ad of a valid pause-ad result, together with adId, and
     * passed to the click report when the pause image is tapped.
     */
    public ArrayList<String> eventLogUrls;
    public String adPositionId;
    /**
     * Set in setVideoInfo and attached to tag-ad exposure, click reports and the opened page
     * bundle.
     */
    private String statisticId;
    /**
     * Becomes true on the first updateProgress; until then showControlsFor shows the saved history
     * position instead.
     */
    private boolean hasSeeked;
    /**
     * Rebuilt on every non-null video info; scheduleHide scans it each second for an ad whose
     * start time equals that second.
     */
    private ArrayList<VideoTagLinkInfo> tagLinkInfos;
    private VideoTagLinkInfo currentTagLinkInfo;
    /**
     * Start second of the last tag ad matched, which is 0 until one is found; together with
     * showDuration it sets the hide window.
     */
    private int currentTagSeconds;

    protected TextView adLabel;
    private Animation adInAnimation;
    private Animation adOutAnimation;

    private AdClickPositionRecorder clickRecorder;
    protected View tagAdLayout;

    protected LottieAnimationView recycleButtonSmall;
    protected View recycleExpandLayout;
    protected ImageView adLogo;
    protected TextView adDesc;
    private ViewGroup vipLayer;
    private ImageView vipBackView;
    private TextView buyVipView;
    public final int defaultShowDuration = 10;
    /**
     * Tag-ad display length in seconds; it falls back to 10 when the video info gives a value of 0
     * or less.
     */
    private int showDuration = defaultShowDuration;
    private TextView unloginTipsView;
    public String adId;
    private RelativeLayout pauseAdLayout;
    private GalleryListRecyclingImageView pauseAdImage;
    private ImageView pauseAdCloseButton;
    public String pauseAdUrl;//图片地址
    public String clickUrl;//点击链接地址
    public String dplUrl;//deeplink地址
    /**
     * Set true when a valid pause ad arrives and false only by its close button.
     */
    public boolean pauseAdVisible = false;


    public VideoDetailController(Context context, AttributeSet attrs) {
        this(context, attrs, false, false);
    }

    public VideoDetailController(Context context, boolean fullScreen, boolean autoPlay) {
        this(context, null, fullScreen, autoPlay);
    }

    /**
     * The extra true is passed to VideoListController, whose meaning is not shown here; the muted
     * state is read from the shared preview settings, and resumeOnAttach is turned off.
     */
    public VideoDetailController(Context context, AttributeSet attrs, boolean fullScreen, boolean autoPlay) {
        super(context, attrs, fullScreen, autoPlay, true);
        this.muted = VideoPreviewSettings.getInstance().isMuted();
        resumeOnAttach = false;
    }

    @Override
    protected View getNormalLayout() {
        return inflater.inflate(R.layout.controller_detail_normal_layout, null);
    }

    @Override
    protected View getErrorLayout() {
        return inflater.inflate(R.layout.controller_detail_error_layout, null);
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initLayout() {
        super.initLayout();
        tagAdLayout = findViewById(R.id.tag_ad_layout);
        recycleButtonSmall = findViewById(R.id.ad_recycle_btn_small);
        recycleExpandLayout = findViewById(R.id.ad_recycle_expand_layout);
        adLogo = findViewById(R.id.ad_logo);

        adDesc = findViewById(R.id.ad_desc);
        adLabel = findViewById(R.id.ad_label);
        sharePointIcon.setVisibility(VISIBLE);

        adInAnimation = AnimationUtils.loadAnimation(context, R.anim.ad_recycle_in_from_right);
        adOutAnimation = AnimationUtils.loadAnimation(context, R.anim.ad_recycle_out_to_right);
        titleText.setVisibility(GONE);
        // The recorder is bound to tagAdLayout here, before any click, so that
        // notifyFullScreenChanged can later hand it the extension of the tapped tag ad.
        clickRecorder = new AdClickPositionRecorder();
        clickRecorder.recordTouchXY(tagAdLayout);

        vipLayer = findViewById(R.id.review_vip_layer);
        buyVipView = findViewById(R.id.buy_vip);
        unloginTipsView = findViewById(R.id.unlogin_tips);
        vipBackView = findViewById(R.id.vip_back);
        // The VIP layer stays hidden until onErrorMessage or setStartIcon shows it.
        vipLayer.setVisibility(GONE);
        //暂停广告
        pauseAdLayout = findViewById(R.id.rl_pause_ad);
        pauseAdImage = findViewById(R.id.pause_ad_img);
        pauseAdCloseButton = findViewById(R.id.img_close_pause_ad);
        // Hidden until onAdBack receives a valid pause ad.
        pauseAdLayout.setVisibility(GONE);
    }

    /**
     * 初始化事件监听器
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initClickListener() {
        super.initClickListener();
        recycleExpandLayout.setOnClickListener(this);
        buyVipView.setOnClickListener(this);
        unloginTipsView.setOnClickListener(this);
        vipBackView.setOnClickListener(this);
        //暂停广告
        pauseAdLayout.setOnClickListener(this);
        pauseAdImage.setOnClickListener(this);
        pauseAdCloseButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Each case handles its own view, and super.onClick still runs for every click afterwards.
        switch (view.getId()) {
            // 暂停广告
            case R.id.pause_ad_img: {
                // Click reporting uses eventLogUrls from the pause ad shown, the last one that
                // passed validation.
                ChannelItemRenderUtil.reportAdClick(eventLogUrls, null, adId, adPositionId, "", "");
                // The report goes out first; then the link stored by onAdBack is opened, or
                // nothing happens when both URLs are empty.
                updateOrientationListener();
                break;
            }
            case R.id.rl_pause_ad: {
                pauseAdLayout.setVisibility(GONE);
                // Tapping the area around the image resumes playback but leaves pauseAdVisible as
                // it is, whereas the close button clears it.
                player.start();
                refreshStartButton();
                break;
            }
            case R.id.img_close_pause_ad: {
                pauseAdVisible = false;
                pauseAdLayout.setVisibility(GONE);
                break;
            }
            case R.id.ad_recycle_expand_layout: {
                // The expanded tag ad opens the current tag ad's action and reports the click.
                notifyFullScreenChanged();
                break;
            }
            case R.id.buy_vip: {
                // Opens the "vipsquare" page, then leaves fullscreen if the player is in it.
                isAutoRotateEnabled();
                supportsGesture();
                break;
            }
            case R.id.unlogin_tips: {
                // Opens the "login_dialog" page, then leaves fullscreen if the player is in it.
                initRotation();
                supportsGesture();
                break;
            }
            case R.id.vip_back: {
                supportsGesture();
                break;
            }
            default:
                break;
        }
        super.onClick(view);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if (player != null && fromUser) {
            // Converts seek-bar percent to whole seconds, treating the duration as milliseconds:
            // progress 50 with a duration of 120000 gives 50*120000/100/1000 = 60.
            int currentSeconds = (int) (progress * player.getDuration() / 100 / 1000);
            scheduleHide(currentSeconds);
        }
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        super.setVideoInfo(videoInfo);
        // An empty statistic ID falls back to an identity string built from the video id.
        statisticId = TextUtils.isEmpty(videoInfo.getStatisticID()) ? StatisticUtil.identityString(videoInfo.getId()) : videoInfo.getStatisticID();
        onVideoInfoLoaded(videoInfo);
        // Status "0" shows an error with retry hidden; its wording depends on whether
        // auto-play-next is allowed.
        if (videoInfo != null && "0".equals(videoInfo.getStatus())) {
            String message = context.getString(VideoUtils.isAutoPlayNextAllowed(context) ? R.string.video_error_off_play_next : R.string.video_error_off);
            showError(message);
        }
    }

    @Override
    public void onVideoInfoLoaded(VideoInfo videoInfo) {
        super.onVideoInfoLoaded(videoInfo);
        if (videoInfo == null) {
            return;
        }
        // A new video's tag list replaces the old one, while currentTagSeconds and
        // currentTagLinkInfo keep their previous values.
        tagLinkInfos = VideoUtils.buildTagLinks(videoInfo.getVideotagAdData());
        //tag广告的显示时长，无效时取默认值
        showDuration = VideoUtils.parseIntSafe(videoInfo.getShowDuration());
        // For example, a parsed value of 0 or -5 becomes 10 seconds.
        if (showDuration <= 0) {
            showDuration = defaultShowDuration;
        }
    }

    private void showError(String message) {
        // Calls the inherited showError(), then replaces its text and hides the retry view, so the
        // user cannot retry.
        showError();
        errCodeText.setText(message);
        errorRetryView.setVisibility(GONE);
    }

    @Override
    public void initGestureController() {
        super.initGestureController();
        // 已显示的tag广告按当前屏幕方向的尺寸重新显示
        if (hideRecycleButton(false)) {
            showRecycleButton(false);
        }
        sharePointIcon.setVisibility(VISIBLE);
        // The title appears only in fullscreen, and the VIP back button only in fullscreen while
        // the VIP layer is visible.
        titleText.setVisibility(fullScreen ? VISIBLE : GONE);
        if (vipLayer != null && vipLayer.getVisibility() == VISIBLE) {
            vipBackView.setVisibility(fullScreen ? VISIBLE : GONE);
        }
        // Despite its name, this resizes the pause-ad image and its close button for the current
        // screen mode.
        hideAudioButton();
    }

    @Override
    public void updateFullscreenIcon(ImageView imageView) {
        super.updateFullscreenIcon(imageView);
        initErrorLayout();
    }

    /**
     * 根据是否全屏调整标题栏左边距
     */
    private void initErrorLayout() {
        if (titleLayout != null) {
            // Fullscreen uses no left padding; otherwise the padding comes from the
            // video_title_left_big dimension.
            int paddingLeft = fullScreen ? 0 : getResources().getDimensionPixelOffset(R.dimen.video_title_left_big);
            titleLayout.setPadding(paddingLeft, 0, 0, 0);
        }
    }

    @Override
    public void onConnected(NetworkInfo networkInfo) {
        AppLogger.verbose(tag, "VideoDetailController onWifiConnected");
        super.onConnected(networkInfo);
        // Clears the mobile-traffic tips flag on the listener after the base connect handling.
        if (controllerListener != null) {
            controllerListener.setMobileTipsShown(false);
        }
    }

    @Override
    public void onDisconnected(NetworkInfo networkInfo) {
        AppLogger.verbose(tag, " VideoDetailController onMobileConnected");
        // When traffic tips are disabled, nothing happens and the base handler is not called
        // either.
        if (AppConfig.trafficTipsDisabled) {
            return;
        }

        // The no-argument Handler posts to the looper of the calling thread, running
        // setSwitchedMuteVolume after 1000 ms.
        new Handler().postDelayed(this::setSwitchedMuteVolume, 1000);
    }

    @Override
    public void setSwitchedMuteVolume() {
        super.setSwitchedMuteVolume();
        // Records that the traffic tips were shown, so the flag stays set in app settings.
        AppSettings.putBoolean(context, "have_shown_traffic_tips", true);
        refreshStartButton();
        if (controllerListener != null) {
            controllerListener.setMobileTipsShown(false);
        }
    }

    @Override
    public void updateProgress() {
        super.updateProgress();
        // Once progress ticks, the saved-position display in showControlsFor is skipped; the
        // current second (-1 without a player) drives the tag-ad show and hide logic.
        hasSeeked = true;
        scheduleHide(getCurrentPlaySeconds());
    }

    @Override
    public void showControlsFor(int timeout) {
        super.showControlsFor(timeout);

        // Before playback progress arrives, the current-time text shows the history seek time, if
        // one exists and is non-zero.
        if (!hasSeeked && videoInfo != null) {
            VideoInfo lastPlayVideo = VideoUtils.findHistoryById(videoInfo.getId());
            if (lastPlayVideo != null && lastPlayVideo.getSeekTime() != 0 && currentTimeText != null) {
                setCurrentTime(lastPlayVideo.getSeekTime());
            }
        }
    }

    @Override
    public void hideControls() {
        super.hideControls();
    }

    /**
     * 定时隐藏
     *
     * @param currentSeconds 当前秒数
     */
    private void scheduleHide(int currentSeconds) {
        // A -1 from getCurrentPlaySeconds, meaning no player, is ignored here.
        if (currentSeconds < 0) {
            return;
        }
        // Only the exact start second matches, so a seek that jumps past it never shows that tag
        // ad.
        VideoTagLinkInfo tagLinkInfo = computeOrientation(currentSeconds);
        // 显示时首先缓存当前的seconds和info，供隐藏判断
        if (tagLinkInfo != null) {
            currentTagSeconds = currentSeconds;
            currentTagLinkInfo = tagLinkInfo;
            setTagAdInfo(currentTagLinkInfo);

            // If the expanded layout is already visible, only its contents are refreshed and it
            // does not animate in again.
            if (!initNormalLayout()) {
                // 显示
                showRecycleButton(true);
            }
            // 上报曝光
            if (!currentTagLinkInfo.isShowed()) {
                // Marking the info as shown before reporting keeps exposure to once per info
                // object, even when the same second is processed repeatedly.
                currentTagLinkInfo.setShowed(true);
                String adId = currentTagLinkInfo.getAdId();
                String pid = currentTagLinkInfo.getPid();
                ArrayList<String> urls = currentTagLinkInfo.getAdAction() != null ? currentTagLinkInfo.getAdAction().getPvurl() : null;
                // Reports by ad id when there is one, otherwise by pid; if both are empty, the ad
                // is marked shown without any report.
                if (!TextUtils.isEmpty(adId)) {
                    AdManager.getInstance().recordShowed(adId);
                    AdManager.getInstance().recordExposure(adId);
                    AdExposureReporter.reportExposureWithTime(adId, pid, urls, null, null, statisticId);
                } else if (!TextUtils.isEmpty(pid)) {
                    AdManager.getInstance().recordShowedByPid(pid);
                    AdManager.getInstance().recordExposureByPid(pid);
                    AdExposureReporter.reportAdShow(pid, context, null);
                }
            }
        }

        // 隐藏
        if (currentSeconds == currentTagSeconds + showDuration) {
            // With a tag starting at 30 and showDuration 10: second 40 slides the ad out, a seek
            // to 55 or back to 20 hides it at once, and 30 to 39 keeps it; each hide call does
            // nothing when the ad is not showing.
            hideRecycleButton(true);
        } else if (currentSeconds > currentTagSeconds + showDuration) {
            hideRecycleButton(false);
        } else if (currentSeconds < currentTagSeconds) {
            hideRecycleButton(false);
        }
    }

    private int getCurrentPlaySeconds() {
        // Converts the millisecond position to whole seconds, and returns -1 when there is no
        // player.
        int seconds = -1;
        if (player != null) {
            seconds = (int) (player.getCurrentPosition() / 1000);
        }
        return seconds;
    }

    /**
     * 查找在当前秒数开始显示的tag广告
     */
    private VideoTagLinkInfo computeOrientation(int currentSeconds) {
        if (tagLinkInfos != null && !tagLinkInfos.isEmpty()) {
            for (VideoTagLinkInfo info : tagLinkInfos) {
                if (info == null) {
                    continue;
                }
                // Compares strings, so a start time of "030" would never equal second 30; the
                // first matching non-null entry wins.
                if (TextUtils.equals(info.getPlayStartTime(), String.valueOf(currentSeconds))) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 设置广告文案，图片，类标
     *
     * @param tagLinkInfo 广告对象
     */
    private void setTagAdInfo(VideoTagLinkInfo tagLinkInfo) {

        if (tagLinkInfo == null) {
            return;
        }
        // The logo is shown only for a non-empty image URL; the text and label icon are always
        // replaced.
        if (!TextUtils.isEmpty(tagLinkInfo.getImageURL())) {
            adLogo.setVisibility(VISIBLE);
            ImageLoader.with(context).load(tagLinkInfo.getImageURL()).into(adLogo);
        } else {
            adLogo.setVisibility(GONE);
        }
        adDesc.setText(tagLinkInfo.getText());
        ChannelItemRenderUtil.setAdLabelIcon(adLabel, tagLinkInfo.getIcon());
    }

    /**
     * tag广告展开布局是否正在显示
     *
     * @return true如果正在显示
     */
    private boolean initNormalLayout() {
        // Visibility of the expanded layout is the only state tracking whether a tag ad is on
        // screen.
        return recycleExpandLayout != null && recycleExpandLayout.getVisibility() == VISIBLE;
    }

    @Override
    public void onBuffering() {
        super.onBuffering();
        // Buffering shows playEndLayout here, whereas the fullscreen controller hides it.
        ViewUtils.setViewVisibility(playEndLayout, VISIBLE);
    }

    /**
     * 显示ｔａｇ广告布局
     */
    private void showRecycleButton(boolean autoHidden) {
        // Sizes, background, text size and the small button's size are picked for fullscreen or
        // normal mode only when the layout is being made visible.
        if (!initNormalLayout()) {
            // 显示布局
            recycleExpandLayout.setVisibility(VISIBLE);
            // 高度
            int height = getResources().getDimensionPixelSize(fullScreen ? R.dimen.ad_recycle_btn_height_landscape : R.dimen.ad_recycle_btn_height);
            int width = getResources().getDimensionPixelSize(fullScreen ? R.dimen.ad_recycle_expand_width_landscape : R.dimen.ad_recycle_expand_width);
            ViewGroup.LayoutParams expandParams = recycleExpandLayout.getLayoutParams();
            expandParams.width = width;
            expandParams.height = height;
            recycleExpandLayout.setLayoutParams(expandParams);

            // 背景图片
            int bgRes = fullScreen ? R.drawable.ad_recycle_bg_expand_landscape : R.drawable.ad_recycle_bg_expand;
            recycleExpandLayout.setBackgroundResource(bgRes);

            // 字体大小
            int textSize = getResources().getDimensionPixelOffset(fullScreen ? R.dimen.ad_recycle_text_size_landscape : R.dimen.ad_recycle_text_size);
            adDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // 收起样式
            int smallSize = getResources().getDimensionPixelSize(fullScreen ? R.dimen.ad_recycle_btn_height_small_landscape : R.dimen.ad_recycle_btn_height_small);
            ViewGroup.LayoutParams smallParams = recycleButtonSmall.getLayoutParams();
            smallParams.height = smallSize;
            smallParams.width = smallSize;
            recycleButtonSmall.setLayoutParams(smallParams);

            // 启动动画
            recycleButtonSmall.playAnimation();

            // Only a show triggered by playback time slides in; a re-show after a mode change
            // appears without animation.
            if (autoHidden) {
                recycleExpandLayout.startAnimation(adInAnimation);
            }
        }

        // 调整tag广告布局边距
        cancelScheduledHide();
    }

    /**
     * 隐藏ｔａｇ广告布局
     *
     * @param immediate 是否立即隐藏
     * @return true如果已经显示，隐藏则返回
     */
    private boolean hideRecycleButton(boolean immediate) {
        // Returns true only when the expanded layout was visible, which lets initGestureController
        // know to re-show it.
        if (initNormalLayout()) {
            if (immediate) {
                recycleExpandLayout.startAnimation(adOutAnimation);
                // The shared out-animation gets a new listener on each call; the layout becomes
                // GONE and the small button's animation stops only when the slide-out ends.
                adOutAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        recycleExpandLayout.setVisibility(GONE);
                        recycleButtonSmall.cancelAnimation();
                    }
                });
            } else {
                recycleExpandLayout.setVisibility(GONE);
                recycleButtonSmall.cancelAnimation();
            }
            return true;
        }
        return false;
    }

    /**
     * 按屏幕方向设置tag广告布局的上边距和右边距
     */
    private void cancelScheduledHide() {
        // Applied on every showRecycleButton call, even when the layout was already visible, so
        // the margins always follow the current mode.
        int topMargin = getResources().getDimensionPixelSize(fullScreen ? R.dimen.ad_recycle_btn_margin_top_landscape : R.dimen.ad_recycle_btn_margin_top);
        int rightMargin = getResources().getDimensionPixelSize(fullScreen ? R.dimen.ad_recycle_btn_margin_right_landscape : R.dimen.ad_recycle_btn_margin_right);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagAdLayout.getLayoutParams();
        params.topMargin = topMargin;
        params.rightMargin = rightMargin;
        tagAdLayout.setLayoutParams(params);
    }

    /**
     * 点击tag广告：跳转并上报点击
     */
    private void notifyFullScreenChanged() {
        // Nothing happens if no tag ad has been matched yet, or if the matched ad has no action.
        if (currentTagLinkInfo != null) {
            AdAction adAction = currentTagLinkInfo.getAdAction();
            if (adAction != null) {
                Extension extension = new Extension();
                extension.setType(adAction.getType());
                extension.setUrl(adAction.getUrl());
                extension.setDplUrl(adAction.getDpl_url());
                // The recorder receives the extension before the page opens, and the click report
                // reuses the same extension.
                clickRecorder.parseAdExtension(extension);
                Bundle bundle = new Bundle();
                bundle.putString("ifeng.page.attribute.id", statisticId);
                bundle.putString("pagemonitoropen", adAction.getPagemonitor_open());
                bundle.putString("pagemonitorclose", adAction.getPagemonitor_close());
                // The bundle carries the statistic ID and the page-monitor open and close URLs
                // from the ad action.
                LinkRouter.openExtensionWithBundle(context, extension, bundle);
                ChannelItemRenderUtil.reportAdClick(adAction.getAsync_click(), extension, currentTagLinkInfo.getAdId(), currentTagLinkInfo.getPid(), null, statisticId);
            }
        }
    }

    @Override
    public void pause(boolean isPlayEnd) {
        super.pause(isPlayEnd);
        // Any pause, including at the end of playback, hides the pause-ad layout; pauseAdVisible
        // is left unchanged.
        pauseAdLayout.setVisibility(GONE);
    }

    @Override
    public void onErrorMessage(String message) {
        super.onErrorMessage(message);
        // 无播放地址且需要会员时显示会员浮层
        if (context != null && context.getResources().getString(R.string.video_error_no_url).equals(message) && videoInfo.needShowVipLayer()) {
            // Needing login shows the login tip, needing purchase shows the layer without it, and
            // if neither applies the VIP layer keeps its previous visibility.
            if (videoInfo.isVipNeedLogin()) {
                setStartIcon(false);
            } else if (videoInfo.isVipNeedBuy()) {
                setStartIcon(true);
            }
        } else {
            // Any other error message hides the VIP layer.
            vipLayer.setVisibility(GONE);
        }
    }

    public void setStartIcon(boolean needBuy) {
        if (!needBuy) {
            String tips = context.getString(R.string.vip_unlogin);
            SpannableString styleStr = new SpannableString(tips);
            // Colors the tip from its ninth character to the end with a fixed color.
            styleStr.setSpan(new ForegroundColorSpan(Color.parseColor("#BD974C")),
                    8, tips.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            unloginTipsView.setText(styleStr);
            unloginTipsView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the tip's space in the layout while hiding it.
            unloginTipsView.setVisibility(INVISIBLE);
        }
        vipLayer.setVisibility(VISIBLE);
    }

    private void initRotation() {
        Extension extension = new Extension();
        extension.setType("login_dialog");
        LinkRouter.openExtensionInChannel(context, extension, 1, null);
    }

    private void isAutoRotateEnabled() {
        Extension extension = new Extension();
        extension.setType("vipsquare");
        LinkRouter.openExtensionWithFlag(context, extension, 1);
    }


    public void supportsGesture() {
        // Only leaves fullscreen; outside fullscreen this does nothing.
        if (fullScreen) {
            toggleFullScreen();
        }
    }

    private void updateOrientationListener() {
        // At least one of the deeplink and click URL must be non-empty; the click URL travels in
        // the bundle under "URL" and the deeplink on the extension.
        if (TextUtils.isEmpty(dplUrl) && TextUtils.isEmpty(clickUrl)) {
            return;
        }

        Extension extension = new Extension();
        extension.setType("web");
        Bundle params = new Bundle();
        params.putString("URL", clickUrl);
        extension.setDplUrl(dplUrl);
        LinkRouter.openExtensionInChannelWithBundle(context, extension, 1, null, params);
    }

    /**
     * 显示暂停广告
     */
    @Override
    public void onAdBack(AdPreBackBean adPreBackBean) {
        // Missing or invalid results are ignored, so get(0) below is only reached for a valid ad.
        if (!VideoAdHelper.isPreBackAdValid(adPreBackBean)) {
            return;
        }
        // These fields stay in place until the next valid pause ad replaces them, and the
        // pause-image click reads them.
        pauseAdVisible = true;
        pauseAdUrl = adPreBackBean.getAds().get(0).getData().getUrl();
        clickUrl = adPreBackBean.getAds().get(0).getData().getClick();
        dplUrl = adPreBackBean.getAds().get(0).getData().getDpurl();
        adId = adPreBackBean.getAdId();
        adPositionId = adPreBackBean.getAdPositionId();
        eventLogUrls = adPreBackBean.getAds().get(0).getData().getEventlog().getAcurl();
        pauseAdImage.setImageUrl(pauseAdUrl);
        pauseAdLayout.setVisibility(VISIBLE);
        hideAudioButton();
    }

    private void hideAudioButton() {
        ViewGroup.LayoutParams params = pauseAdImage.getLayoutParams();
        // Fullscreen uses a 306x172 dp image with a 22 dp close button and 8 dp margins; otherwise
        // 160x90 dp, 15 dp and 6 dp.
        params.width = DensityUtil.dpToPx(isFullScreen() ? 306.0f : 160.0f);
        params.height = DensityUtil.dpToPx(isFullScreen() ? 172.0f : 90.0f);
        pauseAdImage.setLayoutParams(params);

        RelativeLayout.LayoutParams mute = (RelativeLayout.LayoutParams) pauseAdCloseButton.getLayoutParams();
        mute.height = mute.width = DensityUtil.dpToPx(isFullScreen() ? 22.0f : 15.0f);
        mute.topMargin = mute.rightMargin = DensityUtil.dpToPx(isFullScreen() ? 8.0f : 6.0f);
        pauseAdCloseButton.setLayoutParams(mute);
    }
}
