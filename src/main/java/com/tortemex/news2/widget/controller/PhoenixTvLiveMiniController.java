/*
 * Drives a small floating live player that has no top or bottom bar, only a play button, loading
 * and error overlays, and a close button added in code. A tap on the body, the error overlay or
 * the loading overlay opens the programme detail page. The close button and that detail route both
 * first call resumePlayer on a new VipPlayerHelper. The play button hides when playback starts and
 * shows again when a seek starts.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.Map;

import unnamed.DeviceInfoUtils;
import unnamed.LinkRouter;
import unnamed.VipPlayerHelper;

/**
 * 凤凰卫视悬浮窗直播控制区域
 */
@NBSInstrumented
public class PhoenixTvLiveMiniController extends BaseMediaController implements View.OnClickListener {

    protected FrameLayout errorLayout;
    private FrameLayout loadingLayout;
    private FrameLayout miniParentLayout;
    private ImageView livePlayButton;

    public PhoenixTvLiveMiniController(Context context, AttributeSet attrs) {
        this(context, null, false, false);
    }

    public PhoenixTvLiveMiniController(Context context, boolean isInVideoList, boolean isProgrammeList) {
        this(context, null, isInVideoList, isProgrammeList);
    }

    public PhoenixTvLiveMiniController(Context context, AttributeSet attrs, boolean isInVideoList, boolean isProgrammeList) {
        super(context, attrs, isInVideoList, isProgrammeList);
    }

    @Override
    protected View getTopLayout() {
        // Both bars return null; the mini view uses only the normal, loading and error layouts.
        return null;
    }

    @Override
    protected View getBottomLayout() {
        return null;
    }

    @Override
    protected View getLoadingLayout() {
        return inflater.inflate(R.layout.mini_controller_loading_layout, null);
    }

    @Override
    protected View getErrorLayout() {
        return inflater.inflate(R.layout.mini_controller_error_layout, null);
    }

    @Override
    protected View getNormalLayout() {
        return inflater.inflate(R.layout.controller_phoenix_tv_float_mini_layout, null);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        miniParentLayout = findViewById(R.id.mini_parent_layout);
        // Each area sends taps to onClick, where the switch picks the action by view id.
        miniParentLayout.setOnClickListener(this);

        livePlayButton = findViewById(R.id.live_play_button);
        livePlayButton.setOnClickListener(this);

        errorLayout = findViewById(R.id.error_layout);
        errorLayout.setOnClickListener(this);

        loadingLayout = findViewById(R.id.rl_video_loading);
        loadingLayout.setOnClickListener(this);

        //增加关闭按钮
        ImageView closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.video_float_mini_close);
        closeButton.setOnClickListener(this::onCloseButtonClick);
        // 24 dp converted to pixels, used as both width and height.
        int width = DeviceInfoUtils.dpToPx(context, 24.0F);
        closeButton.setLayoutParams(new FrameLayout.LayoutParams(width, width));
        // addView uses these params, whose top-right gravity pins the button to the corner; it is
        // added last, so it draws over the earlier children.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, width);
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(closeButton, lp);

        // The loading overlay starts hidden.
        hideLoading();
    }

    private void onCloseButtonClick(View v) {
        // The other player is resumed first, then the close is logged with the video's statistic
        // id and the livepopoff action.
        new VipPlayerHelper().resumePlayer();
        ActionStatistic.newActionStatistic()
                .addId(videoInfo.getStatisticID())
                .addType(StatisticUtil.StatisticRecordAction.livepopoff)
                .start();
    }

    @Override
    public void showControls() {
        super.showControls();
    }

    /**
     * 隐藏小窗直播播放按钮
     */
    public void hideLivePlayButton() {
        // It changes only a visible button, so repeated calls do nothing.
        if (livePlayButton != null && livePlayButton.getVisibility() == View.VISIBLE) {
            livePlayButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayStarted() {
        super.onPlayStarted();
        hideLivePlayButton();
    }

    @Override
    public void onSeekStart() {
        super.onSeekStart();
        // The button reappears only if it was GONE, which mirrors hideLivePlayButton.
        if (livePlayButton != null && livePlayButton.getVisibility() == View.GONE) {
            livePlayButton.setVisibility(View.VISIBLE);
        }
    }

    private void openDetailPage(VideoInfo videoInfo) {
        // The other player is resumed before routing, just as the close button does.
        new VipPlayerHelper().resumePlayer();
        Extension extension = new Extension();
        extension.setType("phoenixTvdetail");
        // the column list's address, which the Phoenix TV screen handed on with the video
        extension.setUrl(videoInfo.getExtension() == null ? null : videoInfo.getExtension().getUrl());
        PageStatisticBean psb = new PageStatisticBean();
        Bundle bundle = new Bundle();
        psb.setShowtype("");
        psb.setReftype("");
        psb.setSimid(videoInfo.getSimId());
        psb.setRecomToken("");
        psb.setPayload(videoInfo.getPayload());
        psb.setTag("");
        Map<String, String> ext = new HashMap<>();
        // The tv id goes into the extension's ext map under phtvType.
        ext.put("phtvType", this.videoInfo.getTvId());
        extension.setExt(ext);
        LinkRouter.openExtensionInChannelWithBundle(context, extension, 1, null, bundle);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.live_play_button:
                // The play button calls pause(false) and hides itself; it shows again when a seek
                // starts.
                pause(false);
                livePlayButton.setVisibility(View.GONE);
                break;
            case R.id.mini_parent_layout:
            case R.id.error_layout:
            case R.id.rl_video_loading:
                openDetailPage(videoInfo);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
