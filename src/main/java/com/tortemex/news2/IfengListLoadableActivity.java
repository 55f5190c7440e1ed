package com.tortemex.news2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import com.jaltavia.loader.ListLoadableActivity;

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
}
