/*
 * Drives a pull-to-refresh header: the host resizes it with setVisibleHeight, moves the pull
 * animation with setPullProgress and switches hint text and animation with setState. Each resize
 * re-checks whether the channel ad and the egg image have been pulled far enough into view to
 * report an exposure. Each of the two exposure flags is set again only after the header closes.
 * Once a refresh is done, showRefreshTips swaps the spinner area for an animated image and fades
 * in the result text. Stopping the spinner is spread over setState(0), endRotate and a per-frame
 * listener, which share the readyRefresh flag.
 */
package com.tortemex.news2.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import unnamed.AdEntity;
import unnamed.AdExposureReporter;
import unnamed.AppLogger;
import com.airbnb.lottie.OnCompositionLoadedListener;
import unnamed.DrawableUtil;
import unnamed.ExtendedImageRequest;
import unnamed.ImageLoadCallback2;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.InfoFlowManager;
import com.airbnb.lottie.LottieComposition;
import unnamed.ThemeUtil;

public class HeaderView extends RelativeLayout {

    private static final String TAG = HeaderView.class.getSimpleName();

    private static final float LOADING_VIEW_HIGHEST_POINT_RATIO = 0.4f; // LottieAnimationView动画进度达到此比例后才处理结束转圈

    /**
     * Read once from the application's resources when the class is loaded, not per instance.
     */
    public static final int defaultHeaderHeight = IfengNewsApp.getInstance().getResources().getDimensionPixelSize(R.dimen.header_default_height);// 下拉刷新的头部内容view的默认高度

    private View headerContent;// 下拉刷新的头部内容view

    private LottieAnimationView loadingView;// 下拉的动画view，xml布局里面

    private View loadContent;// 下拉过程中展示的内容

    private ImageView adView;// 频道广告

    private RelativeLayout topRecommendLayout;// 刷新推荐内容的布局整体

    private ImageView webpImg;// 刷新推荐内容的webp

    private TextView refreshResultToast;// 刷新推荐结果toast

    private TextView stateView;

    private ImageView eggsView;

    private ChannelItemBean adBean;

    private ChannelItemBean eggsBean;

    private Channel channel;

    /**
     * Added to every height in setVisibleHeight and taken away again in getVisiableHeight, so
     * callers only deal in the height above this floor.
     */
    private int defaultHeaderViewHeight = 0;// 头部最小默认高度

    /**
     * Last code passed to setState. It starts at 0, so a first setState(0) returns at once. Codes
     * other than 0, 3, 4, 5 and 6 are stored here without changing the display.
     */
    private int state = 0;

    /**
     * Called first by finishRefresh, before the animation listener passed to that method.
     */
    public StopRefreshListener stopRefreshListener;

    /**
     * True means armed: the next pull past the ad threshold reports once and clears it. Only a
     * header height of 0 or less sets it true again, so there is at most one report per pull.
     */
    private boolean adExposed = true;

    /**
     * Same arming rule as adExposed, but for the egg image and its statistic.
     */
    private boolean eggsExposed = true;

    /**
     * Set by state 0 to ask for the spinner to stop. It stays true until endRotate gets past its
     * progress check, and each animation frame retries until then.
     */
    private boolean readyRefresh;

    private AnimationListener animationListener;

    /**
     * Reset when the result animation starts, so the text fades in only once per playback.
     */
    boolean toastShown = false;// 刷新结果toast是否已展示

    public HeaderView(Context context) {
        super(context);
        initView(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the header layout into this view and caches its children. It also registers the
     * frame listener once, so every animation frame can finish a pending stop.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.header, this);
        headerContent = findViewById(R.id.header_content);
        adView = findViewById(R.id.ad_view);
        eggsView = findViewById(R.id.eggs_view);
        loadContent = findViewById(R.id.load_content);
        loadingView = findViewById(R.id.loading_view);
        loadingView.addAnimatorUpdateListener(this::onLoadingAnimationUpdate);
        stateView = findViewById(R.id.state_view);
        topRecommendLayout = findViewById(R.id.layout_top_recommend);
        webpImg = findViewById(R.id.webp_img);
        refreshResultToast = findViewById(R.id.refresh_result_toast);
    }

    /** Closed (gone), the head takes no room in the list that holds it as its first row. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, getVisibility() == GONE ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    /**
     * 动画进度超过一定比例且处于待刷新状态时结束转圈
     */
    private void onLoadingAnimationUpdate(ValueAnimator animator) {
        if (loadingView.getProgress() > LOADING_VIEW_HIGHEST_POINT_RATIO) {
            if (readyRefresh) {
                endRotate();
            }
        }
    }

