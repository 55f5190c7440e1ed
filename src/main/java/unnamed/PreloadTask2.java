package unnamed;

import com.tortemex.news2.util.preload.PriorityTaskInfo;

/**
 * A preload job run on a worker thread; it carries its task and answers the task's priority.
 */
public abstract class PreloadTask2<T extends PriorityTaskInfo> implements Runnable {

    private final T task;

    public PreloadTask2(T task) {
        this.task = task;
    }

    public PriorityTaskInfo.Priority getPriority() {
        return task == null ? PriorityTaskInfo.Priority.LOW : task.getPriority();
    }
}
