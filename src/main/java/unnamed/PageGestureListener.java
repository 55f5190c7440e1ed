package unnamed;

/** Told of a page gesture that PageGestureHelper recognised (2: a swipe to the right, going back). */
public interface PageGestureListener {
    void onGesture(int code);
}