    /**
     * 更新状态
     */
    public void setState(int state) {
        AppLogger.verbose(TAG, "setState state=" + state);
        // Repeating the current state does nothing, so the animation is not reloaded on every move
        // of the finger.
        if (state == this.state) {
            return;
        }
        switch (state) {
            case 0:
                // If the animation is still below the 0.4 progress mark, endRotate returns early.
                // readyRefresh then stays true and the frame listener stops the spinner later. For
                // example, at progress 0.25 nothing stops until a frame past 0.4.
                readyRefresh = true;
                endRotate();
                break;
            case 3:
                // Clears any pending stop from an earlier refresh before the paused pull animation
                // is loaded.
                readyRefresh = false;
                stateView.setText(getResources().getString(R.string.header_hint_normal));
                stateView.setTextColor(getResources().getColor(R.color.day_757575_night_84848A));
                startPullRotate();
                break;
            case 4:
                stateView.setText(getResources().getString(R.string.header_hint_ready));
                stateView.setTextColor(getResources().getColor(R.color.day_757575_night_84848A));
                break;
            case 5:
                stateView.setText(getResources().getString(R.string.header_hint_loading));
                stateView.setTextColor(getResources().getColor(R.color.day_757575_night_84848A));
                // Replaces the pull animation with the looping refresh one, which plays until
                // endRotate cancels it.
                startRefreshRotate();
                break;
            case 6:
                // The red "over" hint is used only when the egg item has a link with a non-empty
                // type. Otherwise the normal ready hint is shown.
                if (hasEggsLinkType()) {
                    stateView.setText(getResources().getString(R.string.header_hint_over));
                    stateView.setTextColor(getResources().getColor(R.color.day_F54343_night_D33939));
                } else {
                    stateView.setText(getResources().getString(R.string.header_hint_ready));
                    stateView.setTextColor(getResources().getColor(R.color.day_757575_night_84848A));
                }
                break;
        }
        // Stored after the switch, so codes with no case are still kept as the current state.
        this.state = state;
    }

