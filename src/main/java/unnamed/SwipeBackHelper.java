package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;

import com.tortemex.news2.widget.back.SwipeBackLayout;

/**
 * Lets an activity be swiped away: init() makes the window see-through (so the page below shows
 * while the content is dragged) and creates the SwipeBackLayout; onPostCreate() moves the
 * activity's content into it, which finishes the activity once the content was swiped off.
 */
public class SwipeBackHelper {

    private Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackground(null);
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        swipeBackLayout.attachToActivity(activity);
    }

    private SwipeGestureDetector flingDetector;

    /**
     * A fling detector for a page that closes on a horizontal swipe: the owner hears the swipe
     * when it is a SwipeCallback (an OnPageCloseListener among them); any other activity is
     * finished by a swipe to the right.
     */
    public static SwipeBackHelper create(Object owner) {
        Activity activity = owner instanceof Activity ? (Activity) owner : null;
        SwipeCallback callback;
        if (owner instanceof SwipeCallback) {
            callback = (SwipeCallback) owner;
        } else if (activity != null) {
            callback = direction -> {
                if (direction == 2) {
                    activity.finish();
                }
            };
        } else {
            callback = null;
        }
        SwipeBackHelper helper = new SwipeBackHelper(activity);
        helper.flingDetector = SwipeGestureDetector.createFlingDetector(callback);
        return helper;
    }

    public static SwipeBackHelper attach(Activity activity) {
        return create(activity);
    }

    /** True when the event ended a fling that the owner took. */
    public boolean onTouchEvent(MotionEvent event) {
        return flingDetector != null && flingDetector.onTouchEvent(event);
    }
}
