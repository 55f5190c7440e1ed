/*
 * Adapts the list video controller to a stream that shows no playback time or seek bar. The
 * constructor derives mute from the system music volume and turns rotation off, and later volume
 * changes, including volume-key presses, keep mute and the player volume in step with that volume.
 * Initialisation hides the inherited time texts and seek bar and loads a tag drawable chosen by
 * the day or night theme. Hiding the controls keeps the top bar visible, showing them keeps the
 * bottom bar hidden, and a tap forwards to the listener's onErrorMessage instead of toggling the
 * bars.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;

import unnamed.DrawableUtil;
import unnamed.ExtendedImageRequest;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.ThemeUtil;

public class IfengTvLiveController extends VideoListController {

    private LinearLayout tagLayout;
    private ImageView tagIcon;

    private int volume;

    /**
     * The base constructor has already built the layout by the time the lines below run, so they
     * only adjust state and the inherited mute icon.
     */
    public IfengTvLiveController(Context context, AttributeSet attrs, boolean showThumb, boolean showMiniSeekBar) {
        super(context, attrs, showThumb, showMiniSeekBar);

        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Mute here means the system music volume is 0, replacing the saved preference the base
        // constructor read.
        muted = (volume == 0);

        // Turning rotation off after construction makes the orientation listener, if one was
        // registered, return early on every reading.
        openRotation = false;

        updateMuteIcon(volumeIcon);
    }

    public IfengTvLiveController(Context context, boolean showThumb, boolean showMiniSeekBar) {
        this(context, null, showThumb, showMiniSeekBar);
    }

    public IfengTvLiveController(Context context, AttributeSet attrs) {
        this(context, attrs, false, false);
    }

    @Override
    protected View getTopLayout() {
        return inflater.inflate(R.layout.ifeng_tv_live_top_controller_layout, null);
    }

    @Override
    protected View getBottomLayout() {
        return inflater.inflate(R.layout.controller_ifengtv_live_detail_bottom_layout, null);
    }

    /**
     * After the base layout is built, the inherited time texts and seek bar are hidden, and the
     * tag gets its background and a drawable picked by theme, loaded into the tag icon through the
     * image loader.
     */
    @Override
    protected void initLayout() {
        super.initLayout();
        currentTimeText.setVisibility(View.INVISIBLE);
        seekBar.setVisibility(View.INVISIBLE);
        totalTimeText.setVisibility(View.INVISIBLE);
        tagLayout = findViewById(R.id.ll_living_bigimg_tag);
        tagIcon = findViewById(R.id.iv_living_tag_gif_icon);
        tagLayout.setBackgroundResource(R.drawable.bigimg_ifeng_living_tag_bg);
        tagIcon.setVisibility(View.VISIBLE);
        int resId = ThemeUtil.isNightMode() ? R.drawable.living_webp_night : R.drawable.living_webp;
        ImageRequest request = new ExtendedImageRequest.ExtendedBuilder(context, DrawableUtil.getDrawable(resId))
                .setImageView(tagIcon)
                .setSizeHint(50)
                .createRequest();
        ImageLoader.load(request);
    }

    /**
     * Runs the base hide and then shows the top bar again, so it never disappears; the tag appears
     * only outside full screen.
     */
    @Override
    public void hideControls() {
        super.hideControls();
        if (topView != null) {
            topView.setVisibility(View.VISIBLE);
        }
        if (liveDpIcon != null) {
            liveDpIcon.setVisibility(View.GONE);
        }
        if (tagLayout != null) {
            tagLayout.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * bottomView is used without a null check; it is always inflated by getBottomLayout in this
     * class, and is hidden right after the base method shows it.
     */
    @Override
    public void showControls() {
        super.showControls();
        if (liveDpIcon != null) {
            liveDpIcon.setVisibility(View.VISIBLE);
        }
        bottomView.setVisibility(View.GONE);
    }

    @Override
    protected void initClickListener() {
        setOnClickListener(v -> onControllerClicked());
    }

    /**
     * The tap is forwarded only when both a listener and video info are set; otherwise it does
     * nothing.
     */
    private void onControllerClicked() {
        if (controllerListener != null && videoInfo != null) {
            controllerListener.onErrorMessage(null);
        }
    }

    @Override
    public void initGestureController() {
        super.initGestureController();
        currentTimeText.setVisibility(View.INVISIBLE);
        seekBar.setVisibility(View.INVISIBLE);
        totalTimeText.setVisibility(View.INVISIBLE);

        bottomSpeedLayout.setVisibility(GONE);
        titleLayout.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        tagLayout.setVisibility(!fullScreen ? View.VISIBLE : View.GONE);

        secondInit();
    }

    /**
     * The two share texts are hidden in addition to the base buffering handling.
     */
    @Override
    public void onBuffering() {
        super.onBuffering();
        shareWxText.setVisibility(View.GONE);
        sharePyqText.setVisibility(View.GONE);
    }

    /**
     * Records an action statistic for the current video, typed as full screen or left empty;
     * videoInfo must already be set.
     */
    public void secondInit() {
        new ActionStatistic.Builder()
                .addId(videoInfo.getStatisticID())
                .addType(fullScreen ? StatisticUtil.StatisticRecordAction.fullscreen.toString() : "")
                .builder()
                .runStatistics();
    }

    /**
     * Volume keys refresh the mute state before the normal key handling runs; the result of the
     * super call is returned unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            onVolumeChanged();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unlike the base version, the volume is not saved; instead mute follows the system volume, so
     * volume 0 silences the player and any other volume plays it at full player volume.
     */
    @Override
    public void onVolumeChanged() {
        if (audioManager != null) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            updateVolume(volume);
            muted = volume == 0;
            applyMuteVolume();
        }
    }

}
