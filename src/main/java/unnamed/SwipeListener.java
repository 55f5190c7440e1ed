package unnamed;

import android.view.View;

import com.tortemex.news2.view.cardview.Direction;

/**
 * Told by the card stack's layout manager what happens to its top card.
 */
public interface SwipeListener {

    /** The top card is being moved toward a side; ratio runs from 0 (centre) to 1 (threshold passed far). */
    void onCardSwiping(Direction direction, float ratio);

    /** The top card has left the stack by the given side; the next card is now on top. */
    void onCardSwiped(Direction direction);

    /** A rewind has finished: the card swiped last is back on top. */
    void onAllCardsSwiped();

    /** A drag that did not go far or fast enough has ended with the card back in the centre. */
    void onCardRewound();

    /** The card at this position has come to the top of the stack and is shown. */
    void onCardDragged(View view, int position);

    /** The card at this position is leaving the top of the stack. */
    void onCardReleased(View view, int position);
}
