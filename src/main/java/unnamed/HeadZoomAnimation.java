/*
 * Animation that drives UserCenterViewPager's head offset instead of transforming a view. Each
 * frame writes the offset into the pager's shared touch state and asks the pager to update its
 * head. The final frame also sets the head's collapsed flag and the content padding.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.tortemex.news2.usercenter.view.UserCenterViewPager;

/** Moves the user centre head from one offset to another (unfolds or folds it up). */
public class HeadZoomAnimation extends Animation {
    private static final long DURATION = 250;

    private final UserCenterViewPager pager;
    private final float from;
    private final float to;

    public HeadZoomAnimation(UserCenterViewPager pager, float from, float to) {
        this.pager = pager;
        this.from = from;
        this.to = to;
        setDuration(DURATION);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        PagerTouchState state = UserCenterViewPager.touchStateOf(pager);
        // Linear from from to to by the interpolated time. For example, from 0 to 200 at 0.5 gives
        // 100; the int cast drops any fraction.
        state.headOffset = (int) (from + (to - from) * interpolatedTime);
        UserCenterViewPager.updateHeadStateOf(pager);
        // Only on the last frame are the head's collapsed flag and the content's top padding set,
        // taken from the pager's expanded state and the new offset.
        if (interpolatedTime >= 1f) {
            UserCenterViewPager.headViewOf(pager).setCollapsed(!UserCenterViewPager.isHeadExpandedOf(pager));
            UserCenterViewPager.setPaddingOf(pager, 0, state.getContentTop(), 0, 0);
        }
    }
}
