package com.tortemex.news2.view.cardview.internal;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.view.cardview.CardStackLayoutManager;
import com.tortemex.news2.view.cardview.Duration;

/**
 * Moves the top card by scrolling the RecyclerView: off the stack for a swipe, back to the centre
 * after a short drag, or in from the side for a rewind.
 */
public class CardStackSmoothScroller extends RecyclerView.SmoothScroller {

    public enum ScrollType {
        AutomaticSwipe,
        AutomaticRewind,
        ManualSwipe,
        ManualCancel
    }

    private final ScrollType type;
    private final CardStackLayoutManager manager;

    public CardStackSmoothScroller(ScrollType type, CardStackLayoutManager manager) {
        this.type = type;
        this.manager = manager;
    }

    @Override
    protected void onStart() {
        if (type == ScrollType.AutomaticRewind) {
            manager.prepareRewind(getTargetPosition());
        }
    }

    /**
     * Only a rewind looks for a card that is not laid out: the stack jumps back to it, and it is
     * drawn off to the side the rewind comes in from.
     */
    @Override
    protected void onSeekTargetStep(int dx, int dy, @NonNull RecyclerView.State state, @NonNull Action action) {
        if (type == ScrollType.AutomaticRewind) {
            action.jumpTo(getTargetPosition());
        }
    }

    @Override
    protected void onTargetFound(@NonNull View targetView, @NonNull RecyclerView.State state, @NonNull Action action) {
        CardStackState cardState = manager.getCardStackState();
        int duration;
        android.view.animation.Interpolator interpolator;
        switch (type) {
            case AutomaticSwipe:
                manager.prepareSwipe(manager.getCardStackOptions().rightAnimation.getDirection(), CardStackState.Status.AutomaticSwipeAnimating);
                duration = manager.getCardStackOptions().rightAnimation.getDuration();
                interpolator = manager.getCardStackOptions().rightAnimation.getInterpolator();
                break;
            case ManualSwipe:
                manager.prepareSwipe(null, CardStackState.Status.ManualSwipeAnimating);
                duration = manager.getSwipeConfig().getDuration();
                interpolator = manager.getSwipeConfig().getInterpolator();
                break;
            case ManualCancel:
                cardState.status = CardStackState.Status.ManualCancelAnimating;
                cardState.targetDx = 0;
                cardState.targetDy = 0;
                duration = Duration.Normal.duration;
                interpolator = new DecelerateInterpolator();
                break;
            case AutomaticRewind:
            default:
                cardState.targetDx = 0;
                cardState.targetDy = 0;
                duration = manager.getCardStackOptions().rewindAnimation.getDuration();
                interpolator = manager.getCardStackOptions().rewindAnimation.getInterpolator();
                break;
        }
        if (cardState.isAtTarget()) {
            manager.finishAnimation();
            return;
        }
        // Scrolling by a positive amount moves the card toward negative offsets, so the scroll is
        // the card's offset minus where it must end up.
        action.update(cardState.dx - cardState.targetDx, cardState.dy - cardState.targetDy, duration, interpolator);
    }

    @Override
    protected void onStop() {
    }
}
