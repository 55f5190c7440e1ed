/*
 * Runs video playback for a guide clip, showing a sound toggle and an entry area, and keeps the
 * player's mute flag in step with the system music-stream volume. The constructor reads the stored
 * mute setting and the current STREAM_MUSIC level. After that, onVolumeChanged, toggleMute and the
 * volume-down key handler each update isSilenceMode, the cached streamVolume and the stored mute
 * setting, then refresh the sound icon. Taps on the whole view or on the entry layout go to
 * enterPhtv.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.video.VideoInfo;

import unnamed.VideoPreviewSettings;
import unnamed.AppStateUtil;
import unnamed.ActivityUtil;

/**
 * PHTV引导视频播放控制
 */

public class PhtvGuideController extends BaseMediaController implements View.OnClickListener{
    /**
     * Cached STREAM_MUSIC level, compared with fresh reads to detect a change and re-read from the
     * system after each adjustment.
     */
    public int streamVolume;  // 当前音量
    // 底栏
    public ImageView imgSound;  // 声音
    public RelativeLayout enterPhtvLayout;
    public TextView loadText;  // 加载时的文本
    public PhtvGuideController(Context context) {
        this(context, null);
    }

    public PhtvGuideController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhtvGuideController(Context context, boolean showThumb, boolean showMiniSeekBar) {
        this(context, null, showThumb, showMiniSeekBar);
    }

