package com.tortemex.news2.widget.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video surface of the list and detail players, on Android's own media player. The screens
 * set whether the player shows full screen and whether it plays on the video detail page.
 */
public class IfengVideoView extends VideoView {

    /** The player fills the screen (landscape). */
    public static boolean isFullScreen = false;

    /** The player was opened from the video detail page. */
    public static boolean fromVideoDetail = false;

    public IfengVideoView(Context context) {
        super(context);
    }

    public IfengVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
