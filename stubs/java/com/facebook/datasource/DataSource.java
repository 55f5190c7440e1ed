/*
 * Stand-in for Fresco's DataSource: one fetch, run on the pipeline's worker threads once a
 * subscriber comes (subscribe(subscriber, executor)); its result (getResult()) or failure
 * (getFailureCause()) is handed to the subscriber on the given executor.
 */
package com.facebook.datasource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class DataSource<T> {

    private final Executor workers;
    private final Callable<T> fetch;
    private volatile T result;
    private volatile Throwable failure;

    public DataSource(Executor workers, Callable<T> fetch) {
        this.workers = workers;
        this.fetch = fetch;
    }

    public T getResult() {
        return result;
    }

    public Throwable getFailureCause() {
        return failure;
    }

    public void subscribe(BaseDataSubscriber<T> subscriber, Executor executor) {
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
