package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.tortemex.news2.activity.AudioDetailActivity;

/** The program title fading out as the panels come back: it is gone once the fade ends. */
public class TitleHideAnimationListener implements Animation.AnimationListener {

    private final AudioDetailActivity activity;

    public TitleHideAnimationListener(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.programTitleView != null) {
            activity.programTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
