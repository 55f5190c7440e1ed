/*
 * Decides where the top card of a card stack goes when the user lets go of it, by extending
 * RecyclerView's SnapHelper. On a fling the RecyclerView calls findTargetSnapPosition, which
 * records the fling speed. When scrolling settles it calls findSnapView, which returns the top
 * card only if it has been dragged off its rest position. It then calls
 * calculateDistanceToFinalSnap, which either swipes the card away or springs it back, using the
 * stored speed and how far the card was dragged.
 */
package com.tortemex.news2.view.cardview.internal;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.tortemex.news2.view.cardview.CardStackLayoutManager;
import com.tortemex.news2.view.cardview.Duration;

import unnamed.AccelerateSwipeConfig;
import unnamed.CardStackOptions;

public class CardStackSnapHelper extends SnapHelper {

    /**
     * Absolute fling speeds from the last findTargetSnapPosition call, read later when picking the
     * swipe duration.
     */
    private int velocityX = 0, velocityY = 0;

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (layoutManager instanceof CardStackLayoutManager) {
            CardStackLayoutManager manager = (CardStackLayoutManager) layoutManager;
            View topView = manager.findViewByPosition(manager.getTopPosition());
            if (null != topView) {
                // Translations are cast to int, so a card dragged by less than one pixel counts as
                // not moved and nothing happens.
                int x = (int) targetView.getTranslationX();
                int y = (int) targetView.getTranslationY();
                if (0 != x || 0 != y) {
                    CardStackOptions options = manager.getCardStackOptions();
                    float xRatio = (float) Math.abs(x) / (float) targetView.getWidth();
                    float yRatio = (float) Math.abs(y) / (float) targetView.getHeight();
                    // The faster of the two axis speeds sets the animation speed.
                    Duration duration = Duration.fromVelocity(velocityY < velocityX ? velocityX : velocityY);

                    // A card is swiped away if the fling was fast or it was dragged past the
                    // threshold on either axis; for example, with a width of 1000, a translationX
                    // of 400 and a threshold of 0.3, xRatio is 0.4 and the card goes.
                    if (duration == Duration.Fast || options.swipeThresholdRatio < xRatio || options.swipeThresholdRatio < yRatio) {
                        CardStackState state = manager.getCardStackState();
                        // The drag direction must be one of the allowed swipe directions;
                        // otherwise the card springs back even after a fast fling.
                        if (options.swipeDirections.contains(state.getDirection())) {
                            state.targetPosition = state.topPosition + 1;
                            AccelerateSwipeConfig swipeConfig = new AccelerateSwipeConfig.AccelerateSwipeConfigBuilder()
                                    .setDirection(options.rightAnimation.getDirection())
                                    .setDuration(duration.duration)
                                    .setInterpolator(options.rightAnimation.getInterpolator())
                                    .build();
                            manager.setSwipeConfig(swipeConfig);
                            // Cleared here so a later release without a fling does not reuse this
                            // speed.
                            velocityX = 0;
                            velocityY = 0;
                            CardStackSmoothScroller scroller = new CardStackSmoothScroller(CardStackSmoothScroller.ScrollType.ManualSwipe, manager);
                            scroller.setTargetPosition(manager.getTopPosition());
                            manager.startSmoothScroll(scroller);
                        } else {
                            // Direction not allowed: the card animates back to its rest position.
                            CardStackSmoothScroller scroller = new CardStackSmoothScroller(CardStackSmoothScroller.ScrollType.ManualCancel, manager);
                            scroller.setTargetPosition(manager.getTopPosition());
                            manager.startSmoothScroll(scroller);
                        }
                    } else {
                        CardStackSmoothScroller scroller = new CardStackSmoothScroller(CardStackSmoothScroller.ScrollType.ManualCancel, manager);
                        scroller.setTargetPosition(manager.getTopPosition());
                        manager.startSmoothScroll(scroller);
                    }
                }
            }
        }
        // Always returns zero distance, so SnapHelper never scrolls the RecyclerView itself; the
        // movement comes only from the smooth scrollers started above.
        return new int[2];
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof CardStackLayoutManager) {
            CardStackLayoutManager manager = (CardStackLayoutManager) layoutManager;
            View topView = manager.findViewByPosition(manager.getTopPosition());
            if (null != topView) {
                int x = (int) topView.getTranslationX();
                int y = (int) topView.getTranslationY();
                // Returning null tells SnapHelper that no snap is needed, which skips
                // calculateDistanceToFinalSnap for a card at rest.
                if (0 == x && 0 == y) {
                    return null;
                } else {
                    return topView;
                }
            }
        }
        return null;
    }


    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        this.velocityX = Math.abs(velocityX);
        this.velocityY = Math.abs(velocityY);
        return layoutManager instanceof CardStackLayoutManager ? ((CardStackLayoutManager) layoutManager).getTopPosition() : RecyclerView.NO_POSITION;
    }
}
