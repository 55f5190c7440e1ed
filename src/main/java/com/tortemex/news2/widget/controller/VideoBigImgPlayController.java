/*
 * Video controller for large-image list items, built on VideoListController with a flag passed as
 * true to the superclass. It starts muted or not according to the preview setting and does not
 * resume playback on attach. It hides the title row and instead shows a series tag when the video
 * has one. The tag is visible only outside full screen, and this is re-applied after the controls
 * hide and after gesture setup.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.VideoPreviewSettings;
import unnamed.ChannelItemRenderUtil;

/**
 * 大图视频播放控制层
 */

public class VideoBigImgPlayController extends VideoListController {
    public TextView seriesTitle;
    public GalleryListRecyclingImageView seriesImage;
    private RelativeLayout seriesTagLayout;
    private boolean hasSeriesTag;

    public VideoBigImgPlayController(Context context, AttributeSet attrs) {
        this(context, attrs, false, false);
    }

    public VideoBigImgPlayController(Context context,
                                     boolean showScreenChange,
                                     boolean showLargePlay) {
        this(context, null, showScreenChange, showLargePlay);
    }

    public VideoBigImgPlayController(Context context,
                                     AttributeSet attrs,
                                     boolean showScreenChange,
                                     boolean showLargePlay) {
        super(context, attrs, showScreenChange, showLargePlay, true);
        muted = VideoPreviewSettings.getInstance().isMuted();
        // With this false, attaching the view again does not restart playback by itself.
        resumeOnAttach = false;
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        super.setVideoInfo(videoInfo);
        // Must be set before initErrorLayout runs. Without a series tag, the tag layout is
        // hidden.
        hasSeriesTag = (videoInfo.getSeriesTag() != null);
        // The video info is dereferenced directly, so null is not accepted here.
        if (hasSeriesTag) {
            ChannelItemRenderUtil.bindSeriesTag(
                    getContext(), seriesImage, seriesTitle, seriesTagLayout, videoInfo.getSeriesTag(), 0);
        } else if (seriesTagLayout != null) {
            seriesTagLayout.setVisibility(GONE);
        }
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        topView.setBackground(null);
        titleLayout.setVisibility(GONE);
        seriesTagLayout = findViewById(R.id.rl_series_tag);
        seriesTitle = findViewById(R.id.txt_series_title);
        seriesImage = findViewById(R.id.img_series);
        // Visible by default; setVideoInfo hides it again when the video has no series tag.
        seriesTagLayout.setVisibility(VISIBLE);
    }

    @Override
    public void hideControls() {
        super.hideControls();
        if (topView != null) {
            topView.setVisibility(VISIBLE);
        }
        initErrorLayout();
    }

    @Override
    public void initGestureController() {
        super.initGestureController();
        Drawable background = null;
        // The top gradient is drawn only in full screen; otherwise the top view gets no
        // background.
        if (fullScreen) {
            background = ContextCompat.getDrawable(context, R.drawable.ivideo_top_gradient);
        }
        topView.setBackground(background);
        initErrorLayout();
    }

    /**
     * Without a series tag this leaves the layout as setVideoInfo left it; with one, the tag shows
     * only outside full screen.
     */
    private void initErrorLayout() {
        if (hasSeriesTag) {
            if (seriesTagLayout != null) {
                seriesTagLayout.setVisibility(isFullScreen() ? GONE : VISIBLE);
            }
        }
    }
}
