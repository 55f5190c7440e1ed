/*
 * Drives a muted brand-advert video in a list or detail player, built on the list controller's
 * controls. Two ad tags carry the same text and image. The center tag shows while playing or
 * buffering, and the left tag shows when paused, prepared or when the bottom bar is reset. The
 * bottom tag's margin moves with the control bar. A cancel-mute hint icon appears only while a
 * shared AppConfig flag is unset, and showing it sets that flag. Taps on the tags send the
 * advert's page or click target to the controller listener.
 */
package com.tortemex.news2.widget.controller.advert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.controller.VideoListController;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.AppConfig;
import unnamed.DeviceInfoUtils;

@NBSInstrumented
public class VideoBrandAdController extends VideoListController {

    protected TextView leftAdText;
    protected GalleryListRecyclingImageView leftAdImage;

    protected TextView rightAdTag;

    protected RelativeLayout bottomAdTag;
    protected LinearLayout leftAdTag;

    protected LinearLayout centerAdTag;
    protected GalleryListRecyclingImageView centerAdImage;
    protected TextView centerAdText;

    public VideoBrandAdController(Context context, boolean full, boolean isVideoList) {
        this(context, null, full, isVideoList);
    }

    public VideoBrandAdController(Context context, AttributeSet attrs, boolean full, boolean isVideoList) {
        super(context, attrs, full, isVideoList);
        // Starting muted makes the hint branches in showNormal and showControls reachable, and
        // resumeOnAttach = false keeps a reattached view from resuming by itself.
        muted = true;
        resumeOnAttach = false;
    }

    @Override
    public void initLayout() {
        // bottomAdTag and the other ad views are assigned only after super.initLayout() returns,
        // so anything the base calls before that sees them as null.
        super.initLayout();
        centerAdTag = findViewById(R.id.center_ad_tag);
        centerAdImage = findViewById(R.id.center_ad_img);
        centerAdText = findViewById(R.id.center_ad_text);

        bottomAdTag = findViewById(R.id.bottom_ad_tag);
        leftAdTag = findViewById(R.id.left_ad_tag);
        leftAdImage = findViewById(R.id.left_ad_img);
        leftAdText = findViewById(R.id.left_ad_text);
        rightAdTag = findViewById(R.id.right_ad_tag);

        // The top gradient is cleared here for the normal size, and initGestureController puts it
        // back only in full screen; showLoading runs before showControls so the first showControls
        // call can already raise the mute hint.
        topView.setBackground(null);
        titleLayout.setVisibility(GONE);
        volumeIcon.setVisibility(VISIBLE);
        showLoading();
        showControls();
    }

    @Override
    public void initClickListener() {
        super.initClickListener();
        centerAdTag.setOnClickListener(this);
        leftAdTag.setOnClickListener(this);
        rightAdTag.setOnClickListener(this);
    }

    @Override
    public View getNormalLayout() {
        return inflater.inflate(R.layout.controller_brand_ad_normal_layout, null);
    }

    @Override
    public void setVideoInfo(VideoInfo info) {
        super.setVideoInfo(info);
        // Both tags get the same text and image because only one of them is visible at a time,
        // chosen by the playback callbacks below.
        leftAdText.setText(info.getAdText());
        centerAdText.setText(info.getAdText());
        leftAdImage.setImageUrl(info.getAdImg());
        centerAdImage.setImageUrl(info.getAdImg());
    }

    @Override
    public void showNormal() {
        super.showNormal();
        // Controls are re-shown only while muted and while the matching hint flag is still unset,
        // so the showControls below gets its one chance to raise the cancel-mute icon; non-list
        // players also skip it once the mute volume has been switched.
        if(muted) {
            if(isVideoList) {
                if(!AppConfig.brandAdFullShown) {
                    showControls();
                }
            } else {
                if (!alreadySwitchedMuteVolume && !AppConfig.brandAdNormalShown) {
                    showControls();
                }
            }
        }
    }

