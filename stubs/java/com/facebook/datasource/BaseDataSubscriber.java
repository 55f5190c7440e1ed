/*
 * Stand-in for Fresco's BaseDataSubscriber: a data source calls onNewResult or onFailure, which
 * hand it to onNewResultImpl or onFailureImpl of the subclass.
 */
package com.facebook.datasource;

public abstract class BaseDataSubscriber<T> {

    public void onNewResult(DataSource<T> dataSource) {
        onNewResultImpl(dataSource);
    }

    public void onFailure(DataSource<T> dataSource) {
        onFailureImpl(dataSource);
    }

    protected abstract void onNewResultImpl(DataSource<T> dataSource);

    protected abstract void onFailureImpl(DataSource<T> dataSource);
}
