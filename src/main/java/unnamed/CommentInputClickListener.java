package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/** A tap on a page's comment input brings up the soft keyboard for it. */
public class CommentInputClickListener implements View.OnClickListener {
    private final Activity activity;

    public CommentInputClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            KeyboardUtil.setSoftInputVisible(activity, (TextView) v, true);
        }
    }
}
