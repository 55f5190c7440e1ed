package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view's box from one size to another over its duration (the pass-through notice's
 * background opening out under its content).
 */
public class SlideAnimation extends Animation {

    private View view;
    private int toWidth;
    private int fromWidth;
    private int toHeight;
    private int fromHeight;

    public SlideAnimation(long duration) {
        setDuration(duration);
    }

    /** Starts on the view after the delay, from fromWidth x fromHeight to toWidth x toHeight pixels. */
    public void startOnView(View view, int toWidth, int fromWidth, int toHeight, int fromHeight, long delay) {
        this.view = view;
        this.toWidth = toWidth;
        this.fromWidth = fromWidth;
        this.toHeight = toHeight;
        this.fromHeight = fromHeight;
        setStartOffset(delay);
        view.startAnimation(this);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) (fromWidth + (toWidth - fromWidth) * interpolatedTime);
        params.height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
        view.setLayoutParams(params);
    }
}
