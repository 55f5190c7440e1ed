/*
 * Lays out child tag views in a horizontally scrolling strip and lets the user drag and fling it
 * sideways. Each child gets a (row, column) pair in a TagInfo tag from assignPosition. layoutItem
 * turns that pair into translation offsets: the row picks the horizontal band and the column the
 * vertical slot. Touch handling claims horizontal drags past the touch slop and scrolls by finger
 * deltas. On release the velocity goes to a Scroller that computeScroll advances frame by frame.
 * contentWidth bounds the scroll range and is set from outside through the static accessors.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.tortemex.news2.R;

import unnamed.AfterViewChangedListener;
import unnamed.LayoutCallback;
import unnamed.LoadableViewHelper;
import unnamed.TagInfo;

public class FlowTagView extends FrameLayout {

    private Scroller scroller;
    /**
     * Created on the first touch event and recycled on ACTION_UP, so each gesture uses its own
     * tracker.
     */
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int touchSlop;

    /**
     * Display size in pixels; screenWidth stands in for the visible width in the scroll bounds of
     * onTouchEvent and fling.
     */
    private int screenHeight;
    private int screenWidth;

    private int lastTouchX = 0;
    /**
     * Total scrollable width; a leftward drag stops scrolling once getScrollX() + screenWidth
     * reaches it. initScroller resets it to screenWidth, and setContentWidth changes it.
     */
    private int contentWidth = screenWidth;

    private boolean atEnd = false;
    /**
     * Defaults in raw pixels: odd columns start 10 px into their band and even ones 20 px, which
     * staggers the items; readAttributes may override all five values.
     */
    private int oddRowLeft = 10;
    private int evenRowLeft = oddRowLeft * 2;
    private int horizontalSpacing = oddRowLeft * 2;
    private int verticalSpacing = horizontalSpacing;
    private int columnCount = 3;

    // 供外部回调类访问内部状态
    public static int getColumnCount(FlowTagView view) {
        return view.columnCount;
    }

    public static int setContentWidth(FlowTagView view, int contentWidth) {
        view.contentWidth = contentWidth;
        return contentWidth;
    }

    public static void layoutItem(FlowTagView view, View child) {
        view.layoutItem(child);
    }

    public static void assignPosition(FlowTagView view, View child, int position) {
        view.assignPosition(child, position);
    }

    public static int getHorizontalSpacing(FlowTagView view) {
        return view.horizontalSpacing;
    }

    public static int getOddRowLeft(FlowTagView view) {
        return view.oddRowLeft;
    }

    public static AfterViewChangedListener getAfterViewChangedListener(FlowTagView view) {
        return view.afterViewChangedListener;
    }

    public void setOnAfterViewChangedListener(
            final AfterViewChangedListener listener) {
        this.afterViewChangedListener = listener;
    }

    public FlowTagView(Context context) {
        this(context, null);
    }

    public FlowTagView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
        readAttributes(attrs);
    }

    private void initScroller(final Context context) {
        scroller = new Scroller(context);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        contentWidth = screenWidth;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        final ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    private void readAttributes(AttributeSet attrs) {
        // Styleable indices: 0 column count, 1 horizontal spacing, 2 vertical spacing, 3
        // even-column inset, 4 odd-column inset; a missing attribute keeps the field default.
        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.FlowTagView);
        horizontalSpacing = typedArray.getDimensionPixelSize(
                1,
                horizontalSpacing);
        verticalSpacing = typedArray.getDimensionPixelSize(
                2, verticalSpacing);
        evenRowLeft = typedArray.getDimensionPixelSize(
                3, evenRowLeft);
        oddRowLeft = typedArray.getDimensionPixelSize(
                4, oddRowLeft);
        columnCount = typedArray.getInteger(
                0, columnCount);
        typedArray.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // The gesture is claimed only after the finger moves more than touchSlop horizontally, so
        // taps still reach the children. lastTouchX is then reset so the first scroll step in
        // onTouchEvent starts from this point.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                final int xPos = (int) ev.getX();
                if (Math.abs(lastTouchX - xPos) > touchSlop) {
                    lastTouchX = (int) ev.getX();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Every event reaches the tracker before the switch, so ACTION_UP sees the whole gesture
        // and finds the tracker non-null.
        trackVelocity(event);
        int xPos = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) event.getX();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_UP:
                final VelocityTracker velocity = velocityTracker;
                // Velocity is in pixels per second, capped at maxFlingVelocity. It is negated
                // because a leftward swipe (negative X velocity) must increase the scroll offset.
                velocity.computeCurrentVelocity(1000, maxFlingVelocity);
                final int initialVelocity = (int) velocity.getXVelocity();
                if (Math.abs(initialVelocity) > minFlingVelocity) {
                    fling(-initialVelocity);
                }
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                xPos = (int) event.getX();
                // dx is positive when the finger moves left, which scrolls the content further
                // right; lastTouchX 300 and xPos 260 give dx 40.
                int dx = lastTouchX - xPos;
                if (dx < 0) {
                    // 向右滑动
                    if (getScrollX() > 0) {
                        scrollBy(dx, 0);
                    }
                } else {
                    // 向左滑动，达到右侧边
                    atEnd = getScrollX() + screenWidth >= contentWidth;
                    if (!atEnd) {
                        scrollBy(dx, 0);
                    }
                }
                lastTouchX = (int) event.getX();
                break;
            default:
                break;
        }
        // Consuming every event keeps the gesture's MOVE and UP events coming to this view.
        return true;
    }

    private void trackVelocity(final MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        // Runs during drawing. While the fling lasts, each frame applies the new offset and
        // invalidate schedules the next frame, until computeScrollOffset returns false.
        super.computeScroll();
        // 滚动未结束完成时
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    public void fling(final int velocityX) {
        if (getChildCount() > 0) {
            // Flings only along X, between 0 and contentWidth - screenWidth; 1500 px of content on
            // a 1080 px screen allows offsets 0 to 420.
            scroller.fling(getScrollX(), 0, velocityX, 0, 0, contentWidth
                    - screenWidth, 0, 0);
            awakenScrollBars(scroller.getDuration());
            invalidate();
        }
    }

    /**
     * 根据位置计算子View的行列，保存在它的tag中
     */
    private void assignPosition(final View view, final int position) {
    	final TagInfo info = new TagInfo(this);
        int line = 0;
        if (position % columnCount == 0) {
            line = position / columnCount;
        } else {
            line = position / columnCount + 1;
        }
        int order = position - (line - 1) * columnCount;
		// On a partly filled last row whose items all fit on odd slots, items are spread onto
		// odd slots. With 4 columns and 10 children, position 10 gets column 2 * 2 - 1 = 3, so
		// slots 1 and 3 are used.
		int leftChildrenCount = getChildCount() - (line - 1) * columnCount;
		final boolean hasMissed = (leftChildrenCount < columnCount)
				&& (order != columnCount);
		if (hasMissed) {
			// 没有占满一行
			if (columnCount % 2 == 0) {
                // 列数是偶数时
				if (leftChildrenCount <= columnCount / 2) {
                    // 该行元素的个数不超过一半
                    order = order * 2 - 1;
                }
            } else {
                // 列数是奇数时
				if (leftChildrenCount <= columnCount / 2 + 1) {
                    // 该行元素可以全部放在单数列
                    order = order * 2 - 1;
                }
            }
        }
        // layoutItem reads row as the horizontal band and column as the vertical slot.
        info.row = line;
        info.column = order;
        view.setTag(info);
    }

    private void layoutItem(final View view) {
        // The tag must already have been set by assignPosition. getWidth and getHeight size each
        // step, so the child must already be laid out.
        final TagInfo info = (TagInfo) view.getTag();
    	int line = 0;
        int order = 0;
        if (info != null) {
            line = info.row;
            order = info.column;
        }
        int left = 0;
        // With defaults, a 200 x 80 px child at row 2, column 3 (odd) gets left 10 + 1 * (200 +
        // 20) = 230 and top 20 + 2 * (80 + 20) = 220.
        if (order % 2 == 1) {
            // 单数的左边界
			left = oddRowLeft + (line - 1) * (view.getWidth() + horizontalSpacing);
        } else {
            // 双数的左边界
			left = evenRowLeft + (line - 1) * (view.getWidth() + horizontalSpacing);
        }
		final int top = verticalSpacing
				+ (order - 1) * (view.getHeight() + verticalSpacing);
        // Placement uses translations rather than layout, and the offsets are also saved in the
        // tag's x and y.
        view.setTranslationX(left);
        view.setTranslationY(top);

        info.x = left;
        info.y = top;
    }

    public void relayoutChildren() {
        LoadableViewHelper.doOnLayout(this, false, new LayoutCallback(this));
    }

    /**
     * Only handed out through the static getter; setOnAfterViewChangedListener replaces any
     * earlier one.
     */
    private AfterViewChangedListener afterViewChangedListener;

}
