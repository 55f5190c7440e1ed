/*
 * A ViewPager paired with a UserHeadView whose vertical offset follows the user's drags. The
 * offset lies between touchState.getMinHeadOffset() and 0. The touch state object is shared with
 * helper classes through the static accessors. dispatchTouchEvent records positions and picks
 * touchMode for each gesture. onInterceptTouchEvent decides whether to take the gesture from the
 * pages. onVerticalTouch, reached from onTouchEvent and from the head view as its listener, moves
 * and clamps the offset, then snaps it with animateHead on release. A fast leftward fling on page
 * 1 also reports a back gesture. setHeadTopView must come first, since layout and drag handling do
 * nothing until the head view is set.
 */
package com.tortemex.news2.usercenter.view;

import android.content.Context;
import android.graphics.Canvas;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.tortemex.news2.widget.MiragedLayer;

import unnamed.PagerTopListener;
import unnamed.HeadLayoutRunnable;
import unnamed.HeadZoomAnimation;
import unnamed.PagerTouchState;
import unnamed.BackListener;
import unnamed.ScrollTopListener;

/**
 * 用户中心ViewPager
 */
public class UserCenterViewPager extends ViewPager implements MiragedLayer.VerticalTouchListener {

    /** 手指滑动的最小距离阈值 */
    private int touchSlop = 5;
    /** 控件触摸的状态值 */
    private final PagerTouchState touchState = new PagerTouchState();
    /** 触发滑动的方式：0 等待，2 拖动头部，4 顶部滑动 */
    private int touchMode = 0;
    /** 是否允许处理触摸 */
    private boolean touchable = true;
    /** 记录当前页在顶部的状态 */
    private boolean isTop = true;

    /** 是否顶部滑动方式 */
    private boolean pendingTop;
    /** 头部View */
    private UserHeadView headView;
    /** 当前页面的View */
    private View currentChild;
    /**
     * Set by animateHead to the target of the last snap: true when animating toward offset 0,
     * false toward the minimum offset; helpers read it through isHeadExpandedOf.
     */
    private boolean headExpanded;
    /**
     * Created in initConfig as a PagerTopListener bound to this pager, and replaceable through
     * setTopListener.
     */
    private ScrollTopListener topListener;
    /** 速度检测 */
    private VelocityTracker velocityTracker;
    /** 按下时的触摸事件 */
    private MotionEvent downEvent;
    /** 滑动生效的最小速度阈值(像素/秒) */
    private int minFlingVelocity;
    /** 滑动生效的最大速度阈值(像素/秒) */
    private int maxFlingVelocity;
    /**
     * Called from isBackFling when a back fling is recognised; may stay null, in which case the
     * fling is only reported through the return value.
     */
    private BackListener backListener;

    /* 以下静态方法供外部辅助类访问内部状态 */

    public static PagerTouchState touchStateOf(UserCenterViewPager pager) {
        // Returns the pager's own final state object, so helpers and this pager read and write the
        // same offsets and heights.
        return pager.touchState;
    }

    public static void setPaddingOf(UserCenterViewPager pager, int l, int t, int r, int b) {
        pager.setChildrenPadding(l, t, r, b);
    }

    public static boolean setTopOf(UserCenterViewPager pager, boolean isTop) {
        pager.isTop = isTop;
        // Returns the same flag it stores.
        return isTop;
    }

    public static boolean isHeadExpandedOf(UserCenterViewPager pager) {
        return pager.headExpanded;
    }

    public static boolean setPendingTopOf(UserCenterViewPager pager, boolean pendingTop) {
        pager.pendingTop = pendingTop;
        return pendingTop;
    }

    public static UserHeadView headViewOf(UserCenterViewPager pager) {
        return pager.headView;
    }

    public static void updateHeadStateOf(UserCenterViewPager pager) {
        // Needs the head view to be set, as updateHeadState uses it without a null check.
        pager.updateHeadState();
    }

