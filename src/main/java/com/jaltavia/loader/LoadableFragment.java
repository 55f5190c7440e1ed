package com.jaltavia.loader;

import com.jaltavia.app.BaseFragment;

import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.BeanLoader;
import unnamed.LoadableView;

/**
 * A fragment that loads its content through the {@link BeanLoader} and shows the load's state in
 * its {@link LoadableView}: loading while the task runs, the content when it completes, the retry
 * prompt when it fails.
 */
public abstract class LoadableFragment<T> extends BaseFragment implements BeanLoadListener<T> {

    /** Priority given to this fragment's load tasks. */
    public Request.Priority loadPriority = BeanLoadTask.defaultPriority;
    protected boolean enforceRefresh;
    protected boolean manualRefresh;
    protected boolean smoothLoad;
    protected boolean cacheOnly;
    /** The listener that the fragment's load tasks report to: the fragment itself. */
    protected BeanLoadListener<T> requestListener = this;

    public abstract LoadableView getLoadableView();

    public BeanLoader getBeanLoader() {
        return BeanLoader.getInstance();
    }

    /** Shows the loading state and queues the task. */
    public void startLoading(BeanLoadTask<?, ?, T> task) {
        LoadableView view = getLoadableView();
        if (view != null) {
            view.showLoading();
        }
        task.setPriority(loadPriority);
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
    }

    /** Reloads the first page, as a pull on the list does; list fragments do it in their own way. */
    public void pullDownRefresh(boolean ignoreExpired) {
    }

    /** The host shows this fragment and asks it for its content; fragments that load on demand do it here. */
    public void startLoad(boolean isVisibleToUser) {
    }

    /** Web-content fragments reload their page here; others have none. */
    public void reloadWebContent(boolean force) {
    }

    public void setEnforceRefresh(boolean enforceRefresh) {
        this.enforceRefresh = enforceRefresh;
    }

    public void setManualRefresh(boolean manualRefresh) {
        this.manualRefresh = manualRefresh;
    }

    public void setSmoothLoad(boolean smoothLoad) {
        this.smoothLoad = smoothLoad;
    }
}
