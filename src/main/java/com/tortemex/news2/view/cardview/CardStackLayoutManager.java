package com.tortemex.news2.view.cardview;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.view.cardview.internal.CardStackSmoothScroller;
import com.tortemex.news2.view.cardview.internal.CardStackState;

import java.util.List;

import unnamed.AccelerateSwipeConfig;
import unnamed.CardStackOptions;
import unnamed.DecelerateSwipeConfig;
import unnamed.SwipeListener;

/**
 * Lays the adapter's items out as a stack of cards: the top card in full, a few cards under it
 * smaller and offset toward the stack side. Scrolling the RecyclerView moves the top card; a card
 * moved off the stack makes the next one the top card.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    private final Context context;
    private final SwipeListener listener;
    private final CardStackOptions options = new CardStackOptions();
    private final CardStackState state = new CardStackState();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AccelerateSwipeConfig swipeConfig = new AccelerateSwipeConfig.AccelerateSwipeConfigBuilder().build();
    /** The last position reported as shown on top; a card is reported once each time it comes up. */
    private int shownPosition = RecyclerView.NO_POSITION;

    public CardStackLayoutManager(Context context, SwipeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State layoutState) {
        update(recycler);
    }

    @Override
    public boolean canScrollHorizontally() {
        return options.swipeableMethod.canSwipe() && options.canScrollHorizontal;
    }

    @Override
    public boolean canScrollVertically() {
        return options.swipeableMethod.canSwipe() && options.canScrollVertical;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State layoutState) {
        if (!moveTopCard()) {
            return 0;
        }
        state.dx -= dx;
        afterMove(recycler);
        return dx;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State layoutState) {
        if (!moveTopCard()) {
            return 0;
        }
        state.dy -= dy;
        afterMove(recycler);
        return dy;
    }

    /**
     * A finger moves the top card only while dragging is allowed; an animation always moves it.
     */
    private boolean moveTopCard() {
        if (state.topPosition >= getItemCount()) {
            return false;
        }
        if (state.status == CardStackState.Status.Dragging) {
            return options.swipeableMethod.canSwipeManually();
        }
        return state.status.isAnimating();
    }

    private void afterMove(RecyclerView.Recycler recycler) {
        if (state.status.isAnimating() && state.isAtTarget()) {
            finishAnimation();
            return;
        }
        update(recycler);
        if (state.status == CardStackState.Status.Dragging && listener != null) {
            listener.onCardSwiping(state.getDirection(), state.getRatio());
        }
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // A finger on the stack takes the top card over, also in the middle of an animation.
        if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING && options.swipeableMethod.canSwipeManually()
                && state.status != CardStackState.Status.RewindAnimating) {
            state.status = CardStackState.Status.Dragging;
        }
    }

    /**
     * swipe() asks for the card after the top one, rewind() for the one before it.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State layoutState, int position) {
        if (state.status.isAnimating() || !options.swipeableMethod.canSwipeAutomatically()) {
            return;
        }
        if (position == state.topPosition + 1 && state.topPosition < getItemCount()) {
            CardStackSmoothScroller scroller = new CardStackSmoothScroller(CardStackSmoothScroller.ScrollType.AutomaticSwipe, this);
            scroller.setTargetPosition(state.topPosition);
            startSmoothScroll(scroller);
        } else if (position >= 0 && position < state.topPosition) {
            CardStackSmoothScroller scroller = new CardStackSmoothScroller(CardStackSmoothScroller.ScrollType.AutomaticRewind, this);
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }

    /**
     * Cards removed before the top card keep the same card on top.
     */
    @Override
    public void onItemsRemoved(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        if (positionStart < state.topPosition) {
            int shift = Math.min(itemCount, state.topPosition - positionStart);
            state.topPosition -= shift;
            if (shownPosition != RecyclerView.NO_POSITION && positionStart < shownPosition) {
                shownPosition -= Math.min(itemCount, shownPosition - positionStart);
            }
        }
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position > getItemCount()) {
            return;
        }
        state.topPosition = position;
        requestLayout();
    }

    @Nullable
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return new PointF(0f, 0f);
    }

    /**
     * Starts a rewind: the card at the position becomes the top card again, placed off the side
     * the rewind comes from.
     */
    public void prepareRewind(int position) {
        state.topPosition = position;
        Direction from = options.rewindAnimation.getDirection();
        state.status = CardStackState.Status.RewindAnimating;
        state.dx = from == Direction.Left ? -2 * state.width : from == Direction.Right ? 2 * state.width : 0;
        state.dy = from == Direction.Top ? -2 * state.height : from == Direction.Bottom ? 2 * state.height : 0;
        state.targetDx = 0;
        state.targetDy = 0;
        requestLayout();
    }

    /**
     * Sets where a swipe takes the top card: off the given side, or, with no side given, further
     * along the way it was dragged.
     */
    public void prepareSwipe(@Nullable Direction direction, CardStackState.Status status) {
        state.status = status;
        state.targetPosition = state.topPosition + 1;
        if (direction == null && (state.dx != 0 || state.dy != 0)) {
            float xRatio = state.width > 0 ? Math.abs(state.dx) / (float) state.width : 0f;
            float yRatio = state.height > 0 ? Math.abs(state.dy) / (float) state.height : 0f;
            float factor = 2f / Math.max(xRatio, yRatio);
            state.targetDx = (int) (state.dx * factor);
            state.targetDy = (int) (state.dy * factor);
            return;
        }
        Direction side = direction != null ? direction : Direction.Right;
        state.targetDx = side == Direction.Left ? -2 * state.width : side == Direction.Right ? 2 * state.width : state.dx;
        state.targetDy = side == Direction.Top ? -2 * state.height : side == Direction.Bottom ? 2 * state.height : state.dy;
    }

    /**
     * Ends the running animation: a swiped card leaves the stack, a cancelled or rewound card
     * rests in the centre.
     */
    public void finishAnimation() {
        CardStackState.Status status = state.status;
        if (status.isSwipeAnimating()) {
            Direction direction = state.getDirection();
            if (listener != null) {
                listener.onCardReleased(getTopView(), state.topPosition);
            }
            state.topPosition++;
            resetTopCard();
            if (listener != null) {
                listener.onCardSwiped(direction);
            }
        } else if (status == CardStackState.Status.ManualCancelAnimating) {
            resetTopCard();
            if (listener != null) {
                listener.onCardRewound();
            }
        } else if (status == CardStackState.Status.RewindAnimating) {
            resetTopCard();
            if (listener != null) {
                listener.onAllCardsSwiped();
            }
        }
    }

    private void resetTopCard() {
        state.dx = 0;
        state.dy = 0;
        state.targetDx = 0;
        state.targetDy = 0;
        state.status = CardStackState.Status.Idle;
        requestLayout();
    }

    /**
     * Lays out the visible cards from the bottom one up, so the top card is drawn last.
     */
    private void update(RecyclerView.Recycler recycler) {
        state.width = getWidth();
        state.height = getHeight();
        if (state.topPosition > getItemCount()) {
            state.topPosition = getItemCount();
        }
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        int last = Math.min(state.topPosition + options.visibleCount, getItemCount()) - 1;
        float ratio = state.status == CardStackState.Status.Idle ? 0f : state.getRatio();
        float density = context.getResources().getDisplayMetrics().density;
        for (int position = last; position >= state.topPosition; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, left, top, right, bottom);
            int index = position - state.topPosition;
            if (index == 0) {
                view.setTranslationX(state.dx);
                view.setTranslationY(state.dy);
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setRotation(state.width > 0 ? options.maxDegree * state.dx / state.width : 0f);
            } else {
                // Each card under the top one moves up to the place of the card above it as the
                // top card is moved away.
                float from = index;
                float to = index - 1;
                float place = index == options.visibleCount - 1 ? from : from + (to - from) * ratio;
                float scale = 1f - place * (1f - options.scaleInterval);
                float offset = place * options.translationInterval * density;
                view.setTranslationX(0f);
                view.setTranslationY(options.stackFrom == StackFrom.Bottom ? offset : options.stackFrom == StackFrom.Top ? -offset : 0f);
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotation(0f);
            }
        }
        reportShown();
    }

    /**
     * Reports the top card once it rests in the centre, after the layout pass.
     */
    private void reportShown() {
        final int position = state.topPosition;
        if (state.status != CardStackState.Status.Idle || position >= getItemCount() || position == shownPosition) {
            return;
        }
        shownPosition = position;
        handler.post(() -> {
            View view = findViewByPosition(position);
            if (listener != null && view != null) {
                listener.onCardDragged(view, position);
            }
        });
    }

    @Nullable
    public View getTopView() {
        return findViewByPosition(state.topPosition);
    }

    public int getTopPosition() {
        return state.topPosition;
    }

    @NonNull
    public CardStackOptions getCardStackOptions() {
        return options;
    }

    @NonNull
    public CardStackState getCardStackState() {
        return state;
    }

    public AccelerateSwipeConfig getSwipeConfig() {
        return swipeConfig;
    }

    /** The duration and speed curve of the next swipe that finishes a drag. */
    public void setSwipeConfig(AccelerateSwipeConfig swipeConfig) {
        this.swipeConfig = swipeConfig;
    }

    public void setStackFrom(StackFrom stackFrom) {
        options.stackFrom = stackFrom;
    }

    public void setVisibleCount(int visibleCount) {
        options.visibleCount = visibleCount;
    }

    public void setScaleInterval(float scaleInterval) {
        options.scaleInterval = scaleInterval;
    }

    public void setSwipeThreshold(float swipeThreshold) {
        options.swipeThresholdRatio = swipeThreshold;
    }

    public void setMaxDegree(float maxDegree) {
        options.maxDegree = maxDegree;
    }

    public void setTranslationInterval(float translationInterval) {
        options.translationInterval = translationInterval;
    }

    public void setDirections(List<Direction> directions) {
        options.swipeDirections = directions;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        options.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        options.canScrollVertical = canScrollVertical;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        options.swipeableMethod = swipeableMethod;
    }

    public void setSwipeAnimationSetting(AccelerateSwipeConfig swipeAnimationSetting) {
        options.rightAnimation = swipeAnimationSetting;
    }

    public void setRewindAnimationSetting(DecelerateSwipeConfig rewindAnimationSetting) {
        options.rewindAnimation = rewindAnimationSetting;
    }
}