    public UserCenterViewPager(Context context) {
        super(context);
        initConfig(context);
    }

    public UserCenterViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initConfig(context);
    }

    public View getHeadTopView() {
        return headView;
    }

    /** 构造方法初始化滑动速度检测数据 */
    private void initConfig(Context context) {
        topListener = new PagerTopListener(this);

        // Both limits are scaled for screen density and are in pixels per second. The maximum caps
        // computeCurrentVelocity and the minimum gates the horizontal fling check on ACTION_UP.
        final ViewConfiguration mViewConfig = ViewConfiguration.get(context);
        minFlingVelocity = mViewConfig.getScaledMinimumFlingVelocity();
        maxFlingVelocity = mViewConfig.getScaledMaximumFlingVelocity();
    }

    /**
     * 与头部View联系，实现两者的触摸同步
     *
     * @param headView
     */
    public void setHeadTopView(UserHeadView headView) {
        this.headView = headView;
        // Registering this pager lets the head view pass its own events into onVerticalTouch, so
        // drags on either view move the same offset.
        headView.setVerticalTouchEventListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (null != headView) {
            // Heights are measured and the runnable is posted only while the offset is 0. Layouts
            // that happen while the head is dragged leave the stored heights alone.
            if (touchState.headOffset == 0) {
                touchState.headHeight = headView.getMeasuredHeight();
                touchState.zoomHeight = headView.getZoomHeight();
                currentChild = findCurrentChild();
                // Posting defers HeadLayoutRunnable until after this layout pass has finished.
                post(new HeadLayoutRunnable(this));
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * The child that shows the current page: the one laid out nearest the scroll position, as the
     * children's order is not the pages' order once pages are dropped and added. Null while the
     * pager has no pages.
     */
    private View findCurrentChild() {
        View current = null;
        // Example: scrollX 1080, left padding 0, children at left 0, 1080 and 2160 give distances
        // 1080, 0 and 1080, so the second child wins. Ties keep the earlier child because the test
        // is a strict less-than.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (current == null || Math.abs(child.getLeft() - getPaddingLeft() - getScrollX())
                    < Math.abs(current.getLeft() - getPaddingLeft() - getScrollX()))
                current = child;
        }
        return current;
    }

    private void setChildrenPadding(int l, int t, int r, int b) {
        // Every child gets the padding, not only the current one, so pages swiped into view match.
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setPadding(l, t, r, b);
    }

    public void animateHead(final boolean isZoom) {
        headExpanded = isZoom;
        // The animation starts from the current offset. With a minimum of -300 and an offset of
        // -120, isZoom true animates to 0 and false animates to -300.
        float targetMargin = isZoom ? 0 : touchState.getMinHeadOffset();
        HeadZoomAnimation zoomAnim = new HeadZoomAnimation(this, touchState.headOffset, targetMargin);
        headView.startAnimation(zoomAnim);
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        // The canvas is shifted by the gap between the content top and the padding the current
        // child already has; with no page yet there is nothing to shift.
        if (currentChild != null)
            c.translate(0, touchState.getContentTop() - currentChild.getPaddingTop());
    }

    /** 更新控件状态 */
    private void updateHeadState() {
        headView.setOffset(touchState.headOffset);
        // Alpha is all or nothing: 0 only when the offset sits exactly at the minimum, 255 at
        // every other offset.
        if (touchState.getMinHeadOffset() - touchState.headOffset == 0)
            headView.setTopAlpha(0);
        else {
            headView.setTopAlpha(255);
        }
        invalidate();
        // During a drag the children get a top padding of 1. The check skips repeated setPadding
        // calls on each move, and dispatchTouchEvent restores the content-top padding on release.
        if (currentChild != null && currentChild.getPaddingTop() != 1)
            setChildrenPadding(0, 1, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When touch is disabled, events are consumed while the finger is at or above the content
        // top; below it the pager handles them as usual.
        if (!touchable)
            return touchState.currentY <= touchState.getContentTop() || super.onTouchEvent(ev);
        // The pager's own swipe handling only sees events that onVerticalTouch does not consume.
        return false || onVerticalTouch(ev) || super.onTouchEvent(ev);
    }

    @Override
    public boolean onVerticalTouch(MotionEvent ev) {
        // Reports the event as consumed, so onTouchEvent returns true without reaching the pager's
        // own handling.
        if (null == headView || !touchable) {
            return true;
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // One tracker collects every event from the first call until ACTION_UP recycles it.
        velocityTracker.addMovement(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                touchState.lastX = ev.getX(0);
                touchState.lastY = ev.getY(0);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Takes the highest pointer index in the event; with two pointers down this is
                // index 1.
                int pointerIndex = ev.getPointerCount() - 1;

                touchState.lastX = ev.getX(pointerIndex);
                touchState.lastY = ev.getY(pointerIndex);
                break;

            case MotionEvent.ACTION_UP:
                // Zeroing the anchor makes the first ACTION_MOVE of the next drag re-anchor
                // instead of applying a jump.
                touchState.lastX = touchState.lastY = 0;
                VelocityTracker tracker = velocityTracker;
                // A unit of 1000 gives pixels per second, capped at maxFlingVelocity.
                tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float vx = tracker.getXVelocity();
                float vy = tracker.getYVelocity();
                // Only horizontal speed is checked here; isBackFling applies its own tighter
                // limits.
                if (Math.abs(vx) > minFlingVelocity) {
                    // 横向滑动
                    isBackFling(downEvent, ev, vx, vy); // 不管返回值
                }
                // Released and nulled so the next event obtains a fresh tracker.
                velocityTracker.recycle();
                velocityTracker = null;
                // A head left strictly between the minimum and 0 is snapped. In mode 2 it snaps
                // toward the minimum, otherwise toward 0. Example: minimum -300, offset -120 in
                // mode 2 animates to -300. At either bound nothing animates, and mode 2 turns into
                // mode 4.
                if (touchMode == 2) {
                    if (touchState.headOffset > touchState.getMinHeadOffset() && touchState.headOffset < 0) {
                        animateHead(false);
                        return true;
                    }

                    touchMode = 4;
                } else {
                    if (touchState.headOffset > touchState.getMinHeadOffset() && touchState.headOffset < 0) {
                        animateHead(true);
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // 计算出move的距离
                touchState.currentX = ev.getX(0);
                touchState.currentY = ev.getY(0);
                // 如果还没设置有效触发
                if (touchState.lastX == 0 && touchState.lastY == 0) {
                    touchState.lastX = touchState.currentX;
                    touchState.lastY = touchState.currentY;
                    touchMode = 2;
                } else if (touchMode == 2 || touchMode == 4) {
                    // The delta is truncated to int, so 3.7 adds 3. Example: minimum -300, offset
                    // -290, delta -20 gives -310, which is clamped to -300.
                    touchState.headOffset += (int) touchState.getDeltaY();// 增加pager的topMargin
                    if (touchState.headOffset <= touchState.getMinHeadOffset()) {
                        touchState.headOffset = touchState.getMinHeadOffset();
                    } else if (touchState.headOffset >= 0) {
                        touchState.headOffset = 0;
                    }
                    // The collapsed flag flips at half the minimum: with -300, any offset below
                    // -150 counts as collapsed.
                    if (touchState.headOffset < touchState.getMinHeadOffset() / 2) {
                        headView.setCollapsed(true);
                    } else {
                        headView.setCollapsed(false);
                    }
                    updateHeadState();
                    // Moving the anchor to this event means the next delta is measured from here.
                    touchState.lastX = touchState.currentX;
                    touchState.lastY = touchState.currentY;
                    return true;
                }
                break;
        }
        return false;
    }

    /** 侧滑返回，从右向左划 */
    public boolean isBackFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Needs a stored ACTION_DOWN copy, so it reports false when no gesture has started.
        // Example on page 1: start x 600, end x 300 (over 100 leftward), vertical drift 40 (under
        // 100), vx -1500, vy 200 all pass, so onBack fires and true is returned.
        boolean ret = false;
        if (e1 == null) {
            return ret;
        }
        if (getCurrentItem() == 1) {
            // 粗略判读是直线划动，不够严谨
            if (e1.getX() - e2.getX() > 100) { // 起点x坐标大于终点的x坐标
                if (Math.abs(e1.getY() - e2.getY()) < 100) { // 起点和终点在水平线上偏差不多
                    // 横向为主的moveforward返回
                    if (velocityX < -1000 && Math.abs(velocityY) < 1600) {
                        if (backListener != null) {
                            backListener.onBack();
                        }
                        ret = true;
                    }
                }
            }
        }

        return ret;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Positions are recorded even when touch is disabled, because onTouchEvent's disabled
        // branch reads currentY.
        touchState.currentX = ev.getX();
        touchState.currentY = ev.getY();

        // 如果已禁止控件触摸，直接交给父类处理
        if (!touchable) {
            return super.dispatchTouchEvent(ev);
        }

        // 禁止父控件拦截触摸事件
        getParent().requestDisallowInterceptTouchEvent(true);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts in mode 0 with a fresh anchor and current child. A copy of
                // the down event is kept for isBackFling, and the previous copy is recycled first.
                touchMode = 0;
                touchState.lastX = ev.getX();
                touchState.lastY = ev.getY();
                currentChild = findCurrentChild();

                if (null != downEvent) {
                    downEvent.recycle();
                }
                downEvent = MotionEvent.obtain(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                // pendingTop forces mode 4 on every move. Otherwise the mode is chosen once while
                // still 0: a touch at or above the content top gives 2. Below it, the vertical
                // move must pass the slop and dominate the horizontal one. Example: |dx| 3, dy -8
                // passes (8 > 5 and 8 > 3) and the negative delta gives 2; a positive delta gives
                // 4.
                if (pendingTop)
                    touchMode = 4;
                else if (touchMode == 0) {
                    if (touchState.currentY <= touchState.getContentTop()) {
                        touchMode = 2;
                    } else {
                        final float xDiff = Math.abs(touchState.getDeltaX());
                        final float yDiff = Math.abs(touchState.getDeltaY());
                        if (yDiff > touchSlop && yDiff > xDiff) {
                            touchMode = touchState.getDeltaY() < 0 ? 2 : 4;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // The content-top padding is restored only when the head rests at a bound, undoing
                // the 1-pixel padding set during drags.
                if (touchState.headOffset == touchState.getMinHeadOffset() || touchState.headOffset == 0) {
                    setChildrenPadding(0, touchState.getContentTop(), 0, 0);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * @param touchable the touchable to set
     */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Mode 2 keeps the gesture from the pages until the head reaches the minimum
                // offset, then falls through as mode 4.
                if (touchMode == 2) {
                    if (touchState.headOffset != touchState.getMinHeadOffset()) {
                        return true;
                    }

                    touchMode = 4;
                }

                if (touchMode == 4) {
                    boolean isHeadGone = touchState.headOffset == touchState.getMinHeadOffset();
                    // Mode 4 takes the gesture only on a positive delta while the page reports it
                    // is at its top and the head is at the minimum offset.
                    if (touchState.getDeltaY() > 0 && isTop && isHeadGone) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // ACTION_UP is intercepted only in mode 2.
                return touchMode == 2;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setmIsTop(boolean isTop) {
        // Writes the same flag as setTopOf, which onInterceptTouchEvent checks in mode 4.
        this.isTop = isTop;
    }

    public ScrollTopListener getTopListener() {
        return topListener;
    }

    public void setTopListener(ScrollTopListener topListener) {
        this.topListener = topListener;
    }

    public void setOnBackListerner(BackListener listener) {
        backListener = listener;
    }

}
