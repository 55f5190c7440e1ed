package unnamed;

import android.app.Activity;
import android.widget.TextView;

/**
 * Restyles a result title as read (the grey of visited items), posted once the list has taken the
 * click.
 */
public class DelayedViewRunnable implements Runnable {

    static final int READ_COLOR = 0xFF868686;

    private final Activity activity;
    private final TextView titleView;

    public DelayedViewRunnable(Activity activity, TextView titleView) {
        this.activity = activity;
        this.titleView = titleView;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || titleView == null) {
            return;
        }
        titleView.setTextColor(READ_COLOR);
    }
}
