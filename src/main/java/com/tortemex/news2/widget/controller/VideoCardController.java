/*
 * Drives an inline video card in a feed, with a mini seek bar showing percent progress, a play-end
 * layout with replay, and an error retry button. For show type "cardvideoshortimg", setVideoInfo
 * switches the thumbnail to center-crop and swaps the progress drawable. It also renders the title
 * with its theme labels. Tapping a label builds statistics and subscription data on that label's
 * item and opens its link through LinkRouter. When onBuffering fires, short-image cards seek back
 * to 0, while other cards show the play-end layout.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ReadCardTitleTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelItemRenderUtil;
import unnamed.ClickThrottle;
import unnamed.EmptyUtils;
import unnamed.LinkRouter;
import unnamed.ViewUtils;
import unnamed.UrlEncoder;

@NBSInstrumented
public class VideoCardController extends BaseMediaController implements View.OnClickListener {


    protected ConstraintLayout playEndLayout;
    private ReadCardTitleTextView themeLabelView;

    protected TextView replyButton;
    protected TextView errorCode;
    protected TextView errorText;
    protected View errorRetryView;

    public VideoCardController(Context context, AttributeSet attrs) {
        // With only attributes given, gestures and fullscreen are both enabled.
        this(context, attrs, true, true);
    }

    public VideoCardController(Context context, boolean gestureEnabled, boolean fullscreenEnabled) {
        this(context, null, gestureEnabled, fullscreenEnabled);
    }

    public VideoCardController(Context context, AttributeSet attrs, boolean gestureEnabled,
                               boolean fullscreenEnabled) {
        super(context, attrs, gestureEnabled, fullscreenEnabled);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.channel_left_text:
                // Tapping the title/label view counts as a card click.
                initGestureController();
                break;
            case R.id.reply:
                //重播
                ViewUtils.setViewVisibility(playEndLayout, View.GONE);
                seekTo(0);
                if (miniSeekBar != null) {
                    miniSeekBar.setProgress(0);
                }
                if (controllerListener != null) {
                    controllerListener.onReplay();
                }
                showControls();
                break;
            case R.id.error_retry:
                if(controllerListener != null) {
                    controllerListener.onErrorRetry();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    @Override
    protected View getTopLayout() {return null;}

    @Override
    protected View getBottomLayout() {
        return inflater.inflate(R.layout.controller_card_video_bottom_layout, null);
    }

    @Override
    protected View getLoadingLayout() {
        return null;
    }

    @Override
    protected View getErrorLayout() {
        return inflater.inflate(R.layout.controller_error_layout, null);
    }


    @Override
    protected View getNormalLayout() {
        return inflater.inflate(R.layout.controller_card_video_normal_layout, null);
    }


    @Override
    protected void initLayout() {
        super.initLayout();
        playEndLayout = findViewById(R.id.playend_layout);
        replyButton = findViewById(R.id.reply);
        errorCode = findViewById(R.id.err_code);
        errorText = findViewById(R.id.error_text);
        errorRetryView = findViewById(R.id.error_retry);
        themeLabelView = findViewById(R.id.channel_left_text);
    }

    @Override
    protected void initClickListener() {
        super.initClickListener();
        setOnClickListener(this::onRootClick);
        replyButton.setOnClickListener(this);
        errorRetryView.setOnClickListener(this);
        themeLabelView.setOnClickListener(this);
    }

    /** 根布局点击 */
    private void onRootClick(View view) {
        initGestureController();
    }

    private void initGestureController() {
        if (controllerListener != null && videoInfo != null) {
            controllerListener.onCardClick();
        }
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        // Only "cardvideoshortimg" shows the label title; every other show type hides it. The
        // styling runs before super.setVideoInfo.
        if(TextUtils.equals(videoInfo.getShowType(), "cardvideoshortimg")) {
            if(thumbView !=null) {
                thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (EmptyUtils.isNotEmpty(videoInfo.getTitle())) {
                List<ChannelItemBean> themeLabels = videoInfo.getThemeLabels();
                // Keeps only non-empty label titles. canSubscribe is true when at least one
                // remains; for example, labels titled "A", "" and null give ["A"].
                List<String> titleList = new ArrayList<>();
                if (themeLabels != null) {
                    for (int i = 0; i < themeLabels.size(); i++) {
                        String title = themeLabels.get(i).getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            titleList.add(title);
                        }
                    }
                }
                boolean canSubscribe = !titleList.isEmpty();
                themeLabelView.setTitle(videoInfo.getTitle(), titleList, canSubscribe);
                // The label position is resolved again against
                // ChannelItemRenderUtil.getTitledThemeLabels and checked against its size, so an
                // out-of-range index does nothing.
                themeLabelView.setThemeLabelClickListener(position -> onThemeLabelSelected(videoInfo,position));
                themeLabelView.setVisibility(View.VISIBLE);
            } else {
                themeLabelView.setVisibility(View.GONE);
            }
            this.miniSeekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.svideo_progress));
        } else {
            themeLabelView.setVisibility(View.GONE);
        }
        super.setVideoInfo(videoInfo);
    }

    /**
     * 点击了Label
     */
    private void onThemeLabelSelected(VideoInfo videoInfo,int position) {
        List<ChannelItemBean> themeLabels = ChannelItemRenderUtil.getTitledThemeLabels(videoInfo.getThemeLabels());
        if (themeLabels.isEmpty() || position >= themeLabels.size()) {
            return;
        }
        ChannelItemBean channelItemBean = themeLabels.get(position);
        // Copies the card's ref type, we-media id and show type onto the label item so that
        // openThemeLabelLink can fill in statistics.
        channelItemBean.setReftype(videoInfo.getRefType());

        SubscribeBean subscribeBean = new SubscribeBean();
        subscribeBean.setCateid(videoInfo.getWemediaId());
        channelItemBean.setSubscribe(subscribeBean);

        ChannelStyle style = new ChannelStyle();
        style.setView(videoInfo.getShowType());
        channelItemBean.setStyle(style);
        openThemeLabelLink(channelItemBean, videoInfo.getStatictisPosition());
    }

    /**
     * 跳转到Label页面
     */
    private void openThemeLabelLink(ChannelItemBean channelItemBean, String position) {
        // A label without a link does nothing. Taps that ClickThrottle rejects are dropped before
        // any statistics are written.
        if (channelItemBean.getLink() == null) {
            return;
        }
        if (ClickThrottle.isThrottled()) return;

        Extension link = channelItemBean.getLink();
        PageStatisticBean pageStatisticBean = link.getPageStatisticBean();
        pageStatisticBean.setRef(StatisticUtil.StatisticPageType.newscard.toString());
        pageStatisticBean.setRnum(position);
        pageStatisticBean.setReftype(channelItemBean.getReftype());
        pageStatisticBean.setShowtype(channelItemBean.getStyle().getView());

        Bundle bundle = new Bundle();
        pageStatisticBean.setRnum(position);
        SubscribeBean subscribe = channelItemBean.getSubscribe();
        if (subscribe != null) {
            String cateid = subscribe.getCateid();
            if (!TextUtils.isEmpty(cateid)) {
                // A non-empty cateid is URL-encoded. The same value becomes the statistics src and
                // the bundle path extra.
                cateid = UrlEncoder.encodeSafe(cateid);
            }
            pageStatisticBean.setSrc(cateid);
            bundle.putString("extra.com.ifeng.news2.video.path", cateid);
        }
        pageStatisticBean.setRef(StatisticUtil.StatisticPageType.newscard.toString());

        link.setTitle(channelItemBean.getTitle());
        // Open type "2" turns the link into a "videoimmersion" link and carries the share info
        // over. Any other open type keeps its type.
        if ("2".equals(link.getOpenType())) {
            link.setType("videoimmersion");
            if (channelItemBean.getShareInfo() != null) {
                link.setShareInfo(channelItemBean.getShareInfo());
            }
        } else {
            link.setType(link.getType());
        }
        // A "videoshortimg" link gets this item as its playing video, with load-more turned off.
        if(TextUtils.equals(link.getType(), "videoshortimg")) {
            link.replacePlayingVideoItem(channelItemBean);
            link.setLoadMore(false);
        }
        LinkRouter.openExtensionInChannelWithBundle(context, link, 1, null, bundle);
    }


    @Override
    public void onPlayStarted() {
        super.onPlayStarted();
        if(themeLabelView != null && videoInfo != null && videoInfo.getThemeLabels() != null){
            // The label touch listener is attached only after playback starts and only when theme
            // labels exist.
            themeLabelView.setTouchListener();
        }
    }

    @Override
    protected void updateProgress() {
        super.updateProgress();
        if (player == null) {
            return;
        }
        // The end layout is hidden on every tick. Positions or durations of zero or below skip the
        // bar update.
        ViewUtils.setViewVisibility(playEndLayout, View.GONE);
        long startTime = player.getCurrentPosition();
        long endTime = player.getDuration();
        if (startTime > 0 && endTime > 0) {
            updateProgress(startTime, endTime);
        }
    }

    protected void updateProgress(long startTime, long endTime) {
        // The product is computed in long, so large positions cannot overflow an int. For example,
        // 45000 and 60000 give 75. Callers ensure endTime is positive.
        int progress = (int) ((startTime * 100) / endTime);
        if (miniSeekBar != null) {
            miniSeekBar.setProgress(progress);
        }
    }

    @Override
    public void onBuffering() {
        super.onBuffering();
        if (player != null) {
            long endTime = player.getDuration();
            if(endTime > 0) {
                // Passing the duration twice fills the bar to 100.
                updateProgress(endTime, endTime);
            }
        }
        // Short-image cards loop back to 0 with the end layout hidden. Other cards show the normal
        // view with the end layout.
        if (TextUtils.equals(this.videoInfo.getShowType(), "cardvideoshortimg")) {
            seekTo(0);
            ViewUtils.setViewVisibility(playEndLayout, View.GONE);
        } else {
            showNormal();
            ViewUtils.setViewVisibility(playEndLayout, View.VISIBLE);
        }
    }
}
