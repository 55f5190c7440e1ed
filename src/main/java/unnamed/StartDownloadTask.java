package unnamed;

import android.widget.code.DetailCopyActivity;

/** The page asks for its pictures: the queued picture tasks run. */
public class StartDownloadTask implements Runnable {
    private final DetailCopyActivity activity;

    public StartDownloadTask(DetailCopyActivity.JsInterface bridge) {
        this.activity = bridge.activity;
    }

    @Override
    public void run() {
        ImageTask task;
        while ((task = (ImageTask) DetailCopyActivity.getPendingTasks(activity).poll()) != null) {
            task.run();
        }
    }
}
