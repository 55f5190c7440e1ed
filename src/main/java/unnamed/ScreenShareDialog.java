package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * The share sheet for a screenshot: the card share sheet, sharing the picture with the given params
 * through ImageShareUtil.
 */
public class ScreenShareDialog extends CardShareDialog {

    public ScreenShareDialog(Activity activity, Bitmap screenshot, ShareParams params) {
        super(activity, screenshot, params.toShareInfo());
    }

    public void show(Activity activity) {
        showShareDialog(activity);
    }

    public boolean isShowing() {
        return isDialogShowing();
    }
}
