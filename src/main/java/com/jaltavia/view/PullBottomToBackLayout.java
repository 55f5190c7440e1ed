/*
 * Wraps a single RecyclerView and adds an inflated footer that sits just below the list, outside
 * the visible area. When the list is at its last item and the user drags upward,
 * onInterceptTouchEvent takes the gesture and sets pulling. onTouchEvent then moves the list and
 * footer up with damped deltas. On release, settlePull either calls the PullBottomListener, if the
 * pull was long and far enough, or animates both views back. After scrolling stops, a one-time
 * guide animation briefly scrolls the footer into view and records in AppSettings that it was
 * shown. Touch state (pulling, lastTouchY, touchDownTime) is shared between the intercept, touch
 * and settle steps.
 */
package com.jaltavia.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrebex.news.R;

import unnamed.AppSettings;
import unnamed.DensityUtil;
import unnamed.VideoUtils;
import unnamed.ViewUtils;

/**
 * 用户上滑关闭当前页面
 *
 */
public class PullBottomToBackLayout extends ViewGroup {

    /**
     * Off until setCanPull(true); isReady requires it, so every pull path is inert before then.
     */
    private boolean canPull = false;

    private RecyclerView recyclerView;

    private View footerView;

    private TextView footerTipText;

    private TextView footerGuideText;

    /**
     * Set when an upward drag is intercepted. It is cleared only when the return animation in
     * settlePull reaches its end value.
     */
    private boolean pulling;

    /**
     * Y of the last handled touch, in this layout's coordinates; move deltas are measured from it.
     */
    private int lastTouchY = -1;

    private int touchSlop;

    private PullBottomListener pullBottomListener;

    private ScrollOffsetListener scrollOffsetListener;

    /**
     * Bound to the thread that constructs the view, so autoPullRunnable runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Loaded from AppSettings in setupScrollListener and set from autoPull's result, so a guide
     * that could not play is retried on a later idle.
     */
    private boolean guideShown;

    /**
     * While this guide animation runs, onInterceptTouchEvent consumes every touch.
     */
    private AnimatorSet animatorSet;

    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent; settlePull measures the gesture duration from
     * it.
     */
    private long touchDownTime;

    /**
     * Last offset sent to scrollOffsetListener, so repeated equal offsets are not reported again.
     */
    private int lastOffset = -1;

    Runnable autoPullRunnable = new Runnable() {

        @Override
        public void run() {

            if (recyclerView == null)
                return;

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Runs only when more than one item view is attached; the cast assumes the list uses a
            // LinearLayoutManager.
            if (!guideShown && layoutManager != null && layoutManager.getChildCount() > 1) {
                guideShown = autoPull();
                AppSettings.setPullBottomToBack(getContext(), guideShown);
            }
        }
    };

    public interface PullBottomListener {
        void onPullBottom();
    }

    public interface ScrollOffsetListener {
        void onOffsetChanged(int offsetY);
    }

