package com.tortemex.news2.view.cardview.internal;

import com.tortemex.news2.view.cardview.Direction;

/**
 * Where the card stack stands: which card is on top, how far the top card is moved from the
 * centre, and what is moving it.
 */
public class CardStackState {

    public enum Status {
        Idle,
        Dragging,
        ManualSwipeAnimating,
        ManualCancelAnimating,
        AutomaticSwipeAnimating,
        RewindAnimating;

        public boolean isSwipeAnimating() {
            return this == ManualSwipeAnimating || this == AutomaticSwipeAnimating;
        }

        public boolean isAnimating() {
            return this != Idle && this != Dragging;
        }
    }

    public Status status = Status.Idle;
    public int width;
    public int height;
    /** The top card's offset from the centre, in pixels. */
    public int dx;
    public int dy;
    public int topPosition;
    /** The position the stack is heading for: the next card after a swipe. */
    public int targetPosition;
    /** Where the running animation brings the top card. */
    public int targetDx;
    public int targetDy;

    /**
     * The side the top card is moved toward: the axis it has moved furthest along relative to the
     * card's size.
     */
    public Direction getDirection() {
        float xRatio = width > 0 ? Math.abs(dx) / (float) width : 0f;
        float yRatio = height > 0 ? Math.abs(dy) / (float) height : 0f;
        if (xRatio >= yRatio) {
            return dx < 0 ? Direction.Left : Direction.Right;
        }
        return dy < 0 ? Direction.Top : Direction.Bottom;
    }

    /**
     * How far the top card is moved, from 0 at the centre to 1 at half its size or more.
     */
    public float getRatio() {
        float xRatio = width > 0 ? Math.abs(dx) * 2f / width : 0f;
        float yRatio = height > 0 ? Math.abs(dy) * 2f / height : 0f;
        return Math.min(1f, Math.max(xRatio, yRatio));
    }

    public boolean isAtTarget() {
        return dx == targetDx && dy == targetDy;
    }
}
