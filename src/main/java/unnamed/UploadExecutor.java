/*
 * Lazily created singleton that owns a three-thread pool and starts multi-file uploads.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadExecutor {
    private static ExecutorService executor;
    private static volatile UploadExecutor instance;

    /**
     * Double-checked locking on the volatile field creates a single instance even when several
     * threads make the first call at once.
     */
    public static UploadExecutor getInstance() {
        if (instance == null)
            synchronized (UploadExecutor.class) {
                if (instance == null)
                    instance = new UploadExecutor();
            }
        return instance;
    }

    private UploadExecutor() {
        // The pool is stored statically and is created once, when that single instance is built.
        executor = Executors.newFixedThreadPool(3);
    }

    public void upload(String[] paths, UploadCallback callback) {
        new MultiFileUploader(paths, callback).startAll();
    }

    protected ExecutorService getExecutor() {
        return executor;
    }
}
