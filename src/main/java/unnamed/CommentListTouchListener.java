package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.code.DetailCopyActivity;

/** A touch on the comment list closes the open input panel; the list handles the touch itself. */
public class CommentListTouchListener implements View.OnTouchListener {
    private final DetailCopyActivity activity;

    public CommentListTouchListener(DetailCopyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && DetailCopyActivity.getInputPanel(activity).getVisibility() == View.VISIBLE) {
            DetailCopyActivity.setInputVisible(activity, false);
        }
        return false;
    }
}
