package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

/**
 * The click on a guide page: runs the given step, or else closes the guide's activity so the app
 * behind it shows.
 */
public class GuideClickListener implements View.OnClickListener {

    private final Fragment fragment;
    private final Runnable next;

    public GuideClickListener(Fragment fragment, Runnable next) {
        this.fragment = fragment;
        this.next = next;
    }

    @Override
    public void onClick(View v) {
        if (next != null) {
            next.run();
            return;
        }
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
