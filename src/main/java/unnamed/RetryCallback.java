package unnamed;

import android.view.View;

/** A tap on a load-failed view's retry button. */
public interface RetryCallback {

    void onRetry(View view);
}
