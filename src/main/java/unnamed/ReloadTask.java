package unnamed;

import android.widget.code.DetailCopyActivity;

/** The page's reload with a loaded article: the article is bound again. */
public class ReloadTask implements Runnable {
    private final DetailCopyActivity activity;

    public ReloadTask(DetailCopyActivity.JsInterface bridge) {
        this.activity = bridge.activity;
    }

    @Override
    public void run() {
        DetailCopyActivity.bindDocument(activity, DetailCopyActivity.getDocUnit(activity));
    }
}
