/*
 * Drives the post-roll ad's overlay. It inflates the top, bottom and normal layouts, finds the
 * skip, volume, full screen, detail and play buttons, and sends their taps to the inherited ad
 * actions. It also keeps the skip label and the volume icon in step with the countdown and the
 * mute state. The base class supplies inflater, context, muted and those actions, and decides when
 * each hook runs.
 */
package com.tortemex.news2.widget.controller.advert;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.R;

/**
 * 描述: 视频后贴片广告. The post-roll ad shown after a video: the same controls as the pre-roll
 * (skip with countdown, volume, full screen, ad detail, play/pause) on the post-roll type.
 */
public class VideoAfterAdController extends VideoPatchAdController implements View.OnClickListener {

    protected TextView skipButton;
    protected ImageView volumeButton;
    protected ImageView fullscreenButton;
    protected TextView checkDetailButton;
    protected ImageView startButton;

    public VideoAfterAdController(Context context) {
        // Post-roll passes false as the type.
        super(context, false);
    }

    @Override
    public View getTopLayout() {
        // The view is inflated with no parent, so it has no layout params until the caller
        // attaches it.
        return inflater.inflate(R.layout.controller_pre_ad_top_layout, null);
    }

    @Override
    public View getBottomLayout() {
        return inflater.inflate(R.layout.controller_pre_ad_bottom_layout, null);
    }

    @Override
    public View getNormalLayout() {
        return inflater.inflate(R.layout.controller_normal_layout, null);
    }

    @Override
    public void initGestureController() {
        // The buttons are found only here. supportsGesture and setCountdown use them without a
        // null check, so this must run first.
        skipButton = findViewById(R.id.skip_btn);
        volumeButton = findViewById(com.calrebex.news.R.id.volume);
        fullscreenButton = findViewById(R.id.fullscreen);
        checkDetailButton = findViewById(R.id.check_detail_btn);
        startButton = findViewById(R.id.start);
    }

    @Override
    protected void supportsGesture() {
        skipButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        checkDetailButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all five buttons, so it picks the action by view id; any other id is
        // ignored.
        int id = v.getId();
        if (id == R.id.skip_btn) {
            skipAd(false);
        } else if (id == com.calrebex.news.R.id.volume) {
            toggleMute();
        } else if (id == R.id.fullscreen) {
            toggleFullScreen();
        } else if (id == R.id.check_detail_btn) {
            initMiniSeekBar();
        } else if (id == R.id.start) {
            togglePlayPause();
        }
    }

    @Override
    protected void setCountdown(String time) {
        String text = context.getString(R.string.skip_video_ad);
        // With time "5" the label becomes the skip text followed by "5s"; a null or empty time
        // leaves the skip text alone.
        if (!TextUtils.isEmpty(time)) {
            text = text + time + "s";
        }
        skipButton.setText(text);
    }

    @Override
    protected void updateVolumeIcon() {
        if (volumeButton != null) {
            volumeButton.setImageResource(muted ? R.drawable.ad_sound_close : R.drawable.ad_sound_open);
        }
    }
}
