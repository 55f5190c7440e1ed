/*
 * Hides the media controller when a touch starts while it is showing, without consuming the touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tortemex.news2.widget.IfengMediaController;

/** A touch going down on the shown controller hides it. */
public class TouchListener implements View.OnTouchListener {

    private final IfengMediaController controller;

    public TouchListener(IfengMediaController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && IfengMediaController.isShowing(controller)) {
            controller.hide();
        }
        // Returning false leaves the touch unconsumed, so the view still gets its own handling of
        // this and later events.
        return false;
    }
}
