package com.jaltavia.loader;

import android.view.View;

import com.jaltavia.form.PageEntity;

import unnamed.BeanLoadTask;
import unnamed.BeanLoader;
import unnamed.LoadableView;
import unnamed.PageManager;
import unnamed.RetryListener;

/**
 * A fragment showing a paged list: the first page's load state shows in its {@link LoadableView},
 * each page is asked for through {@link #loadPage} by its {@link PageManager}; the retry prompt
 * loads the first page again.
 */
public abstract class ListLoadableFragment<T> extends LoadableFragment<T> implements PageManager.PageOwner, RetryListener {

    protected int pageSize = 20;
    /** The page last asked for, the page count the last loaded page gave, and whether the load in
     * hand is of the first page (subclasses also set it when they reload). */
    protected int currentPage;
    protected int totalPage = -1;
    protected boolean isRefresh;
    /** The row at the list's foot that shows the next page loading; made on first use. */
    protected View footerView;

    public View getFooterView() {
        if (footerView == null) {
            footerView = new android.widget.ProgressBar(getActivity());
        }
        return footerView;
    }
    private PageManager<T> pageManager;

    public BeanLoader getLoader() {
        return getBeanLoader();
    }

    /** A new pager over this fragment's pages. */
    public PageManager<T> createPageManager() {
        // the page asked for is kept even when a fragment's onLoadPage does not call through
        return new PageManager<>((pageNo, size) -> {
            currentPage = pageNo;
            return onLoadPage(pageNo, size);
        }, pageSize);
    }

    public PageManager<T> getPageManager() {
        if (pageManager == null) {
            pageManager = createPageManager();
        }
        return pageManager;
    }

    public PageManager<T> getPager() {
        return getPageManager();
    }

    /** Sets up the pager of this fragment's pages; list fragments then hand it to their list. */
    public void initPager() {
        getPageManager();
    }

    /** Loads what is newer than the list shows; list fragments that poll do it in their own way. */
    public void refresh() {
    }

    /** Type of the loaded page; subclasses that parse by class name it. */
    public Class<T> getGenericType() {
        return null;
    }

    /**
     * Called for each page, the first included. Subclasses queue their request and then call
     * through; this marks the page as loading, and the pager waits for its answer.
     */
    public boolean loadPage(int pageNo, int pageSize) {
        getPageManager().setLoadingMore(true);
        return false;
    }

    @Override
    public boolean onLoadPage(int pageNo, int pageSize) {
        currentPage = pageNo;
        isRefresh = pageNo <= 1;
        return loadPage(pageNo, pageSize);
    }

    /** Back to before the first page, as on a pull-to-refresh. */
    public void resetPageState() {
        getPageManager().reset();
    }

    /** The retry prompt: the first page again. */
    @Override
    public void onRetry(View view) {
        resetPageState();
        currentPage = 1;
        isRefresh = true;
        loadPage(1, pageSize);
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, T> task) {
        getPageManager().setLoadingMore(false);
        if (task.getResult() instanceof PageEntity) {
            PageEntity page = (PageEntity) task.getResult();
            totalPage = page.getPageSum();
            getPageManager().notifyState(PageManager.STATE_LOADED, currentPage, totalPage, page.getData());
        }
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
