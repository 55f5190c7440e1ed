package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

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

    // ---- generated members
    public static unnamed.SwipeBackHelper attach(android.app.Activity arg0) {
        return null;
    }

    public static unnamed.SwipeBackHelper b(com.tortemex.news2.usercenter.activity.UserCommentsMainActivity arg0) {
        return null;
    }

    public static unnamed.SwipeBackHelper create(Object arg0) {
        return null;
    }

    public Object onTouchEvent(android.view.MotionEvent arg0) {
        return null;
    }
}
