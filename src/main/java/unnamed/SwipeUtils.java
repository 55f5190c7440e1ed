package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.news2.widget.back.SwipeBackLayout;

import java.util.ArrayList;
import java.util.List;

/** Whether a view under the finger scrolls itself the way a swipe-back gesture goes. */
public class SwipeUtils {

    /** Every view below the group, depth first. */
    public static List<View> getChildViews(ViewGroup group) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            views.add(child);
            if (child instanceof ViewGroup) {
                views.addAll(getChildViews((ViewGroup) child));
            }
        }
        return views;
    }

    /**
     * True when a shown view under the down point (raw screen x, y) can still scroll toward the
     * finger's move: the finger moving down (top edge flag) needs a view that scrolls up, moving up
     * (bottom) one that scrolls down, moving right (left) one that scrolls left, moving left
     * (right) one that scrolls right. The gesture then belongs to that view.
     */
    public static boolean canSwipe(List<View> views, float[] downPoint, int swipeEdge) {
        Rect rect = new Rect();
        for (View view : views) {
            if (!view.isShown() || !view.getGlobalVisibleRect(rect)
                    || !rect.contains((int) downPoint[0], (int) downPoint[1])) {
                continue;
            }
            boolean scrolls;
            switch (swipeEdge) {
                case SwipeBackLayout.topFlag:
                    scrolls = view.canScrollVertically(-1);
                    break;
                case SwipeBackLayout.bottomFlag:
                    scrolls = view.canScrollVertically(1);
                    break;
                case SwipeBackLayout.leftFlag:
                    scrolls = view.canScrollHorizontally(-1);
                    break;
                case SwipeBackLayout.rightFlag:
                    scrolls = view.canScrollHorizontally(1);
                    break;
                default:
                    scrolls = false;
            }
            if (scrolls) {
                return true;
            }
        }
        return false;
    }
}
