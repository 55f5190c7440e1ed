/*
 * One static call rewrites a view's layout params in place; a view with no params yet is left
 * unchanged.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes a portrait player: the screen's full width and a 16:9 height.
 */
public class PlayerLayoutUtil {

    public static void resizePlayer(View player, Context context) {
        ViewGroup.LayoutParams lp = player.getLayoutParams();
        if (lp == null) {
            return;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // On a screen 1080 pixels wide the height is 1080 * 9 / 16 = 607, because integer division
        // drops the fraction.
        lp.height = width * 9 / 16;
        player.setLayoutParams(lp);
    }
}
