/*
 * Small-player controller for video ads that adds a "view ad" button and a completion overlay with
 * a replay action. initLayout looks up the extra views and initClickListener routes their taps to
 * this class's onClick. onClick handles those taps and then always passes the click on to the base
 * class. The boolean replayed decides what onBuffering does: before any replay it shows the
 * completion overlay and disables touch; after a replay it only seeks back to the start.
 */
package com.tortemex.news2.widget.controller.advert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.widget.controller.VideoSmallController;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class VideoSmallAdController extends VideoSmallController {

    // 查看广告
    protected View checkLayout;
    protected TextView checkBtn;

    // Layout of the last frame after playback
    protected View replayLayout;
    protected View adCompleteLayout;

    /**
     * Set to true by the replay tap and never reset in this class, so once the user replays, every
     * later onBuffering call seeks to 0 instead of showing the overlay again.
     */
    protected boolean replayed;

    public VideoSmallAdController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSmallAdController(Context context, boolean displayAtLeft) {
        super(context, displayAtLeft);
    }

    @Override
    public View getNormalLayout() {
        return inflater.inflate(R.layout.controller_small_video_ad_normal_layout, null);
    }

    @Override
    public void initLayout() {
        // Base setup runs first, then the ad views are looked up; initClickListener dereferences
        // checkLayout and replayLayout, so these lookups must find their views.
        super.initLayout();
        this.adCompleteLayout = findViewById(R.id.ad_complete_layout);
        this.checkLayout = findViewById(R.id.check_layout);
        this.checkBtn = findViewById(R.id.check_btn);
        this.replayLayout = findViewById(R.id.replay_layout);
    }

    @Override
    public void initClickListener() {
        super.initClickListener();
        this.checkLayout.setOnClickListener(this);
        this.replayLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.check_layout:
                // Needs both a listener and video info; if either is missing the tap only reaches
                // super.onClick.
                if (controllerListener != null && videoInfo != null) {
                    controllerListener.onAdClick(videoInfo.getAdClick());
                }
                break;
            case R.id.replay_layout:  // Play again after complete
                replayed = true;
                // Rewinds and re-creates the gesture detector, because the first onBuffering call
                // removed the touch listener.
                seekTo(0L);
                initGestureDetector();
                adCompleteLayout.setVisibility(GONE);
                if (controllerListener != null)
                    controllerListener.onReplay();
                break;
        }
        // Runs for every click, including the two ids handled above, so base click handling always
        // still happens.
        super.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        super.setVideoInfo(videoInfo);
        // Expects a non-null videoInfo, since getAdBtn is read right after the base call.
        this.checkBtn.setText(videoInfo.getAdBtn());
    }

    @Override
    public void onBuffering() {
        if (replayed) {
            seekTo(0L);
        } else {
            // Touch is cleared so gestures can't act on the finished ad while the overlay is up.
            setOnTouchListener(null);
            hideThumb();
            adCompleteLayout.setVisibility(VISIBLE);
            startButton.setVisibility(GONE);
        }
    }
}
