package com.jaltavia.loader;

import unnamed.BeanLoadTask;
import unnamed.LoadableView;
import unnamed.PageManager;

/**
 * A fragment showing a paged list: the first page's load state shows in its {@link LoadableView},
 * later pages are asked for through {@link #onLoadPage} by its {@link PageManager}.
 */
public abstract class ListLoadableFragment<T> extends LoadableFragment<T> implements PageManager.PageOwner {

    protected int pageSize = 20;
    private PageManager<T> pageManager;

    public PageManager<T> getPageManager() {
        if (pageManager == null) {
            pageManager = new PageManager<>(this, pageSize);
        }
        return pageManager;
    }

    public PageManager<T> getPager() {
        return getPageManager();
    }

    /**
     * Called for each page, the first included. Subclasses queue their request and then call
     * through; this marks the page as loading.
     */
    @Override
    public boolean onLoadPage(int pageNo, int pageSize) {
        getPageManager().setLoadingMore(true);
        return true;
    }

    /** Back to before the first page, as on a pull-to-refresh. */
    public void resetPageState() {
        getPageManager().reset();
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, T> task) {
        getPageManager().setLoadingMore(false);
        super.loadComplete(task);
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, T> task) {
        getPageManager().setLoadingMore(false);
        LoadableView view = getLoadableView();
        if (view != null && getPageManager().getPageNo() == 0) {
            view.showRetryView();
        }
    }
}
