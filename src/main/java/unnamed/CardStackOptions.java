package unnamed;

import com.tortemex.news2.view.cardview.Direction;
import com.tortemex.news2.view.cardview.StackFrom;
import com.tortemex.news2.view.cardview.SwipeableMethod;

import java.util.List;

/**
 * The settings of a card stack: how the cards under the top one are drawn, how far a card must be
 * dragged to leave, which sides it may leave by, and the swipe and rewind animations.
 */
public class CardStackOptions {
    public StackFrom stackFrom = StackFrom.None;
    /** How many cards are drawn, the top one included. */
    public int visibleCount = 3;
    /** Size of each card under the top one relative to the card above it. */
    public float scaleInterval = 0.95f;
    /** Offset, in dp, of each card under the top one from the card above it. */
    public float translationInterval = 8f;
    /** Part of the card's width or height it must be dragged past to leave on release. */
    public float swipeThresholdRatio = 0.3f;
    /** Rotation of the top card, in degrees, when dragged one whole width sideways. */
    public float maxDegree = 20f;
    public List<Direction> swipeDirections = Direction.FREEDOM;
    public boolean canScrollHorizontal = true;
    public boolean canScrollVertical = true;
    public SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    /** The animation of a card swiped off the stack. */
    public AccelerateSwipeConfig rightAnimation = new AccelerateSwipeConfig.AccelerateSwipeConfigBuilder().build();
    /** The animation of a card brought back by a rewind. */
    public DecelerateSwipeConfig rewindAnimation = new DecelerateSwipeConfig.DecelerateSwipeConfigBuilder().build();
}
