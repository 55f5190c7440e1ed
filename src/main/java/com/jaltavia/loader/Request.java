/*
 * A request base holding a priority (NORMAL until changed), an optional tag that setTag sets and
 * returns the request for chaining, and a cancel flag.
 */
package com.jaltavia.loader;

import unnamed.BeanLoadTask;

/**
 * Base of a queued request: its priority, tag and cancel state.
 */
public class Request<T> {

    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    public interface Callback<T> {
        void onStart(BeanLoadTask<?, ?, T> task);

        void onResponse(BeanLoadTask<?, ?, T> task);
    }

    protected Priority priority = Priority.NORMAL;
    protected Object tag;
    /**
     * Volatile so that a cancel() on one thread is seen by a worker polling isCanceled() on
     * another.
     */
    protected volatile boolean canceled;
    public long sequence;

    public Priority getPriority() {
        return priority;
    }

    public Object getTag() {
        return tag;
    }

    public Request<T> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
