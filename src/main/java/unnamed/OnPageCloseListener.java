package unnamed;

/**
 * A page that closes on a horizontal fling: the fling detector's swipe direction (2 for a swipe
 * to the right, 1 to the left) comes in as the close type.
 */
public interface OnPageCloseListener extends SwipeCallback {

    void onPageClose(int closeType);

    @Override
    default void onSwipe(int direction) {
        onPageClose(direction);
    }
}