    @Override
    public void showControls() {
        super.showControls();
        // Returns early when the bottom tag hasn't been looked up yet, so no margin is touched.
        if(bottomAdTag == null)
            return;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bottomAdTag.getLayoutParams();
        if(fullScreen) {
            // Bottom margin is 6dp plus the control bar height for the current size, e.g. if
            // dpToPx gives 12 and the full-screen dimension is 88.0, the tag sits 100px from the
            // bottom, just above the bar.
            params.setMargins(0, 0, 0, DeviceInfoUtils.dpToPx(getContext(),6)
                    +(int)this.getContext().getResources().getDimension(R.dimen.ivideo_bottom_height_full));
        } else {
            params.setMargins(0, 0, 0, DeviceInfoUtils.dpToPx(getContext(),6)
                    +(int)this.getContext().getResources().getDimension(R.dimen.ivideo_bottom_height_nomal));
        }
        bottomAdTag.setLayoutParams(params);
        // The flag is set before the icon is shown, so each flag lets the icon appear at most once
        // while it stays set; list players use brandAdFullShown, others brandAdNormalShown.
        if(muted) {
            if(isVideoList) {
                if(!AppConfig.brandAdFullShown) {
                    AppConfig.brandAdFullShown = true;
                    cancelMuteDialogIcon.setVisibility(VISIBLE);
                }
            } else {
                if (!alreadySwitchedMuteVolume && !AppConfig.brandAdNormalShown) {
                    AppConfig.brandAdNormalShown = true;
                    cancelMuteDialogIcon.setVisibility(VISIBLE);
                }
            }
        }
    }

    @Override
    public void hideControls() {
        super.hideControls();
        // The start button stays hidden whenever the controls are hidden, and the tag drops to a
        // fixed 12dp margin because the bar it sat above is gone.
        startButton.setVisibility(INVISIBLE);
        if(bottomAdTag == null)
            return;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bottomAdTag.getLayoutParams();
        params.setMargins(0, 0, 0, DeviceInfoUtils.dpToPx(getContext(),12));
        bottomAdTag.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The base handles its own buttons first; only the three ad tags are routed here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_ad_tag: {
                if(controllerListener != null && videoInfo != null) {
                    // The right tag opens the ad page, while the center and left tags both open
                    // the ad click target; nothing happens without a listener or video info.
                    controllerListener.onAdClick(videoInfo.getAdPage());
                }
                break;
            }
            case R.id.center_ad_tag:
            case R.id.left_ad_tag: {
                if(controllerListener != null && videoInfo != null) {
                    controllerListener.onAdClick(videoInfo.getAdClick());
                }
                break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onVolumeChanged() {
        // do nothing
    }

    @Override
    public void toggleMute() {
        // Toggling mute here also stops playback.
        super.toggleMute();
        stop();
    }

    @Override
    public void toggleFullScreen() {
        super.toggleFullScreen();
        // The speed control is hidden after each full-screen switch, whether it comes from a
        // toggle or from an explicit screen type.
        bottomSpeedLayout.setVisibility(GONE);
    }

    @Override
    public void switchFullscreen(int screenType) {
        super.switchFullscreen(screenType);
        bottomSpeedLayout.setVisibility(GONE);
    }

    @Override
    public void pause(boolean anim) {
        super.pause(anim);
        // Paused shows the left tag in place of the center one; play and buffering show the
        // opposite pair.
        centerAdTag.setVisibility(GONE);
        leftAdTag.setVisibility(VISIBLE);
    }

    @Override
    public void play() {
        super.play();
        centerAdTag.setVisibility(VISIBLE);
        leftAdTag.setVisibility(GONE);
    }

    @Override
    public void initBottomLayout() {
        super.initBottomLayout();
        centerAdTag.setVisibility(GONE);
        leftAdTag.setVisibility(VISIBLE);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        centerAdTag.setVisibility(GONE);
        leftAdTag.setVisibility(VISIBLE);
    }

    @Override
    public void onBuffering() {
        super.onBuffering();
        centerAdTag.setVisibility(VISIBLE);
        leftAdTag.setVisibility(GONE);
    }

    @Override
    public void initGestureController() {
        super.initGestureController();
        // The gradient only appears in full screen, matching the null background set in
        // initLayout.
        topView.setBackground(fullScreen ?
                ContextCompat.getDrawable(context, R.drawable.ivideo_top_gradient) : null);
    }

}
