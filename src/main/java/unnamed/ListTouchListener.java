package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tortemex.news2.activity.ImportantNews24HActivity;

/** The 24-hour news list's touches: keeps where the finger went down; the list handles the touch. */
public class ListTouchListener implements View.OnTouchListener {

    private final ImportantNews24HActivity activity;

    public ListTouchListener(ImportantNews24HActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ImportantNews24HActivity.setTouchY(activity, event.getY());
        }
        return false;
    }
}
