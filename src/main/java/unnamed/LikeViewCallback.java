package unnamed;

/** What the like touch manager tells a like button: its gestures and when the overlay may attach. */
public interface LikeViewCallback {

    /** The button is laid out and can attach its super-like overlay. */
    void onLayoutReady();

    void onSingleClick();

    void onComboClick();

    void onLongPress();

    /** The finger is up; parents may intercept touches again. */
    void onTouchRelease();
}
