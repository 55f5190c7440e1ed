/*
 * Runnable built from the page's JavaScript bridge. It keeps the bridge's activity and the url,
 * and run calls DetailCopyActivity.openSlide with null as the third argument.
 */
package unnamed;

import android.widget.code.DetailCopyActivity;

/** A picture set linked from the page opens. */
public class GoToSlideTask implements Runnable {
    private final DetailCopyActivity activity;
    private final String url;

    public GoToSlideTask(DetailCopyActivity.JsInterface bridge, String url) {
        this.activity = bridge.activity;
        this.url = url;
    }

    @Override
    public void run() {
        DetailCopyActivity.openSlide(activity, url, null);
    }
}
