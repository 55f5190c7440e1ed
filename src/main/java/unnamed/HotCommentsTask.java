package unnamed;

import android.widget.code.DetailCopyActivity;

/** The page asks for the hot comments of an offline article: they load. */
public class HotCommentsTask implements Runnable {
    private final DetailCopyActivity activity;

    public HotCommentsTask(DetailCopyActivity.JsInterface bridge) {
        this.activity = bridge.activity;
    }

    @Override
    public void run() {
        activity.loadCommentsDelayed();
    }
}
