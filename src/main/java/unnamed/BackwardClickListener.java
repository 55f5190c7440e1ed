package unnamed;

import android.app.Activity;
import android.view.View;

/** The game centre's back button: closes its screen. */
public class BackwardClickListener implements View.OnClickListener {
    private final Activity activity;

    public BackwardClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
