package com.dordevel.ffadsdk.AdViews.Native;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The host's view that holds a native ad's views; the network watches it for show and clicks.
 */
public class FFNativeViewContainer extends FrameLayout {

    public FFNativeViewContainer(Context context) {
        super(context);
    }

    public FFNativeViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
