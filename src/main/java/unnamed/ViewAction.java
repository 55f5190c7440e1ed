package unnamed;

import android.view.View;

/** Run once on a float window's view right after its layout is inflated. */
public interface ViewAction {
    void run(View view);
}
