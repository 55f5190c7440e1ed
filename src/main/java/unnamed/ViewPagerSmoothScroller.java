/*
 * Moves a ViewPager2 to a target page by animating a fake drag with a ValueAnimator, so the caller
 * picks the duration and interpolator. canRunAnimation tells whether a new run can start.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.animation.TimeInterpolator;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Turns a ViewPager2 to another page over a given duration by a fake drag, one run at a time.
 */
public class ViewPagerSmoothScroller {

    private ValueAnimator running;

    /** True when no run of this scroller is going and the pager is not being dragged. */
    public boolean canRunAnimation(ViewPager2 pager) {
        return pager != null && (running == null || !running.isRunning()) && !pager.isFakeDragging()
                && pager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE;
    }

    public void smoothScrollToPage(final ViewPager2 pager, int page, long duration, TimeInterpolator interpolator) {
        if (pager == null || pager.getAdapter() == null || page < 0 || page >= pager.getAdapter().getItemCount()) {
            return;
        }
        int distance = page - pager.getCurrentItem();
        int width = pager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL ? pager.getWidth() : pager.getHeight();
        if (distance == 0) {
            return;
        }
        // An unmeasured pager, or a fake drag the pager refuses (such as while it is being
        // dragged), jumps straight to the page without animation.
        if (width <= 0 || !pager.beginFakeDrag()) {
            pager.setCurrentItem(page, false);
            return;
        }
        // Moving forward needs a negative drag. From page 1 to 3 with width 1080, distance is 2
        // and total is -2160 pixels.
        final int total = -distance * width;
        final int[] dragged = {0};
        running = ValueAnimator.ofInt(0, total);
        running.setDuration(duration);
        running.setInterpolator(interpolator);
        running.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // Each frame drags only by the change since the last frame, so the drags add up to
            // total however many frames run.
            pager.fakeDragBy(value - dragged[0]);
            dragged[0] = value;
        });
        running.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending the fake drag lets the pager settle on the nearest page.
                if (pager.isFakeDragging()) {
                    pager.endFakeDrag();
                }
            }
        });
        running.start();
    }
}
