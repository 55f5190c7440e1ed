package unnamed;

import android.app.Activity;
import android.view.View;

/** The game detail page's back button: closes the page. */
public class DetailBackClickListener implements View.OnClickListener {
    private final Activity activity;

    public DetailBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
