/*
 * Receives a horizontal swipe as an int direction code.
 */
package unnamed;

public interface SwipeCallback {
    void onSwipe(int direction);
}
