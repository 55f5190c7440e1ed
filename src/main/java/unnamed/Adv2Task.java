/*
 * Keeps the bridge's activity, the width and the script callback name, and passes them to the
 * subscription ad loader when the task runs.
 */
package unnamed;

import android.widget.code.DetailCopyActivity;

/** The page's subscription ad slot. */
public class Adv2Task implements Runnable {
    private final DetailCopyActivity activity;
    private final String width;
    private final String callback;

    public Adv2Task(DetailCopyActivity.JsInterface bridge, String width, String callback) {
        this.activity = bridge.activity;
        this.width = width;
        this.callback = callback;
    }

    @Override
    public void run() {
        DetailCopyActivity.loadSubscribeAds(activity, width, callback);
    }
}
