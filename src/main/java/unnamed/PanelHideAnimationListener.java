package unnamed;

import android.view.animation.Animation;

import com.tortemex.news2.activity.AudioDetailActivity;

/** End of the panels sliding out: the audio detail shows only the program info. */
public class PanelHideAnimationListener implements Animation.AnimationListener {

    private final AudioDetailActivity activity;

    public PanelHideAnimationListener(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.isInfoImmersive = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
