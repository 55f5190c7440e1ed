package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

/** Sizes of the video player on the screen. */
public class VideoSizeUtil {

    /** The portrait player: the screen's width, 16:9 high. */
    public static void fitPlayerSize(ViewGroup player, Activity activity) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lp = player.getLayoutParams();
        lp.width = width;
        lp.height = width * 9 / 16;
        player.setLayoutParams(lp);
    }
}
