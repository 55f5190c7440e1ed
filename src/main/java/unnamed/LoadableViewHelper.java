package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;

/**
 * Runs work once a view has its size.
 */
public class LoadableViewHelper {

    /**
     * Runs callback now when the view is laid out and no layout is pending, else after its next
     * layout; with keepListening it runs again after every later layout.
     */
    public static void doOnLayout(final View view, final boolean keepListening, final Runnable callback) {
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested()) {
            callback.run();
            if (!keepListening) {
                return;
            }
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!keepListening) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                callback.run();
            }
        });
    }
}
