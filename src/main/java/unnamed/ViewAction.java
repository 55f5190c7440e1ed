package unnamed;

import android.view.View;

/**
 * Single-method callback, usable as a lambda, applied to one view.
 */
public interface ViewAction {

    /**
     * 对view进行操作
     *
     * @param view view
     */
    void run(View view);
}
