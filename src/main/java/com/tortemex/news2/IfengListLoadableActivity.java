package com.tortemex.news2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import com.jaltavia.loader.ListLoadableActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.CacheCleaner;
import unnamed.CollectionManager;

import unnamed.BeanLoader;
import unnamed.LoadableView;
import unnamed.RetryListener;

/**
 * The app's paged list screens: the app's loader, and whether the next load may use the cache or
 * must go to the network.
 */
public abstract class IfengListLoadableActivity<T> extends ListLoadableActivity<T> implements RetryListener {

    protected Context context;
    protected boolean useCache = true;
    protected boolean forceRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
    }

    /** Drops from newItems those the list already shows, as a later page may repeat items of an earlier one. */
    protected void removeDuplicates(List<?> newItems, List<?> shownItems) {
        if (newItems != null && shownItems != null) {
            newItems.removeAll(shownItems);
        }
    }

    /** Builds the screen's views; subclasses call it from onCreate. */
    public void initViews() {
    }

    /** Draws the screen again after a change of its look; subclasses redraw what they hold. */
    public void refreshView() {
    }

    @Override
    public BeanLoader getBeanLoader() {
        return IfengNewsApp.getBeanLoader();
    }

    /** The app came back from the background while this screen was shown. */
    public void onForeground() {
    }

    /** A tap on the failure view loads the first page again. */
    @Override
    public void onRetry(View v) {
        resetPageState();
        LoadableView view = getLoadableView();
        if (view != null) {
            view.showLoading();
        }
        getPageManager().loadNextPage();
    }

    /** Whether docId was collected (favorited) in this run. */
    protected boolean isFavorited(String docId) {
        return CacheCleaner.instance.isCollected(docId);
    }

    /** Collects for the user (params guid, token, data); the answer calls onCollectionAdded or onCollectionAddFailed. */
    protected void requestCollect(HashMap<String, String> params) {
        sendCollectionRequest(AppConfig.addCollectUrl, params, true);
    }

    /** Removes a collected doc (params guid, token, docid); the answer calls onCollectionRemoved or onCollectionRemoveFailed. */
    protected void requestUncollect(HashMap<String, String> params, boolean notify) {
        sendCollectionRequest(AppConfig.deleteCollectUrl, params, false);
    }

    private void sendCollectionRequest(String url, Map<String, String> params, final boolean add) {
        CollectionManager.sendCollectRequest(url, params, new BeanLoadListener<String>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, String> task) {
                if (add) {
                    onCollectionAdded();
                } else {
                    onCollectionRemoved();
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, String> task) {
                if (add) {
                    onCollectionAddFailed();
                } else {
                    onCollectionRemoveFailed();
                }
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, String> task) {
            }
        });
    }

    protected void onCollectionAdded() {
    }

    protected void onCollectionAddFailed() {
    }

    protected void onCollectionRemoved() {
    }

    protected void onCollectionRemoveFailed() {
    }
}
