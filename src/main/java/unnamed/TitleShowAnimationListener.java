package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.tortemex.news2.activity.AudioDetailActivity;

/** The program title fading in as the panels leave: it shows from the start of the fade. */
public class TitleShowAnimationListener implements Animation.AnimationListener {

    private final AudioDetailActivity activity;

    public TitleShowAnimationListener(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (activity.programTitleView != null) {
            activity.programTitleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
