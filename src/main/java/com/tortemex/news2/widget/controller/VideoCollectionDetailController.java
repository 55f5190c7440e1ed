/*
 * Adapts the detail controller for collection pages. It turns on resumeOnAttach and sets hideDelay
 * to 5000. After layout setup it forces the title and live icon visible, and after every
 * initGestureController it keeps the title shown and fullLayout hidden.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VideoCollectionDetailController extends VideoDetailController {

    public VideoCollectionDetailController(Context context, AttributeSet attrs) {
        // With only attributes given, gestures and fullscreen are both disabled.
        this(context, attrs, false, false);
    }

    public VideoCollectionDetailController(Context context, boolean gestureEnabled, boolean fullscreenEnabled) {
        this(context, null, gestureEnabled, fullscreenEnabled);
    }

    public VideoCollectionDetailController(Context context, AttributeSet attrs, boolean gestureEnabled,
                                           boolean fullscreenEnabled) {
        super(context, attrs, gestureEnabled, fullscreenEnabled);
        resumeOnAttach = true;
        hideDelay = 5000;

    }

    @Override
    protected void initLayout() {
        super.initLayout();
        titleText.setVisibility(View.VISIBLE);
        liveDpIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void initGestureController() {
        super.initGestureController();
        // This runs after super, so it overrides whatever visibility the parent set for these two
        // views.
        titleText.setVisibility(View.VISIBLE);
        fullLayout.setVisibility(View.GONE);
    }
}
