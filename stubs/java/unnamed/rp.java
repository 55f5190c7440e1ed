/*
 * Stand-in for Fresco's DataSource: one fetch, run on the pipeline's worker threads once a
 * subscriber comes (a(subscriber, executor)); its result (d()) or failure is handed to the
 * subscriber on the given executor.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class rp<T> {

    private final Executor workers;
    private final Callable<T> fetch;
    private volatile T result;
    private volatile Throwable failure;

    public rp(Executor workers, Callable<T> fetch) {
        this.workers = workers;
        this.fetch = fetch;
    }

    public T d() {
        return result;
    }

    public Throwable e() {
        return failure;
    }

    public void a(ro<T> subscriber, Executor executor) {
        workers.execute(() -> {
            try {
                result = fetch.call();
                executor.execute(() -> subscriber.onNewResult(this));
            } catch (Throwable t) {
                failure = t;
                executor.execute(() -> subscriber.onFailure(this));
            }
        });
    }
}
