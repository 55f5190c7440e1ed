package unnamed;

import android.view.MotionEvent;
import android.view.View;

/** What happens to a float window: created (or why not), shown, hidden, dismissed, touched, dragged. */
public interface FloatViewCallback {

    void onCreated(boolean isCreated, String msg, View view);

    void onShow(View view);

    void onHide(View view);

    void onDismiss();

    void onTouch(View view, MotionEvent event);

    void onDrag(View view, MotionEvent event);

    void onDragEnd(View view);
}