    /**
     * 开始下拉刷新，用于下拉刷新后，开始展示动画
     */
    public void startPullRotate() {
        AppLogger.verbose(TAG, "startPullRotate");
        topRecommendLayout.setVisibility(GONE);
        loadContent.setVisibility(VISIBLE);
        // The composition loads asynchronously. It is paused rather than played so that
        // setPullProgress can move it frame by frame as the finger moves.
        LottieComposition.Factory.fromAssetFileName(getContext(), "lottie/pull_loading_view/pulling.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                loadingView.setComposition(composition);
                loadingView.loop(false);
                loadingView.pauseAnimation();
            }
        });
    }

    /**
     * 设置下拉刷新的进度，进度范围[0,1]
     */
    public void setPullProgress(float progress) {
        // Clamps into the animation's [0,1] range: for example, 1.3 becomes 1 and -0.2 becomes 0.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        loadingView.setProgress(progress);
    }

    /**
     * 开始刷新，反复加载转圈逻辑
     */
    public void startRefreshRotate() {

        AppLogger.verbose(TAG, "startRefreshRotate");
        topRecommendLayout.setVisibility(GONE);
        loadContent.setVisibility(VISIBLE);

        LottieComposition.Factory.fromAssetFileName(getContext(), "lottie/pull_loading_view/refreshing.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                loadingView.setComposition(composition);
                loadingView.setRenderMode(RenderMode.AUTOMATIC);
                // An infinite repeat count keeps the spinner running until endRotate calls
                // cancelAnimation.
                loadingView.setRepeatCount(ValueAnimator.INFINITE);
                loadingView.playAnimation();
            }
        });
    }

    /**
     * 展示刷新结果
     */
    public void showRefreshTips(String tips) {
        // A null or empty text skips the whole result animation, and the spinner area stays as it
        // is.
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        // 如果webp动画在运行，那就停掉
        AdEntity ad = (AdEntity) webpImg.getDrawable();
        if (ad != null) {
            ad.stop();
        }
        // 如果toast动画在运行，那就停掉
        if (refreshResultToast != null) {
            refreshResultToast.clearAnimation();
            // Clears the old result text so it cannot show while the new animation starts.
            refreshResultToast.setText("");
        }

        // Loads the day or night result image into webpImg. The callbacks then switch the header
        // from the spinner area to the result layout and time the text to the animation's frames.
        ImageLoader.load(
                new ExtendedImageRequest.ExtendedBuilder(getContext(),
                        DrawableUtil.getByFile(ThemeUtil.isNightMode() ? R.drawable.refresh_tips_night : R.drawable.refresh_tips))
                        .setImageView(webpImg)
                        .setSizeHint(1)
                        .setTransform(new ImageLoadCallback2() {

                            @Override
                            public void onAnimationStart2() {
                                // Runs at the start of each playback. It re-arms the text fade and
                                // hides loadContent so the result layout takes its place.
                                toastShown = false;
                                loadContent.setVisibility(View.GONE);
                                topRecommendLayout.setVisibility(View.VISIBLE);
                                webpImg.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onEmpty() {
                            }

                            @Override
                            public void onAnimationStop() {
                            }

                            @Override
                            public void onAnimationFrame(AdEntity ad, int i) {
                                // 第3帧展示
                                if (i >= 2 && !toastShown) {
                                    // Frame index 2 is the third frame. The text fades in from
                                    // fully clear to 0.9 opacity at night, or 1 by day, over 500
                                    // ms.
                                    refreshResultToast.setVisibility(View.VISIBLE);
                                    refreshResultToast.setText(tips);
                                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(refreshResultToast, "alpha", 0f, ThemeUtil.isNightMode() ? 0.9f : 1f);
                                    objectAnimator.setDuration(500);
                                    objectAnimator.start();
                                    // Marks the text as shown, so later frames of the same
                                    // playback do not restart the fade.
                                    toastShown = true;
                                }
                            }

                            @Override
                            public void onLoadFailed() {
                            }
                        }).createRequest());
    }

    /**
     * Notifies the stop-refresh listener first, then the listener passed in. Either one may be
     * null and is then skipped. The animationListener field is not used here.
     */
    public void finishRefresh(AnimationListener animationListener) {
        if (this.stopRefreshListener != null) {
            stopRefreshListener.onStopRefresh();
        }
        if (animationListener != null) {
            animationListener.endAnimation();
        }
    }

    /**
     * 停止转圈动画
     */
    public void endRotate() {

        // 没有下拉到一定高度，不处理结束动画
        if (loadingView.getProgress() < LOADING_VIEW_HIGHEST_POINT_RATIO) {
            // Returning leaves readyRefresh unchanged, so the frame listener calls again once
            // progress passes the threshold.
            return;
        }
        AppLogger.verbose(TAG, "endRotate" + loadingView.getProgress());
        loadingView.cancelAnimation();
        loadingView.clearAnimation();
        // Clearing the flag after cancelling stops later frame updates from calling endRotate
        // again.
        readyRefresh = false;
    }

    /**
     * 获取目前状态
     */
    public final int getState() {
        return state;
    }

    /**
     * 根据visibleHeight更新头部view的高度
     *
     * @param visableHeight 头部显示的高度，不含最小默认高度
     */
    public void setVisibleHeight(int visableHeight) {
        // For example, with a default height of 20 and a visible height of -30 the sum is -10,
        // which is clamped to 0.
        int height = visableHeight + defaultHeaderViewHeight;
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) headerContent
                .getLayoutParams();
        lp.height = height;
        headerContent.setLayoutParams(lp);
        // The exposure checks run after each resize. They read getVisiableHeight, which uses the
        // height from the last layout pass.
        checkAdExposure();
        checkEggsExposure();
    }

    /**
     * 获取头部已经显示的高度，去除最小高度defaultHeaderViewHeight
     */
    public int getVisiableHeight() {
        // Can be negative while the header content is shorter than defaultHeaderViewHeight.
        return headerContent.getHeight() - defaultHeaderViewHeight;
    }

    public View getLoadContentView() {
        return loadContent;
    }

    public View getAdView() {
        return adView;
    }

    /** The channel's ad image shown in the header, put in place of none. */
    public void setAdView(ImageView view) {
        // Also adds the view as a child of this layout. loadAdThumbnail and checkAdExposure use
        // this view from then on.
        adView = view;
        addView(view);
    }

    public void setDefaultHeaderViewHeight(int defaultHeaderViewHeight) {
        this.defaultHeaderViewHeight = defaultHeaderViewHeight;
    }

    /**
     * Cancels the spinner animation and releases the ad and egg images through ImageLoader.
     */
    public void recycleImages() {
        // 回收动画
        if (loadingView != null) {
            loadingView.cancelAnimation();
            loadingView.clearAnimation();
        }

        // 回收图片
        if (adView != null) {
            ImageLoader.clearView(getContext(), adView);
        }

        if (eggsView != null) {
            ImageLoader.clearView(getContext(), eggsView);
        }
    }

    /**
     * 检查广告位是否上报
     */
    public void checkAdExposure() {
        if (adBean == null || adView == null) {
            return;
        }
        int height = getVisiableHeight();
        // The threshold is the spinner area's height plus a third of the ad's height. For example,
        // with 60 and 90 px it is 60 + 30 = 90 px of visible header.
        if (height >= getResources().getDimensionPixelOffset(R.dimen.pull_load_content_height)
                + getResources().getDimensionPixelOffset(R.dimen.reflash_ad_height) / 3) {
            if (adExposed) {
                adExposed = false;
                // Both branches use the pid, or the ad position id when the pid is empty. Error
                // ads go through the in-channel show report, and the others report with their own
                // ad id and pv urls.
                if (adBean.isErrorAd()) {
                    String pid = !TextUtils.isEmpty(adBean.getPid()) ? adBean.getPid() : adBean.getAdPositionId();
                    AdExposureReporter.reportAdShowInChannel(pid, getContext(), channel, InfoFlowManager.getPicShowType(adBean));
                } else {
                    String pid = !TextUtils.isEmpty(adBean.getPid()) ? adBean.getPid() : adBean.getAdPositionId();
                    AdExposureReporter.reportExposure(adBean.getAdId(), pid, adBean.getPvurls(), channel, InfoFlowManager.getPicShowType(adBean));
                }
            }
        } else if (height <= 0) {
            adExposed = true;
        }
    }

    public void setAdData(ChannelItemBean adBean, Channel channel) {
        // The channel is shared with setEggsData, so whichever call comes last sets the channel
        // used by both reports.
        this.adBean = adBean;
        this.channel = channel;
        loadAdThumbnail();
    }

    private void loadAdThumbnail() {
        if (adView != null && adBean != null) {
            // An item with no thumbnail hides the ad view instead of loading into it.
            if (TextUtils.isEmpty(adBean.getThumbnail())) {
                adView.setVisibility(GONE);
            } else {
                adView.setVisibility(VISIBLE);
                ImageLoader.load(new ImageRequest.Builder(getContext(), adBean.getThumbnail()).setImageView(adView).build());
            }
        }
    }

    public void setEggsData(ChannelItemBean eggsBean, Channel channel) {
        this.eggsBean = eggsBean;
        this.channel = channel;
        loadEggsThumbnail();
    }

    private void loadEggsThumbnail() {
        if (eggsView != null && eggsBean != null) {
            if (TextUtils.isEmpty(eggsBean.getThumbnail())) {
                eggsView.setVisibility(GONE);
            } else {
                eggsView.setVisibility(VISIBLE);
                // The egg image is shown only when a thumbnail exists, and an empty thumbnail
                // hides the view.
                ImageLoader.load(new ImageRequest.Builder(getContext(), eggsBean.getThumbnail())
                        .setHeight(R.drawable.colorful_eggs_default).setWidth(R.drawable.colorful_eggs_default)
                        .setImageView(eggsView).build());
            }
        }
    }

    private boolean hasEggsLinkType() {
        // Every step is null-checked, so a missing item or link gives false and not an exception.
        return eggsBean != null && eggsBean.getLink() != null && !TextUtils.isEmpty(eggsBean.getLink().getType());
    }

    public void onOverCriticalValue() {
        AppLogger.verbose(TAG, "onOverCriticalValue");
    }

    /**
     * 检查彩蛋位的曝光
     */
    public void checkEggsExposure() {
        if (eggsView == null || eggsBean == null) {
            return;
        }
        int height = getVisiableHeight();
        // Uses the same rule as the ad threshold, but with a third of the egg's height.
        if (height >= getResources().getDimensionPixelOffset(R.dimen.pull_load_content_height)
                + getResources().getDimensionPixelOffset(R.dimen.pull_load_eggs_height) / 3) {
            if (eggsExposed) {
                eggsExposed = false;
                // Reports the egg item's static id as an action statistic, once per armed pull.
                new ActionStatistic.Builder().addType(eggsBean.getStaticId()).builder().runStatistics();
            }
        } else if (height <= 0) {
            eggsExposed = true;
        }
    }

    public void setStopRefreshListener(StopRefreshListener stopRefreshListener) {
        this.stopRefreshListener = stopRefreshListener;
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public interface AnimationListener {
        void endAnimation();
    }

    public interface StopRefreshListener {
        void onStopRefresh();
    }
}
