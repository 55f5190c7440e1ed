/*
 * A FrameLayout with no drawing of its own: ads place their content into it as children, and it
 * keeps the host's playback listener in a public field.
 */
package com.dordevel.ffadsdk.AdViews.StickVideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The host's place for a stick video ad; the host may listen to the ad video's playback.
 */
public class FFStickVideoView extends FrameLayout {
    public VideoMediaListener videoMediaListener;

    public FFStickVideoView(Context context) {
        super(context);
    }

    /**
     * This constructor lets the view be declared in XML layouts.
     */
    public FFStickVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoMediaListener(VideoMediaListener listener) {
        videoMediaListener = listener;
    }

    /**
     * Each callback receives the view it concerns, so one listener can serve several views;
     * onVideoReady also carries the video's length in milliseconds.
     */
    public interface VideoMediaListener {
        void onVideoInit(FFStickVideoView view);

        void onVideoLoading(FFStickVideoView view);

        void onVideoReady(FFStickVideoView view, long durationMs);

        void onVideoStart(FFStickVideoView view);

        void onVideoPause(FFStickVideoView view);

        void onVideoComplete(FFStickVideoView view);

        void onVideoError(FFStickVideoView view, String msg);

        void onVideoPageOpen(FFStickVideoView view);

        void onVideoPageClose(FFStickVideoView view);
    }
}
