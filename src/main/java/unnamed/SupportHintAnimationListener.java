/*
 * Listener for the support hint's animation. When the animation ends, it hides the hint image and
 * closes its popup window.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.code.DetailCopyActivity;

/** The support hint's "+1" closes its popup when its animation ends. */
public class SupportHintAnimationListener implements Animation.AnimationListener {
    private final DetailCopyActivity activity;
    private final PopupWindow popup;
    private final ImageView hint;

    public SupportHintAnimationListener(DetailCopyActivity activity, PopupWindow popup, ImageView hint) {
        this.activity = activity;
        this.popup = popup;
        this.hint = hint;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The image is hidden first, so it does not linger even if the popup is not dismissed
        // below.
        hint.setVisibility(android.view.View.GONE);
        // The dismiss is skipped when the popup is no longer showing or the activity is finishing.
        if (popup.isShowing() && !activity.isFinishing()) {
            popup.dismiss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
