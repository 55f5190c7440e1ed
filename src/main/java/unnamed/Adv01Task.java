/*
 * Defers the first slot's load: it keeps the bridge's activity, the requested width and the script
 * callback name, and hands them to the section carousel loader when run.
 */
package unnamed;

import android.widget.code.DetailCopyActivity;

/** The page's first ad slot: the section carousel for the channel. */
public class Adv01Task implements Runnable {
    private final DetailCopyActivity activity;
    private final String width;
    private final String callback;

    public Adv01Task(DetailCopyActivity.JsInterface bridge, String width, String callback) {
        this.activity = bridge.activity;
        this.width = width;
        this.callback = callback;
    }

    @Override
    public void run() {
        DetailCopyActivity.loadCarouselBySection(activity, width, callback);
    }
}
