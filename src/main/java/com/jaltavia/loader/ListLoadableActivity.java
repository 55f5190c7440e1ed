package com.jaltavia.loader;

import android.os.Bundle;
import android.view.View;

import com.jaltavia.form.PageEntity;

import com.jaltavia.app.BaseFragmentActivity;

import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.BeanLoader;
import unnamed.LoadableView;
import unnamed.PageManager;

/**
 * A screen showing a paged list: the first page's load state shows in its {@link LoadableView},
 * later pages are asked for through {@link #onLoadPage} by its {@link PageManager}.
 */
public abstract class ListLoadableActivity<T> extends BaseFragmentActivity implements BeanLoadListener<T>, PageManager.PageOwner {

    protected int pageSize = 20;
    /** Whether the load in hand is of the first page (subclasses set it when they reload). */
    protected boolean isRefresh;
    /** True until a page has loaded. */
    protected boolean firstLoad = true;
    private PageManager<T> pageManager;
    /** The page last asked for through onLoadPage. */
    private int loadingPage;

    public abstract LoadableView getLoadableView();

    public BeanLoader getBeanLoader() {
        return BeanLoader.getInstance();
    }

    public BeanLoader getLoader() {
        return getBeanLoader();
    }

    public PageManager<T> getPageManager() {
        if (pageManager == null) {
            createPageManager();
        }
        return pageManager;
    }

    /** A new page manager for this screen, paging as isPagingEnabled and isLoadMoreEnabled say. */
    public PageManager<T> createPageManager() {
        // the page asked for is kept even when a screen's onLoadPage does not call through
        pageManager = new PageManager<>((pageNo, size) -> {
            loadingPage = pageNo;
            return onLoadPage(pageNo, size);
        }, pageSize);
        pageManager.setPagingEnabled(isPagingEnabled());
        pageManager.setLoadMoreEnabled(isLoadMoreEnabled());
        return pageManager;
    }

    /** Whether the list is loaded page by page. */
    public boolean isPagingEnabled() {
        return true;
    }

    /** Whether reaching the list's end asks for the next page. */
    public boolean isLoadMoreEnabled() {
        return true;
    }

    /** The last page asked for; 0 before the first. */
    public int getPageNo() {
        return getPageManager().getPageNo();
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public PageManager<T> getPager() {
        return getPageManager();
    }

    /** Cached data may be shown before the network answers. */
    public boolean isCacheFirst() {
        return true;
    }

    /**
     * Called for each page, the first included. Subclasses queue their request and then call
     * through; this marks the page as loading.
     */
    @Override
    public boolean onLoadPage(int pageNo, int pageSize) {
        isRefresh = pageNo <= 1;
        loadingPage = pageNo;
        return loadPage(pageNo, pageSize);
    }

    /** Whether the first page is asked for once the screen is built; screens that start it themselves say no. */
    public boolean isAutoLoad() {
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isAutoLoad() && getPageNo() == 0 && !getPageManager().isLoadingMore()) {
            getPageManager().loadNextPage();
        }
    }

    /** Subclasses queue the page's request here and then call through: the pager waits for its answer. */
    public boolean loadPage(int pageNo, int pageSize) {
        getPageManager().setLoadingMore(true);
        return false;
    }

    /** The retry view was tapped: the first page is asked for again. */
    public void onRetry(View view) {
        resetPageState();
        getPageManager().loadNextPage();
    }

    /** Back to before the first page, as on a pull-to-refresh. */
    public void resetPageState() {
        getPageManager().reset();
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
        getPageManager().setLoadingMore(false);
        firstLoad = false;
        if (task.getResult() instanceof PageEntity) {
            PageEntity page = (PageEntity) task.getResult();
            getPageManager().notifyState(PageManager.STATE_LOADED, loadingPage, page.getPageSum(), page.getData());
        }
        LoadableView view = getLoadableView();
        if (view != null) {
            view.showNormal();
        }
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
