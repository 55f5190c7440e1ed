/*
 * Snaps a horizontally scrolling grid to whole pages of rowCount × columnCount items. At rest,
 * findSnapView picks the child whose start edge is nearest the padded start, and
 * calculateDistanceToFinalSnap returns only the horizontal offset to it. On a fling,
 * findTargetSnapPosition rounds the leftmost child's adapter position down to its page and moves a
 * page forward when velocityX is positive. The smooth scroller from createScroller needs the
 * RecyclerView stored by attachToRecyclerView for its context.
 */
package com.tortemex.news2.widget;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class HoriGridPagerSnapHelper extends SnapHelper {

    /**
     * rowCount and columnCount are multiplied to get the page size. Both must be positive, because
     * a product of zero makes the division in findTargetSnapPosition throw.
     */
    private int rowCount;

    private RecyclerView recyclerView;

    private int columnCount;

    /**
     * Cached and rebuilt only when the layout manager changes.
     */
    @Nullable
    private OrientationHelper orientationHelper;

    @Nullable
    @Override
    public RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        return createSmoothScroller(layoutManager);
    }

    public HoriGridPagerSnapHelper(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        // The second entry stays 0, so snapping never moves the list vertically.
        out[0] = distanceToStart(layoutManager, targetView, getHorizontalHelper(layoutManager));
        return out;
    }

    private int distanceToStart(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView, OrientationHelper helper) {
        // This is the child's decorated start edge measured from the padded start when the layout
        // clips to padding, and from 0 otherwise.
        return helper.getDecoratedStart(targetView) - (layoutManager.getClipToPadding() ? helper.getStartAfterPadding() : 0);
    }


    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return findNearestChild(layoutManager, getHorizontalHelper(layoutManager));
    }

    @Nullable
    private View findNearestChild(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        final int center;
        if (layoutManager.getClipToPadding()) {
            center = helper.getStartAfterPadding();
        } else {
            center = 0;
        }

        // The variable named center holds the start edge, so children are compared by their start
        // edges. The strict comparison keeps the first child on a tie.
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0 ; i < childCount ; i++) {
            final View child = layoutManager.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child);
            int absDistance = Math.abs(childCenter - center);

            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }


    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // An empty adapter, a layout that cannot scroll horizontally, no leading child or an
        // unknown position each return -1, which means no fling target.
        if (!(layoutManager.getItemCount() == 0)) {
            if (!layoutManager.canScrollHorizontally()) {
                return -1;
            } else {
                final View currentView = findLeadingChild(layoutManager, getHorizontalHelper(layoutManager));
                if (currentView == null) {
                    return -1;
                } else {
                    int currentPosition = layoutManager.getPosition(currentView);
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return -1;
                    } else {
                        // Integer division gives the page index. For example, with 2 rows and 4
                        // columns the page size is 8: position 13 is page 1, so the target is 16
                        // when velocityX is positive and 8 otherwise, including a velocity of 0.
                        int tempTargetPosition = currentPosition / (rowCount * columnCount);
                        int targetPosition;
                        if (velocityX > 0) {
                            targetPosition = (tempTargetPosition + 1) * (rowCount * columnCount);
                        } else {
                            targetPosition = tempTargetPosition * (rowCount * columnCount);
                        }
                        return targetPosition;
                    }
                }
            }
        } else {
            return -1;
        }
    }

    @Nullable
    private View findLeadingChild(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        int small = Integer.MAX_VALUE;

        for (int i = 0 ; i < childCount ; i++) {
            final View child = layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);

            if (childStart < small) {
                small = childStart;
                closestChild = child;
            }
        }
        return closestChild;
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (orientationHelper == null || orientationHelper.getLayoutManager() != layoutManager) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return orientationHelper;
    }

    @Nullable
    protected LinearSmoothScroller createSmoothScroller(RecyclerView.LayoutManager layoutManager) {
        // Returns null before the helper is attached, or when the layout manager cannot give
        // scroll vectors. In that case no smooth scroller is made for a fling.
        return !(recyclerView == null) && layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider ? new LinearSmoothScroller(this.recyclerView.getContext()) {

            @Override
            public void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                // Replaces the scroller's own alignment with the page snap offset, so the scroll
                // ends with the target's start edge at the padded start.
                int[] snapDistances = calculateDistanceToFinalSnap(layoutManager, targetView);
                if (snapDistances == null) {
                    return;
                }
                int dx = snapDistances[0];
                int dy = snapDistances[1];
                int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                // A time of 0 leaves the action unchanged.
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: 55 ms per inch of screen at any density, slower than
                // LinearSmoothScroller's default.
                return 55.0F / (float) displayMetrics.densityDpi;
            }
        } : null;
    }
}
