/*
 * Defers the second slot's load: it keeps the bridge's activity, the width and the script callback
 * name, and passes them to the recommended-ads loader when run.
 */
package unnamed;

import android.widget.code.DetailCopyActivity;

/** The page's second ad slot: the recommended ads for the channel. */
public class Adv02Task implements Runnable {
    private final DetailCopyActivity activity;
    private final String width;
    private final String callback;

    public Adv02Task(DetailCopyActivity.JsInterface bridge, String width, String callback) {
        this.activity = bridge.activity;
        this.width = width;
        this.callback = callback;
    }

    @Override
    public void run() {
        DetailCopyActivity.loadRecommendAds(activity, width, callback);
    }
}
