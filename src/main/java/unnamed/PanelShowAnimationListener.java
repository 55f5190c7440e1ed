package unnamed;

import android.view.animation.Animation;

import com.tortemex.news2.activity.AudioDetailActivity;

/** End of the panels sliding back in: the audio detail leaves its program-info view. */
public class PanelShowAnimationListener implements Animation.AnimationListener {

    private final AudioDetailActivity activity;

    public PanelShowAnimationListener(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.isInfoImmersive = false;
        activity.isPanelAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
