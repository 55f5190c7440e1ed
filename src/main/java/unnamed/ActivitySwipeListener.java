package unnamed;

import android.app.Activity;

import com.tortemex.news2.widget.back.SwipeBackLayout;

/** Closes the activity once its content was swiped all the way off, without a closing animation. */
public class ActivitySwipeListener implements SwipeBackLayout.SwipeFinishListener {

    private final Activity activity;

    public ActivitySwipeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipeFinished() {
        if (!activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
