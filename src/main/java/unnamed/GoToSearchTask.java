/*
 * Runnable built from the page's JavaScript bridge. It keeps the bridge's activity and the
 * keyword, and run hands the keyword to the activity's keyword-click handling.
 */
package unnamed;

import android.widget.code.DetailCopyActivity;

/** A keyword of the page is searched. */
public class GoToSearchTask implements Runnable {
    private final DetailCopyActivity activity;
    private final String keyword;

    public GoToSearchTask(DetailCopyActivity.JsInterface bridge, String keyword) {
        this.activity = bridge.activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        activity.onKeywordClick(keyword);
    }
}
