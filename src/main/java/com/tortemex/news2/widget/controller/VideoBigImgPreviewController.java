/*
 * Drives a preview video on a large-image card: it shows a countdown of remaining seconds, a
 * series tag, a mute toggle and an overlay with play/replay and full-version buttons. Volume state
 * is shared across callbacks. savedVolume holds the last music-stream level, and muted is
 * persisted through VideoPreviewSettings. Near the end of a clip, updateProgress feeds
 * scheduleHide, which halves the stream or mutes the player. onBuffering, onSeekStart and
 * onDetachedFromWindow undo that fade. onBuffering also shows the replay overlay and resets the
 * time label. While the fade flag is set, onVolumeChanged ignores stream changes.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.ChannelItemRenderUtil;
import unnamed.VideoPreviewSettings;
import unnamed.VideoUtils;
import unnamed.ViewUtils;

@NBSInstrumented
public class VideoBigImgPreviewController extends BaseMediaController implements View.OnClickListener {

    protected ImageView soundImage;
    protected TextView timeText;
    protected LinearLayout immersionLayout;
    protected TextView playText;
    protected ImageView playImage;
    protected TextView fullVersionText;
    protected ImageView fullVersionImage;
    protected RelativeLayout fullVersionLayout;
    /**
     * volumeReduced is set while the last seconds run at half volume; onVolumeChanged ignores
     * changes until onBuffering, a pause or a detach clears it. volumeZeroed marks that the
     * player itself was muted under one second left.
     */
    private boolean volumeReduced, volumeZeroed;
    /**
     * Last music-stream level read from AudioManager. It is the level the fade restores to and the
     * base it halves, and a value of 0 makes the mute icon show even when muted is false.
     */
    private int savedVolume;
    private RelativeLayout seriesTagLayout;
    public GalleryListRecyclingImageView seriesImage;
    public TextView seriesTitle;

    public VideoBigImgPreviewController(Context context, AttributeSet attrs, boolean gestureEnabled,
                                        boolean fullscreenEnabled) {
        super(context, attrs, gestureEnabled, fullscreenEnabled);
        // The initial mute state comes from the stored preview setting, not from the current
        // stream level.
        muted = VideoPreviewSettings.getInstance().resolveMute(context);
        // The base class may not have set audioManager yet, so it is fetched here before the
        // stream level is read. The two-argument constructor skips this block, so savedVolume
        // stays 0 there.
        if (audioManager == null) {
            audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        }
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public VideoBigImgPreviewController(Context context, boolean gestureEnabled, boolean fullscreenEnabled) {
        this(context, null, gestureEnabled, fullscreenEnabled);
    }

    public VideoBigImgPreviewController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getTopLayout() {
        return inflater.inflate(R.layout.view_series_tag_item, null);
    }

    @Override
    protected View getBottomLayout() {
        return inflater.inflate(R.layout.controller_preview_bottom_layout, null);
    }

    @Override
    protected View getLoadingLayout() {
        return inflater.inflate(R.layout.controller_loading_layout, null);
    }

    @Override
    protected View getNormalLayout() {
        return inflater.inflate(R.layout.controller_bigimg_preview_normal_layout, null);
    }

    @Override
    protected View getErrorLayout() {
        return null;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        timeText = findViewById(R.id.txt_time);
        soundImage = findViewById(R.id.img_sound);
        immersionLayout = findViewById(com.calrebex.news.R.id.layout_immersion_full);
        playText = findViewById(com.calrebex.news.R.id.txt_video_immersion_play);
        fullVersionText = findViewById(R.id.txt_video_immersion_full_version);
        playImage = findViewById(com.calrebex.news.R.id.img_video_immersion_play);
        fullVersionImage = findViewById(R.id.img_video_immersion_full_version);
        fullVersionLayout = findViewById(R.id.layout_video_full_version);
        immersionLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.color_30212223));
        seriesTagLayout = findViewById(R.id.rl_series_tag);
        seriesTitle = findViewById(R.id.txt_series_title);
        seriesImage = findViewById(R.id.img_series);
        showLoading();
        showControlsFor(0);

        // The controller takes focus so that onKeyDown receives the hardware volume-key events it
        // handles.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

    }

    @Override
    protected void initClickListener() {
        // Taps on the root go to onRootClick, while the sound, play and full-version buttons share
        // onClick.
        setOnClickListener(this::onRootClick);
        soundImage.setOnClickListener(this);
        playImage.setOnClickListener(this);
        fullVersionImage.setOnClickListener(this);
    }

    /** 根布局点击 */
    private void onRootClick(View view) {
        // 显示头布局
        initTopLayout();
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        super.setVideoInfo(videoInfo);
        updatePreviewTime(videoInfo);
        ChannelItemRenderUtil.bindSeriesTag(getContext(), seriesImage,
                seriesTitle, seriesTagLayout, videoInfo.getSeriesTag(),0);
        //显示全剧模式按钮
        if(fullVersionLayout != null) {
            // The full-version button appears only when getShowFullIcon is exactly "1"; any other
            // value, including null, hides it.
            fullVersionLayout.setVisibility("1".equals(this.videoInfo.getShowFullIcon()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the preview length as seconds, for example 15 becomes "15s". A length of zero or
     * below, or a missing video, hides the label.
     */
    private void updatePreviewTime(VideoInfo videoInfo) {
        if (videoInfo != null && timeText != null) {
            int previewlength = videoInfo.getPreviewlength();
            if (previewlength > 0) {
                timeText.setText(previewlength + "s");
                timeText.setVisibility(View.VISIBLE);
            } else {
                timeText.setVisibility(View.GONE);
            }
        } else {
            timeText.setVisibility(View.GONE);
        }
    }


    @Override
    public void showControls() {
        super.showControls();
        ViewUtils.setViewVisibility(immersionLayout, View.GONE);
    }

    @Override
    public void showNormal() {
        super.showNormal();
        ViewUtils.setViewVisibility(immersionLayout, View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs only for volume-down while playing on a stream already at 0. It forces mute and,
        // when initMiniSeekBar allows, sets the stream one step below the default. It then
        // persists the mute, re-reads savedVolume and refreshes the icon. The key is always passed
        // on to super.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && audioManager != null && isPlaying() && savedVolume == 0) {
            muted = true;
            if (initMiniSeekBar()) {
                int volume = getDefaultVolume() - 1;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            }
            VideoPreviewSettings.getInstance().setMute(isMuted());
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            applyMuteVolume();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onVolumeChanged() {
        //上一个自动降音完成后再处理音量变化
        if (volumeReduced || audioManager == null) {
            return;
        }
        if (isPlaying()) {
            int tempVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Mute flips only when the new level crosses zero, and playback is then stopped. For
            // example, with muted false and a new level of 0, muted becomes true.
            if ((tempVolume <= 0) != muted) {
                muted = tempVolume <= 0;
                stop();
            }
            if (initMiniSeekBar() && savedVolume != tempVolume) {
                // Shifts the default level by the user's change. With a default of 8, a saved
                // level of 3 and a new level of 4, the stream is set to 9.
                int volume = getDefaultVolume() + tempVolume - savedVolume;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            }
            VideoPreviewSettings.getInstance().setMute(isMuted());
            // Passes the previous level, because savedVolume is not re-read until the line after
            // this block.
            updateVolume(savedVolume);
        }
        // The stream is re-read after any adjustment above. A level of 0 forces mute even when
        // nothing is playing.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (savedVolume == 0) {
            muted = true;
        }
        applyMuteVolume();
    }

    /**
     * Decides whether volume handling should rebase on getDefaultVolume. When the settings resolve
     * to mute, only isPreferenceEnabled counts; otherwise the stream must also be at 0.
     */
    private boolean initMiniSeekBar() {
        if (VideoPreviewSettings.getInstance().resolveMute(context)) {
            return VideoPreviewSettings.getInstance().isPreferenceEnabled();
        } else {
            return VideoPreviewSettings.getInstance().isPreferenceEnabled() && savedVolume == 0;
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (videoInfo != null) {
            initGestureController();
        }
    }

    /**
     * Applies the speed stored for this video id. It is called from onPrepared, which checks
     * videoInfo first, and from onHidden, which does not.
     */
    public void initGestureController() {
        if (player != null) {
            player.setSpeed(VideoUtils.getSpeed(videoInfo.getId()));
        }
    }


    @Override
    public void updateProgress() {
        super.updateProgress();
        if (player != null) {
            long startTime = player.getCurrentPosition();
            long endTime = player.getDuration();
            if (startTime > 0 && endTime > 0) {
                // Integer division truncates. With a duration of 30000 and a position of 21500,
                // 8500/1000 gives 8, so the label reads "8s" and scheduleHide(8) runs. Ticks where
                // position or duration is not positive are skipped.
                int remainSeconds = (int) ((endTime - startTime) / 1000);
                if (timeText.getVisibility() == View.GONE) {
                    timeText.setVisibility(View.VISIBLE);
                }
                timeText.setText(remainSeconds + "s");
                scheduleHide(remainSeconds);
            }
        }
        // The overlay is hidden on every progress tick, so it only stays up between ticks.
        ViewUtils.setViewVisibility(immersionLayout, View.GONE);
    }

    @Override
    public void onSeekStart() {
        super.onSeekStart();
        // A pause inside the fade window gives the music stream its saved level back; after a
        // resume the next progress tick halves it again.
        restoreStreamVolume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        restoreStreamVolume();
    }

    /**
     * Only acts while the fade is active. It puts the stream back to savedVolume and clears the
     * flag so onVolumeChanged handles changes again.
     */
    private void restoreStreamVolume() {
        if (volumeReduced) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            volumeReduced = false;
        }
    }

    @Override
    public void onSeekEnd() {
        // After a seek ends, the normal view and the play label and icon are restored, and the
        // overlay is shown.
        super.onSeekEnd();
        showNormal();
        supportsGesture();
        // 弹出播放结束界面
        ViewUtils.setViewVisibility(immersionLayout, View.VISIBLE);
    }


    /**
     * Runs on each progress tick, but only when settings do not resolve to mute, videoInfo is set,
     * previewVolumeDownSeconds is at least 1 and fewer seconds remain than that value. With a
     * value of 3 and a savedVolume of 5, ticks at 2 and 1 set the stream to Math.round(2.5f),
     * which is 3. At 0 the player is muted. savedVolume is left unchanged, so repeated ticks set
     * the same half level.
     */
    public void scheduleHide(int remainSeconds) {
        if (!VideoPreviewSettings.getInstance().resolveMute(context) && videoInfo != null && AppConfig.previewVolumeDownSeconds >= 1 && remainSeconds < AppConfig.previewVolumeDownSeconds) {
            if (remainSeconds < 1) {
                //剩余不足一秒时静音
                player.setVolume(0f);
                volumeZeroed = true;
            } else {
                //剩余秒数小于配置值时音量减半
                volumeReduced = true;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(savedVolume / 2f), 0);
                AppLogger.verbose("bigImgPreview", remainSeconds + "===" + Math.round(savedVolume / 2f));
            }
        }
    }

    @Override
    public void onBuffering() {
        super.onBuffering();
        // Undoes the sub-second player mute and restores the stream, but only if the player was
        // zeroed and settings are not muted.
        if (!VideoPreviewSettings.getInstance().resolveMute(context) && volumeZeroed) {
            player.setVolume(1f);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        }
        volumeReduced = false;
        showControlsFor(0);
        // Shows the replay overlay, resets the label to the preview length and hides the
        // thumbnail.
        showReplay();
        updatePreviewTime(videoInfo);
        hideThumb();
    }

    @Override
    public void applyMuteVolume() {
        super.applyMuteVolume();
        setMuteIcon(soundImage);
    }

    /**
     * 设置音量图标
     *
     * @param soundImage
     */
    public void setMuteIcon(ImageView soundImage) {
        if (soundImage != null) {
            // The mute icon shows when muted is true or the saved stream level is 0.
            soundImage.setImageResource(isMuted() || savedVolume == 0 ? R.drawable.video_fill_mute : R.drawable.video_fill_unmute);
        }
    }

    /**
     * 设置沉浸文案和图标，播放状态
     */
    public void supportsGesture() {
        // Needs a player as well as both views; without them the label and icon stay as they were.
        if (player == null || playText == null || playImage == null) {
            return;
        }
        playText.setText(context.getString(R.string.video_play));
        playImage.setImageResource(R.drawable.video_play_29);
    }

    /**
     * 设置沉浸文案和图标，重播状态
     */
    public void showReplay() {
        ViewUtils.setViewVisibility(immersionLayout, View.VISIBLE);
        if (playText != null) {
            playText.setText(context.getText(R.string.replay));
            playImage.setImageResource(R.drawable.video_replay);
        }
    }


    // 点击事件
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.img_sound:
                // The listener receives the mute state after toggleMute has flipped it.
                toggleMute();
                if (controllerListener != null) {
                    controllerListener.onMuteClick(muted);
                }
                break;
            case com.calrebex.news.R.id.img_video_immersion_play:
                // A stopped clip restarts from 0 and the listener is notified of a replay.
                // Otherwise the tap toggles play/pause, resets the label to play and hides the
                // overlay.
                if (playbackStopped) {
                    seekTo(0);
                    if (controllerListener != null) {
                        controllerListener.onReplay();
                    }
                } else {
                    togglePlayPause();
                    supportsGesture();
                    ViewUtils.setViewVisibility(immersionLayout, View.GONE);
                }
                break;
            case R.id.img_video_immersion_full_version:
                if(controllerListener !=null) {
                    controllerListener.onFullVersionClick(false);
                }
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 显示头布局
     */
    private void initTopLayout() {
        // A root tap is forwarded as onPreviewClick(null), and only when both a listener and video
        // info exist.
        if (controllerListener != null && videoInfo != null) {
            controllerListener.onPreviewClick(null);
        }
    }

    @Override
    public void toggleMute() {
        // The flag is flipped and the icon refreshed first. If settings report mute active or the
        // stream is at 0, the stream is raised to the default level and that level saved. The new
        // state is then persisted and playback stopped.
        muted = !muted;
        applyMuteVolume();
        if ((VideoPreviewSettings.getInstance().isMuteActive(context) || savedVolume == 0) && audioManager != null) {
            savedVolume = getDefaultVolume();
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, getDefaultVolume(), 0);
        }
        VideoPreviewSettings.getInstance().setMute(isMuted());
        stop();
    }

    @Override
    public void onHidden() {
        super.onHidden();
        // Reapplies the per-video speed whenever the controls hide.
        initGestureController();
    }

}
