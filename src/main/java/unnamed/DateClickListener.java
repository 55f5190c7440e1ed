package unnamed;

import android.view.View;

import com.tortemex.news2.activity.ImportantNews24HActivity;

/** The 24-hour news page's date button: back to today, or today loaded again when it is shown. */
public class DateClickListener implements View.OnClickListener {

    private final ImportantNews24HActivity activity;

    public DateClickListener(ImportantNews24HActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ImportantNews24HActivity.isTodaySelected(activity)) {
            ImportantNews24HActivity.reloadCurrentDay(activity);
        } else {
            activity.onDateSelected(0);
        }
    }
}
