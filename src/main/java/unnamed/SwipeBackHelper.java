package unnamed;

public class SwipeBackHelper {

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
