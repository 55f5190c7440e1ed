package com.tortemex.news2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tortemex.news2.activity.AppBaseActivity;

import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.BeanLoader;
import unnamed.LoadableView;
import unnamed.RetryListener;

/**
 * A screen that loads one bean through the app's {@link BeanLoader} and shows the load's state in
 * its {@link LoadableView}: loading while the task runs, the content when it completes, the retry
 * prompt when it fails.
 */
public abstract class IfengLoadableActivity<T> extends AppBaseActivity implements BeanLoadListener<T>, RetryListener {

    protected Context context;
    protected Context appContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        appContext = getApplicationContext();
        super.onCreate(savedInstanceState);
        readUnitId();
    }

    /** Reads what to load from the intent; the screens that load one unit override it. */
    public void readUnitId() {
    }

    @Override
    protected void onPause() {
        markPauseTime();
        super.onPause();
        checkRestartOnPause();
    }

    /** Notes when the screen paused; the screens that restart after a long pause override it. */
    protected void markPauseTime() {
    }

    /** Checks, as the screen pauses, whether the app restarts; the screens that restart override it. */
    protected void checkRestartOnPause() {
    }

    /** A failed load, after the retry prompt shows; the screens that react to it override it. */
    public void onLoadFailed(BeanLoadTask<?, ?, T> task) {
    }

    public abstract LoadableView getLoadableView();

    public BeanLoader getBeanLoader() {
        return IfengNewsApp.getBeanLoader();
    }

    public BeanLoader getLoader() {
        return getBeanLoader();
    }

    /** Queues this screen's load; the screens that load override it. */
    public void loadData() {
    }

    /** A tap on the failure view loads again. */
    @Override
    public void onRetry(View v) {
        loadData();
    }

    /** Shows the loading state and queues the task. */
    public void startLoading(BeanLoadTask<?, ?, T> task) {
        LoadableView view = getLoadableView();
        if (view != null) {
            view.showLoading();
        }
        getBeanLoader().startLoading(task);
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, T> task) {
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, T> task) {
        LoadableView view = getLoadableView();
        if (view != null) {
            view.showNormal();
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, T> task) {
        LoadableView view = getLoadableView();
        if (view != null) {
            view.showRetryView();
        }
        onLoadFailed(task);
    }
}
