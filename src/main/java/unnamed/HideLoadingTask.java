/*
 * Runnable made from the page's JavaScript bridge. run looks up a view by id in the activity and
 * sets it to GONE, so it no longer takes up space.
 */
package unnamed;

import android.view.View;

import android.widget.code.DetailCopyActivity;
import com.calrebex.news.R;

/** The page is drawn: the loading view over it goes. */
public class HideLoadingTask implements Runnable {
    private final DetailCopyActivity activity;
    private final String type;

    public HideLoadingTask(DetailCopyActivity.JsInterface bridge, String type) {
        this.activity = bridge.activity;
        this.type = type;
    }

    @Override
    public void run() {
        View loading = activity.findViewById(R.id.detail_toolbar_shadow);
        // findViewById returns null when the layout has no such view; then nothing is hidden.
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }
}
