/*
 * Splash-screen ad video controller that always plays muted and has no controller chrome. Each
 * constructor path sets muted, onVolumeChanged forces it again before applying it, and each layout
 * getter returns null.
 */
package com.tortemex.news2.widget.controller.advert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tortemex.news2.widget.controller.BaseMediaController;

public class VideoSplashAdController extends BaseMediaController {

    public VideoSplashAdController(Context context) {
        this(context, null);
    }

    public VideoSplashAdController(Context context, AttributeSet attrs) {
        super(context, attrs);
        muted = true; // 开屏广告视频始终静音播放
    }

    @Override
    public void onVolumeChanged() {
        // Re-forces muted before applying, so a volume change can never make the splash video
        // audible.
        muted = true; // 开屏广告视频始终静音播放
        applyMuteVolume();
    }

    @Override
    public View getTopLayout() {
        return null;
    }

    @Override
    public View getBottomLayout() {
        return null;
    }

    @Override
    public View getErrorLayout() {
        return null;
    }

    @Override
    public View getLoadingLayout() {
        return null;
    }

    @Override
    public View getNormalLayout() {
        return null;
    }
}
