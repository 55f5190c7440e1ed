package unnamed;

import android.widget.code.DetailCopyActivity;

/** A search result page linked from the page opens in the browser screen. */
public class GoToSearchDetailTask implements Runnable {
    private final DetailCopyActivity activity;
    private final String url;

    public GoToSearchDetailTask(DetailCopyActivity.JsInterface bridge, String url) {
        this.activity = bridge.activity;
        this.url = url;
    }

    @Override
    public void run() {
        activity.handleLink("webfull", url, null, null);
    }
}