    public PhtvGuideController(Context context, AttributeSet attrs, boolean showThumb, boolean showMiniSeekBar) {
        super(context, attrs, showThumb, showMiniSeekBar);
        // The initial mute flag comes from the stored setting, not the current volume.
        // audioManager is fetched here when it is still null, because the next line reads from it.
        isSilenceMode = VideoPreviewSettings.getInstance().resolveMute(context);
        if (null == audioManager) {
            audioManager = (AudioManager) hostContext.getSystemService(Context.AUDIO_SERVICE);
        }
        streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void initViews() {
        super.initViews();
        setPlaceDefaultDrawable(R.drawable.phtv_live_default_icon);
        //底栏
        imgSound = findViewById(R.id.img_sound);
        enterPhtvLayout = findViewById(R.id.rl_enter_phtv);
        loadText = findViewById(R.id.txt_load);
        initLayouts();
        // A value of 0 is View.VISIBLE, so the bottom bar shows from the start.
        setBottomVisibility(0);
        // The controller takes focus so that key events such as volume-down reach onKeyDown.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        adjustLoadTextLayout();
    }

    @Override
    public void initListeners() {
        setOnClickListener(v -> {
            enterPhtv();
        });
        imgSound.setOnClickListener(this);
        enterPhtvLayout.setOnClickListener(this);
    }

    @Override
    public void onPlayReset() {
        super.onPlayReset();
        resetPlayViews();
    }

    public void adjustLoadTextLayout() {
        if (loadText != null) {
            loadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadText.getLayoutParams();
            // The 12dp loading text sits 33dp (53 - 20) above the bottom edge.
            layoutParams.bottomMargin = AppStateUtil.dpToPx(getContext(), 53 - 20);
            loadText.setLayoutParams(layoutParams);
        }
    }

    @Override
    public View getNormalLayout() {
        return inflater.inflate(R.layout.controller_phtv_guide_normal_layout, null);
    }

    @Override
    public View getTopLayout() {
        return inflater.inflate(R.layout.view_series_tag_item, null);
    }

    @Override
    public View getBottomLayout() {
        return inflater.inflate(R.layout.controller_phtvguide_bottom_layout, null);
    }

    @Override
    public View getErrorLayout() {
        // No error layout is supplied for this controller.
        return null;
    }

    @Override
    public View getLoadingLayout() {
        return inflater.inflate(R.layout.controller_phtv_loading_layout, null);
    }

    @Override
    public void updateVolumeViews() {
        super.updateVolumeViews();
        updateSoundIcon(imgSound);
    }


    /**
     * 是否需要按默认音量调整系统音量
     */
    private boolean isSilentMode() {
        // When the stored state resolves to muted, the result follows the preference flag alone.
        // Otherwise the cached volume must also be 0: with the preference enabled and a volume of
        // 3, the result is false.
        if (VideoPreviewSettings.getInstance().resolveMute(hostContext)) {
            return VideoPreviewSettings.getInstance().isPreferenceEnabled();
        } else {
            return VideoPreviewSettings.getInstance().isPreferenceEnabled() && streamVolume == 0;
        }
    }

    /**
     * 更新声音状态
     */
    public void updateSoundIcon(ImageView imgSound) {
        if (imgSound != null) {
            // The unmuted icon shows only when the player is unmuted and the cached volume is
            // non-zero. An unmuted player at volume 0 still shows the mute icon.
            int resId = (!isMuted() && streamVolume != 0) ? R.drawable.video_fill_unmute : R.drawable.video_fill_mute;
            imgSound.setImageResource(resId);
        }
    }

    @Override
    public void onPlayStart() {
        super.onPlayStart();
        setBottomVisibility(View.VISIBLE);
        hideLoadingLayout();
        ActivityUtil.setVisibility(enterPhtvLayout, View.VISIBLE);
    }

    @Override
    public void onPlayPrepared() {
        super.onPlayPrepared();
        imgSound.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayPause() {
        super.onPlayPause();
    }

    @Override
    public void onPlayComplete() {
        super.onPlayComplete();
    }

    @Override
    public void onVolumeChanged() {
        if (audioManager != null) {
            if (isPlayerActive()) {
                int streamVolumeNew = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // The flag flips only when the zero-volume state disagrees with it. For example,
                // moving from 0 to 4 while isSilenceMode is true clears the flag and reapplies the
                // mute state.
                if (streamVolumeNew <= 0 != isSilenceMode) {
                    isSilenceMode = (streamVolumeNew <= 0);
                    applyMuteState();
                }
                if (isSilentMode() && streamVolume != streamVolumeNew) {
                    // The new level is shifted by (default - cached). With cached 0, new 1 and
                    // default 5, the stream is set to 1 + 5 - 0 = 6.
                    int device = getDefaultVolume();
                    streamVolumeNew += device;
                    streamVolumeNew -= streamVolume;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolumeNew, 0);
                }
                VideoPreviewSettings.getInstance().setMute(isMuted());
                onVolumeUpdated(streamVolume);
            }
            // The cache is refreshed from the system even when the player is inactive, so the next
            // comparison uses the real level. A level of 0 forces silence mode.
            streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (streamVolume == 0) {
                isSilenceMode = true;
            }
            updateVolumeViews();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_sound:
                // The toggle runs first so the listener receives the flag's new value.
                toggleMute();
                if (controllerListener != null) {
                    controllerListener.onMuteClick(isSilenceMode);
                }
                break;
            case R.id.rl_enter_phtv:
                enterPhtv();
                break;
        }
    }


    /**
     * 切换静音状态
     */
    @Override
    public void toggleMute() {
        isSilenceMode = !isSilenceMode;
        updateVolumeViews();
        // When the stored setting is muted or the cached volume is 0, both the cache and the
        // system volume are set to the default level. This happens whichever way the flag was
        // flipped.
        boolean isSilence = VideoPreviewSettings.getInstance().isMuteActive(hostContext) || streamVolume == 0;
        if (isSilence && audioManager != null) {
            streamVolume = getDefaultVolume();
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, getDefaultVolume(), 0);
        }
        VideoPreviewSettings.getInstance().setMute(isMuted());
        applyMuteState();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (audioManager != null && isPlayerActive()) {
                    // The handler acts only when the cached volume is already 0. It then sets the
                    // stream to default - 1, so a default of 5 gives 4, and re-reads the cache.
                    if (streamVolume == 0) {
                        isSilenceMode = true;
                        if (isSilentMode()) {
                            int newSettings = getDefaultVolume();
                            newSettings -= 1;
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newSettings, 0);
                        }
                        VideoPreviewSettings.getInstance().setMute(isMuted());
                        streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        updateVolumeViews();
                    }
                }
                break;
            default:
                break;
        }

        // The event is always passed on to the superclass, so this handler never consumes it by
        // itself.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳转phtv
     */
    private void enterPhtv() {
        if (controllerListener != null) {
            if (videoData != null) {
                // The listener receives null; videoData only decides whether the call happens at
                // all.
                controllerListener.onEnterClick(null);
            }
        }
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        super.setVideoInfo(videoInfo);
    }
}
