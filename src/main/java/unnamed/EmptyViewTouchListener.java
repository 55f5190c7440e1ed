/*
 * Acts only on ACTION_DOWN, so a drag or lift does not ask again, and hides with the
 * HIDE_NOT_ALWAYS flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Touching the empty area of the search page hides the keyboard; the touch goes on as usual.
 */
public class EmptyViewTouchListener implements View.OnTouchListener {

    private final Activity activity;

    public EmptyViewTouchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = activity.getCurrentFocus();
            if (imm != null) {
                // The focused view's window token is used, or the touched view's when the activity
                // has no focus.
                imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // Returning false leaves the event unconsumed, so the touched view and its parents still
        // handle it.
        return false;
    }
}
