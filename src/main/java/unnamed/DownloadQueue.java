/*
 * Runs a fixed list of download tasks in order on one background thread. Builder collects the
 * tasks and build snapshots them into an array. start walks that array, checking the stopped flag
 * before each task, and stop sets the flag and cancels every task.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Download tasks run one after another on their own thread. */
public class DownloadQueue {

    private final ShortDownloadTask[] tasks;
    /**
     * volatile so the worker thread sees a stop made from another thread before it starts the next
     * task.
     */
    private volatile boolean stopped;

    private DownloadQueue(ShortDownloadTask[] tasks) {
        this.tasks = tasks;
    }

    public ShortDownloadTask[] getTasks() {
        return tasks;
    }

    public void start(DownloadSpeedListener listener) {
        new Thread(() -> {
            for (ShortDownloadTask task : tasks) {
                if (stopped) {
                    break;
                }
                task.execute(listener);
            }
        }, "DownloadQueue").start();
    }

    /** Cancels the running task and skips the ones not started. */
    public void stop() {
        stopped = true;
        for (ShortDownloadTask task : tasks) {
            task.cancel();
        }
    }

    /** Settings shared by the tasks of one queue. */
    public static class Settings {
        private String parentPath;

        public Settings setParentPath(String parentPath) {
            this.parentPath = parentPath;
            return this;
        }

        public String getParentPath() {
            return parentPath;
        }

        public Builder commit() {
            return new Builder();
        }
    }

    public static class Builder {
        private final List<ShortDownloadTask> tasks = new ArrayList<>();

        public Builder add(ShortDownloadTask task) {
            tasks.add(task);
            return this;
        }

        public DownloadQueue build() {
            // The array is a copy, so adding to the builder later does not change a queue already
            // built.
            return new DownloadQueue(tasks.toArray(new ShortDownloadTask[0]));
        }
    }
}
