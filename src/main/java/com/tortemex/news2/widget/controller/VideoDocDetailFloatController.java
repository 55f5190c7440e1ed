/*
 * Minimal floating-window controller for document-page video: it has no top, loading, error or
 * normal layouts, only an inflated bottom layout with a progress bar. Each base progress update,
 * when the position and duration are positive, sets the bar to the played percentage and the
 * buffered percentage, and showing or hiding the controls does nothing.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.R;

/**
 * 文档页视频浮窗布局
 *
 */
public class VideoDocDetailFloatController extends BaseMediaController {

    /**
     * Looked up in initLayout; refreshProgressBar checks it for null before use.
     */
    private ProgressBar progressBar;

    public VideoDocDetailFloatController(@NonNull Context context) {
        this(context, null);
    }

    public VideoDocDetailFloatController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getLoadingLayout() {
        // Returning null for this and the other layout hooks leaves only the bottom layout.
        return null;
    }

    @Override
    protected View getErrorLayout() {
        return null;
    }

    @Override
    protected View getNormalLayout() {
        return null;
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initLayout() {
        super.initLayout();
        progressBar = findViewById(R.id.float_video_seekbar);
    }

    /**
     * 初始化事件监听器
     */
    @Override
    protected void initClickListener() {

    }

    @Override
    protected View getTopLayout() {
        return null;
    }

    @Override
    protected View getBottomLayout() {
        return inflater.inflate(R.layout.controller_doc_detail_float_bottom_layout, null);
    }

    @Override
    public void updateProgress() {
        super.updateProgress();

        if (player != null) {
            long position = player.getCurrentPosition();
            long duration = player.getDuration();

            // A position of 0 also returns early, so the bar is not reset to zero at the very
            // start.
            if (position <= 0 || duration <= 0) {
                return;
            }

            refreshProgressBar(position, duration);
        }
    }

    /**
     * 更新视频播放进度
     *
     * @param position 位置
     * @param duration 时长
     */
    private void refreshProgressBar(long position, long duration) {
        // Played percent: position 30000 with duration 120000 gives 30000*100/120000 = 25; the
        // multiplication is done in long before the cast.
        int progress = (int) (position * 100 / duration);
        int bufferPercentage = player.getBufferPercent();
        if (progressBar != null) {
            progressBar.setProgress(progress);
            // Secondary progress shows the buffer percentage reported by the player.
            progressBar.setSecondaryProgress(bufferPercentage);
        }
    }

    @Override
    public void showControls() {
        // do nothing.
    }

    @Override
    public void hideControls() {
        // do nothing.
    }
}
