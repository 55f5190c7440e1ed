/*
 * Playback overlay for the document page: it drops the top background and title, adds a top
 * gradient only in fullscreen, and refreshes the progress display each time the controls appear.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.tortemex.news2.R;

import unnamed.VideoPreviewSettings;

/**
 * 文档页视频播放复控制层
 *
 */
public class VideoDocDetailController extends VideoListController {

    public VideoDocDetailController(Context context, AttributeSet attrs) {
        this(context, attrs, false, false);
    }

    public VideoDocDetailController(Context context, boolean fullScreen, boolean autoPlay) {
        this(context, null, fullScreen, autoPlay);
    }

    /**
     * Calls the four-argument VideoListController constructor, unlike the content-page controller,
     * and takes its muted state from the shared preview settings.
     */
    public VideoDocDetailController(Context context, AttributeSet attrs, boolean fullScreen, boolean autoPlay) {
        super(context, attrs, fullScreen, autoPlay);
        this.muted = VideoPreviewSettings.getInstance().isMuted();
        resumeOnAttach = false;
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initLayout() {
        super.initLayout();

        topView.setBackground(null);
        titleLayout.setVisibility(GONE);
    }

    @Override
    public void initGestureController() {
        super.initGestureController();

        // The gradient is set in fullscreen and removed otherwise, so it follows each mode change.
        topView.setBackground(fullScreen ? ContextCompat.getDrawable(context,
                R.drawable.ivideo_top_gradient) : null);
    }

    @Override
    public void showControls() {
        super.showControls();

        if (player != null) {
            long position = player.getCurrentPosition();
            long duration = player.getDuration();

            // Progress is pushed only for a known position and a positive duration, so an
            // unprepared player leaves the display unchanged.
            if (position >= 0 && duration > 0) {
                updateProgress(position, duration);
            }
        }
    }
}
