/*
 * Runs a delayed refresh of the fragment with the reason "auto".
 */
package unnamed;

import com.tortemex.news2.fragment.IfengReadFragment;

/** The hot list's delayed automatic refresh. */
public class AutoRefreshRunnable implements Runnable {
    private final IfengReadFragment fragment;

    public AutoRefreshRunnable(IfengReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A fragment no longer added when the delay ends is skipped, so no request starts on it.
        if (fragment.isAdded()) {
            fragment.requestData("auto");
        }
    }
}