    public PullBottomToBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Minimum upward move, in pixels, before a drag counts as a pull.
        touchSlop = configuration.getScaledTouchSlop();
    }

    public PullBottomToBackLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public void setCanPull(boolean value){
        canPull = value;
    }

    public void setOnPullBottomListener(PullBottomListener pullBottomListener) {
        this.pullBottomListener = pullBottomListener;
    }

    public void setOnVerticalScrollOffsetChangedListener(ScrollOffsetListener scrollOffsetListener) {
        this.scrollOffsetListener = scrollOffsetListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();

        // With no child, recyclerView stays null and isReady stays false, so the layout never
        // pulls.
        if (childCount == 0)
            return;

        if (childCount > 1)
            throw new IllegalStateException("PullBottomToBackLayout can host only one direct child");

        View childView = getChildAt(0);
        if (childView instanceof RecyclerView)
            recyclerView = (RecyclerView) childView;
        else
            throw new IllegalStateException("PullBottomToBackLayout can host only one RecyclerView child");

        // Inflated without a parent, so addView gives the footer this group's default layout
        // params.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.page_list_pull_up_to_back_footer, null);
        footerTipText = footerView.findViewById(R.id.footer_tip_text);
        footerGuideText = footerView.findViewById(R.id.footer_guide_text);

        addView(footerView);

        // No layout pass has run yet, so these coordinates are provisional; onLayout sets the real
        // position.
        footerView.layout(footerView.getLeft(),
                recyclerView.getBottom(),
                footerView.getRight(),
                recyclerView.getBottom() + footerView.getHeight());

        setupScrollListener();
    }

    private void setupScrollListener() {
        // Once the guide has been shown, no scroll listener is added and autoPullRunnable is never
        // posted.
        guideShown = isGuideShown();
        if (guideShown) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!guideShown && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Each time scrolling settles, the guide is scheduled 1300 ms later; any
                    // further scroll in between cancels it in onScrolled.
                    handler.postDelayed(autoPullRunnable, 1300);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                handler.removeCallbacks(autoPullRunnable);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for ( int i = 0 ; i < count ; i ++ ) {
            View child = getChildAt(i);
            // The footer is measured too, because onLayout sizes it from getMeasuredHeight.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
	    }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // On a size change the list fills the padded area, and the footer is placed just past the
        // bottom edge, hidden. For example, with height 1000, no padding and a 120 px footer, the
        // list spans 0..1000 and the footer 1000..1120.
        if (changed) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child == footerView) {
                    child.layout(getPaddingLeft(), bottom - top - getPaddingBottom(), right - left - getPaddingRight(), (bottom - top) + footerView.getMeasuredHeight() - getPaddingBottom());
                }
                else if (child == recyclerView) {
                    child.layout(getPaddingLeft(), getPaddingTop(), right - left - getPaddingRight(), bottom - top - getPaddingBottom());
                }
            }
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Re-laying each child at its current bounds keeps a pull offset intact across
                // layout passes without a size change.
                child.layout(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isReady()) {
            return super.onInterceptTouchEvent(ev);
        }

        // While a pull is active, no new pull is started here.
        if (pulling) {
            return super.onInterceptTouchEvent(ev);
        }

        // Consuming the touch keeps the list from scrolling under the guide animation.
        if (animatorSet != null && animatorSet.isRunning())
            return true;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) ev.getY();
                touchDownTime = System.currentTimeMillis();
                break;

            // lastTouchY stays at the touch-down point until a pull starts, so the slop is checked
            // against the whole move. With a slop of 16 px, moves from y=500 to 490 and then 484
            // (delta -16) start a pull.
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - lastTouchY;
                if (deltaY < 0 && isAtBottom(recyclerView) && Math.abs(deltaY) >= touchSlop) {
                    // Resetting to the current point makes onTouchEvent's first delta start here
                    // rather than at the touch-down point.
                    lastTouchY = (int) ev.getY();
                    pulling = true;
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * to determine the vertical scroll state of recyclerView.
     * @return true if the last item is completely visible and the list cannot scroll further down, false otherwise.
     */
    private boolean isAtBottom(RecyclerView recyclerView) {
        // A null layout manager counts as not at bottom; a manager that is not a
        // LinearLayoutManager fails this cast.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager == null)
            return false;

        int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        int visibleItemCount = linearLayoutManager.getChildCount();
        int totalItemCount = linearLayoutManager.getItemCount();

        // For example, with 20 items the last completely visible position must be at least 19 and
        // the list unable to scroll down; an empty list has no children and returns false.
        return visibleItemCount > 0 && lastVisibleItemPosition >= (totalItemCount - 1) && (!recyclerView.canScrollVertically(1));
    }

    /**
     * handle scrollable view drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isReady()) {
            return super.onTouchEvent(event);
        }

        if (!pulling) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Per-move delta, negative when moving up; e.g. from y=484 to y=470 it is -14.
                int deltaY = (int) (event.getY() - lastTouchY);
                lastTouchY = (int) event.getY();
                applyPullOffset(deltaY);
                dispatchScrollOffset();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both lift and cancel end the gesture through the same settle path.
                settlePull();
                break;
        }

        return super.onTouchEvent(event);
    }

    private void dispatchScrollOffset() {
        if (recyclerView != null && scrollOffsetListener != null) {
            // Pulling moves the list's top negative, so the reported offset grows with the pull;
            // e.g. a scroll offset of 2000 with top -60 reports 2060.
            int offset = recyclerView.computeVerticalScrollOffset() - recyclerView.getTop();
            if (lastOffset != offset) {
                scrollOffsetListener.onOffsetChanged(offset);
                lastOffset = offset;
            }
        }
    }

    /**
     * settle the pull bottom down event.
     */
    private void settlePull() {
        if (recyclerView == null){
            return;
        }

        // 检验本次事件起点是否为pull to back事件
        if (!pulling && getHeight() - recyclerView.getBottom() == 0) {
            return;
        }

        // The pull distance is endY - startY. For example, height 1000 and list bottom 880 give
        // 120 px, which must exceed 75 dp and come at least 160 ms after touch-down to trigger the
        // listener.
        int startY = recyclerView.getBottom();
        int endY = getHeight();

        long duration = System.currentTimeMillis() - touchDownTime;

        if (pullBottomListener != null && endY - startY > DensityUtil.dp2px(75f) && duration >= 160) {
            // On this path the views keep their pulled position and pulling stays true.
            pullBottomListener.onPullBottom();
            return;
        }

        // Moves the list bottom back to the container height over 300 ms. Each frame shifts the
        // list's top by the same delta, so its height is kept, and the footer follows directly
        // below.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startY, endY);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                int tempHeight = (int) animation.getAnimatedValue();
                int deltaBottom = tempHeight - recyclerView.getBottom();
                recyclerView.layout(recyclerView.getLeft(),
                        recyclerView.getTop() + deltaBottom,
                        recyclerView.getRight(),
                        tempHeight);

                footerView.layout(footerView.getLeft(),
                        tempHeight,
                        footerView.getRight(),
                        tempHeight + footerView.getHeight());

                dispatchScrollOffset();
                // The final frame yields exactly endY, so pulling is cleared only once the list is
                // back at rest.
                if (tempHeight == endY) {
                    pulling = false;
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * apply pull-to-back distance according to deltaY.
     */
    private void applyPullOffset(int deltaY) {

        // A zero delta, including moves that the int conversion truncates to zero, changes
        // nothing.
        if (!isReady() || deltaY == 0)
            return;

        int drivedDeltaY = dampenDelta(deltaY);

        int newTop = recyclerView.getTop() + drivedDeltaY;

        // A positive top would push the list below its rest position, so downward drags stop short
        // there. For example, top -10 with a dampened delta of +12 gives newTop 2, which is
        // ignored.
        if (newTop > 0) {
            return;
        }
        int newBottom = recyclerView.getBottom() + drivedDeltaY;
        recyclerView.layout(recyclerView.getLeft(), newTop, recyclerView.getRight(), newBottom);
        if (drivedDeltaY < 0) {
            // Scrolling forward by a full height keeps the list's content at its end, with the
            // last item in view while it is lifted.
            recyclerView.scrollBy(0, getHeight());
        }
        footerView.layout(footerView.getLeft(), newBottom, footerView.getRight(), newBottom + footerView.getHeight());

        Drawable drawable;
        // The same 75 dp threshold as settlePull, so the footer shows the release prompt once a
        // release would close the page, apart from the 160 ms minimum.
        if (getHeight() - newBottom > DensityUtil.dp2px(75f)) {
            drawable = getResources().getDrawable(R.drawable.pull_bottom_back_close);
            footerTipText.setText("释放关闭当前页");
        } else {
            drawable = getResources().getDrawable(R.drawable.pull_bottom_back_pre);
            footerTipText.setText("上滑关闭当前页");
        }
        // setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        footerTipText.setCompoundDrawables(drawable, null, null, null);
    }

    private int dampenDelta(int delta) {
        // The damping ratio drops as the pull passes one and then two footer heights. With a 120
        // px footer, a -20 delta becomes -12 up to 120 px, -8 below 240 px, and -6 beyond; the int
        // cast truncates toward zero, so a -1 delta moves nothing.
        int pullOffset = getHeight() - recyclerView.getBottom();
        int pullThrehod = footerView.getHeight();
        double ratio;
        if (pullOffset <= pullThrehod) {
            ratio = 0.6;
        } else if (pullOffset < pullThrehod * 2) {
            ratio = 0.4;
        } else {
            ratio = 0.3;
        }
        return (int) (delta * ratio);
    }

    /**
     * execute a guide animation.
     * @return true if the animation is indeed played, otherwise false.
     */
    public boolean autoPull() {
        // A destroyed host activity returns false, leaving guideShown false for a later retry.
        if (ViewUtils.isActivityDestroyed(VideoUtils.asActivityFromThemeWrapper(getContext()))) {
            return false;
        }
        // Plays only when no pull is in progress, the list is at rest height and it shows its last
        // item.
        if (isReady() && !pulling && getHeight() - recyclerView.getBottom() == 0 && isAtBottom(recyclerView)) {
            footerGuideText.setVisibility(View.VISIBLE);
            footerTipText.setVisibility(View.INVISIBLE);

            recyclerView.stopScroll();

            int endY = getHeight();
            // The guide reveals 55 dp of footer.
            int startY = getHeight() - DensityUtil.dp2px(55f);
            ValueAnimator pullAnim = ValueAnimator.ofInt(endY, startY);
            pullAnim.setDuration(300);
            pullAnim.setInterpolator(new AccelerateInterpolator());
            pullAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int tempHeight = (int) animation.getAnimatedValue();
                    // Scrolls this layout's own content instead of re-laying the list, so scrollY
                    // goes from 0 to 55 dp and uncovers the footer.
                    scrollTo(0, getHeight() - tempHeight);
                }
            });
            ValueAnimator restoreAnim = ValueAnimator.ofInt(startY, endY);
            restoreAnim.setDuration(300);
            restoreAnim.setInterpolator(new AccelerateInterpolator());
            restoreAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int tempHeight = (int) animation.getAnimatedValue();
                    scrollTo(0, getHeight() - tempHeight);
                    // On the final frame the scroll is back to 0, and the guide text gives way to
                    // the normal tip.
                    if (tempHeight == endY) {
                        footerGuideText.setVisibility(View.INVISIBLE);
                        footerTipText.setVisibility(View.VISIBLE);
                    }
                }
            });
            animatorSet = new AnimatorSet();
            // restoreAnim starts only after both pullAnim (300 ms) and a 1500 ms delay, counted
            // from the set's start, have finished.
            animatorSet.play(restoreAnim).after(1500).after(pullAnim);
            animatorSet.start();
            return true;
        }

        return false;
    }

    /**
     * determine whether the scroll guide has ever been shown.
     */
    private boolean isGuideShown() {
        // Persisted flag, so the guide survives recreation of the view.
        return AppSettings.isPullBottomToBack(getContext());
    }

    private boolean isReady() {
        // canPull plus every view set up in onFinishInflate; every touch and animation path checks
        // this first.
        return canPull && recyclerView != null && footerView != null && footerTipText != null && footerGuideText != null;
    }
}
