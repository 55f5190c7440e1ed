package unnamed;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Recognises a page's horizontal flings: a fling to the right, clearly more sideways than
 * vertical, is gesture 2 (back), one to the left gesture 1; the listener is told the code.
 */
public class PageGestureHelper extends GestureDetector.SimpleOnGestureListener {
    public static final int GESTURE_LEFT = 1;
    public static final int GESTURE_RIGHT = 2;
    private final GestureDetector detector;
    private final float minDistance;
    private PageGestureListener listener;

    public PageGestureHelper(Activity activity) {
        detector = new GestureDetector(activity, this);
        minDistance = 100 * activity.getResources().getDisplayMetrics().density;
    }

    public void setListener(PageGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || listener == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dx) < minDistance || Math.abs(dx) < 2 * Math.abs(dy)) {
            return false;
        }
        listener.onGesture(dx > 0 ? GESTURE_RIGHT : GESTURE_LEFT);
        return true;
    }
}
