package unnamed;

import android.widget.code.DetailCopyActivity;

/** The page's source row: opens the source, as the subscribe panel does. */
public class GotoSubscribeTask implements Runnable {
    private final DetailCopyActivity activity;

    public GotoSubscribeTask(DetailCopyActivity.JsInterface bridge) {
        this.activity = bridge.activity;
    }

    @Override
    public void run() {
        new SubscribePanelClickListener(activity).onClick(null);
    }
}
