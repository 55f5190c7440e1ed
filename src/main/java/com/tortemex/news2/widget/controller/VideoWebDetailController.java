/*
 * Detail-page variant of the list controller that turns off resume on attach. Whenever the
 * fullscreen icon is refreshed, it also resets the title's left padding: none in full screen, and
 * a dimension resource otherwise.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tortemex.news2.R;

/**
 * <p/>
 * 视频详情页播放控制器
 */
public class VideoWebDetailController extends VideoListController {

    public VideoWebDetailController(Context context, final boolean fullScreen, boolean autoPlay) {
        this(context, null, fullScreen, autoPlay);
    }

    public VideoWebDetailController(Context context, AttributeSet attrs) {
        this(context, attrs, false, false);
    }

    public VideoWebDetailController(Context context, AttributeSet attrs, final boolean fullScreen, boolean autoPlay) {
        super(context, attrs, fullScreen, autoPlay);
        resumeOnAttach = false;
    }

    @Override
    public void updateFullscreenIcon(ImageView fullscreenButton) {
        super.updateFullscreenIcon(fullscreenButton);
        adjustTitlePadding();
    }

    private void adjustTitlePadding() {
        if (titleLayout != null) {
            // This runs after the parent updates the icon, so the padding follows each full-screen
            // change that passes through there; a null title layout is skipped.
            int padding = fullScreen ? 0 : getResources().getDimensionPixelOffset(R.dimen.video_title_left_big);
            titleLayout.setPadding(padding, 0, 0, 0);
        }
    }
}
