package unnamed;

import com.jaltavia.loader.Request;
import com.tortemex.news2.IfengNewsApp;

/** Runs preload tasks through the app's loader, behind the loads the user waits for and without error logs. */
public class PreloadQueue {
    private static final PreloadQueue INSTANCE = new PreloadQueue();

    public static PreloadQueue getInstance() {
        return INSTANCE;
    }

    public void add(BeanLoadTask<?, ?, ?> task) {
        task.setPriority(Request.Priority.LOW).setSilentLoad(true);
        IfengNewsApp.getBeanLoader().startLoading(task);
    }
}
