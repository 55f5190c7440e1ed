/*
 * Controller that switches to fullscreen as soon as the player is prepared, hides the play-end
 * layout while buffering and skips network checks.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;

import unnamed.ViewUtils;

/**
 * 全屏播放控制层
 *
 */
public class VideoFullScreenController extends VideoListController {

    public VideoFullScreenController(Context context) {
        super(context, null, false, false, false, false);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // 全屏
        toggleFullScreen();
    }

    @Override
    public void onBuffering() {
        // Replaces the base buffering handling entirely, because super is not called.
        ViewUtils.setViewVisibility(playEndLayout, GONE);
    }

    @Override
    public void checkNetwork() {
        // do nothing.
    }
}
