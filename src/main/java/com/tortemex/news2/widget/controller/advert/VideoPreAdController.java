/*
 * Pre-roll advert controller with top, bottom and normal layouts and five buttons. The skip button
 * ends the ad, and volume toggles mute, which the base reports to the listener. Full screen
 * toggles the screen and refreshes its icon. Check-detail reports the ad click, and start toggles
 * play and pause. The skip button's text shows the countdown with its first two characters in
 * white.
 */
package com.tortemex.news2.widget.controller.advert;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 描述: 视频前贴片广告.
 */
@NBSInstrumented
public class VideoPreAdController extends VideoPatchAdController implements View.OnClickListener {

    protected TextView skipButton;
    protected ImageView volumeButton;
    protected ImageView fullscreenButton;
    protected TextView checkDetailButton;
    protected ImageView startButton;

    public VideoPreAdController(Context context) {
        // Pre-roll controllers pass true as the type to the patch base.
        super(context, true);
    }

    @Override
    public View getTopLayout() {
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
        // The views are looked up here so supportsGesture can attach listeners to them; an id
        // missing from the inflated layouts leaves its field null.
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
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.skip_btn:
                // Skipping ends the ad with autoplay off.
                skipAd(false);
                break;
            // The volume id comes from the com.calrebex.news R class.
            case com.calrebex.news.R.id.volume:
                toggleMute();
                break;
            case R.id.fullscreen:
                toggleFullScreen();
                break;
            case R.id.check_detail_btn:
                // Check-detail goes through initMiniSeekBar, which leaves full screen before
                // reporting the ad click target.
                initMiniSeekBar();
                break;
            case R.id.start:
                togglePlayPause();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // The screen icon is refreshed once the video is prepared and again after every
        // full-screen toggle.
        initTopLayout();
    }

    @Override
    public void toggleFullScreen() {
        super.toggleFullScreen();
        initTopLayout();
    }

    public void initTopLayout() {
        if (fullscreenButton != null) {
            fullscreenButton.setImageResource(fullScreen ? R.drawable.video_ad_landscape_screen : R.drawable.video_ad_portrait_screen);
        }
    }

    @Override
    protected void setCountdown(String time) {
        // With a time the text is the skip label plus the time and "s", e.g. "15" becomes label +
        // "15s"; an empty time leaves only the label.
        String text = context.getString(R.string.skip_video_ad);
        if (!TextUtils.isEmpty(time)) {
            text = text + time + "s";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
        // The span covers characters 0 and 1, so the text must have at least two characters or
        // setSpan throws.
        builder.setSpan(whiteSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        skipButton.setText(builder);
    }

    @Override
    protected void updateVolumeIcon() {
        if (volumeButton != null) {
            // The icon reflects muted, and nothing is set when the volume button was not found.
            volumeButton.setImageResource(muted ? R.drawable.ad_sound_close : R.drawable.ad_sound_open);
        }
    }

}
