/*
 * Listens on the anchor view. On every layout change it recomputes the controller's position, and
 * it pushes the new window parameters only while the controller is showing.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.widget.IfengMediaController;

/** When the anchor moves or resizes, the shown controller panel follows it. */
public class LayoutChangeListener implements View.OnLayoutChangeListener {

    private final IfengMediaController controller;

    public LayoutChangeListener(IfengMediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        IfengMediaController.updateLayoutPosition(controller);
        // WindowManager.updateViewLayout throws for a view it does not currently hold, hence the
        // showing check.
        if (IfengMediaController.isShowing(controller)) {
            IfengMediaController.getWindowManager(controller).updateViewLayout(controller, IfengMediaController.getWindowLayoutParams(controller));
        }
    }
}
