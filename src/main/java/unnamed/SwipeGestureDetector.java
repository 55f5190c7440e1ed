/*
 * Turns fling gestures into horizontal swipe callbacks, reporting 2 when the finger moved right
 * and 1 when it moved left. Two factories choose between a strict listener and one that also
 * accepts slow but long, nearly flat flings. Both return false, leaving the event unconsumed, when
 * the fling does not qualify, the start event is null or there is no callback.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureDetector extends GestureDetector {


    public static SwipeGestureDetector createFlingDetector(SwipeCallback callback) {
        return new SwipeGestureDetector(new FlingListener(callback));
    }

    public static SwipeGestureDetector createVelocityDetector(SwipeCallback callback) {
        return new SwipeGestureDetector(new VelocitySwipeListener(callback));
    }

    private SwipeGestureDetector(OnGestureListener listener) {
        super(listener);
    }

    static final class FlingListener extends SimpleOnGestureListener {

        private SwipeCallback callback;

        public FlingListener(SwipeCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            if (e1 != null && callback != null) {

                final int figX = (int) (e2.getX() - e1.getX());

                // A fling needs a horizontal speed of at least 1000, at least 100 pixels of
                // horizontal travel, and horizontal travel at least twice the vertical: dx 150
                // with dy 60 passes, while dx 150 with dy 80 fails.
                if (Math.abs(velocityX) < 1000
                        || Math.abs(figX) < 100
                        || Math.abs(figX) < Math.abs(e1.getY() - e2.getY()) * 2) {
                    return false;
                }

                if (figX >= 100) {
                    callback.onSwipe(2);
                    return true;
                } else if (figX <= -100) {
                    callback.onSwipe(1);
                    return true;
                }
            }
            return false;
        }
    }

    final static class VelocitySwipeListener extends SimpleOnGestureListener {

        private SwipeCallback callback;

        public VelocitySwipeListener(SwipeCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            if (e1 != null && callback != null) {

                final int figX = (int) (e2.getX() - e1.getX());

                // A fling with no horizontal speed is rejected before the speed ratio is taken.
                if (velocityX == 0) {
                    return false;
                }

                // nearly horizontal fling over a long distance
                if ((Math.abs(velocityY) / Math.abs(velocityX)) < 0.27F && Math.abs(figX) > 200) {
                    // This branch needs more than 200 pixels of horizontal travel, so one of these
                    // calls always fires; for example, vx 500 and vy 100 give a ratio of 0.2, and
                    // dx −250 reports 1 even though the speed is under 1000.
                    if (figX >= 100) {
                        callback.onSwipe(2);
                    } else if (figX <= -100) {
                        callback.onSwipe(1);
                    }

                    return true;
                }

                if (Math.abs(velocityX) < 1000
                        || Math.abs(figX) < 100
                        || Math.abs(figX) < Math.abs(e1.getY() - e2.getY()) * 2) {
                    return false;
                }

                if (figX >= 100) {
                    callback.onSwipe(2);
                    return true;
                } else if (figX <= -100) {
                    callback.onSwipe(1);
                    return true;
                }
            }
            return false;
        }
    }

}
