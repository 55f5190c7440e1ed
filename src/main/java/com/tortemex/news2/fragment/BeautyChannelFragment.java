/*
 * Shows a channel's items in a ChannelList wrapped in a LoadableViewWrapper that handles the
 * loading and retry views. The base class drives paging by calling loadPage with a page number.
 * loadPage adds that number to the channel's address and starts a bean load. When a load
 * completes, the first page clears the old items before the base class handles the result. A
 * pull-down goes through the same retry path as the wrapper's retry button.
 */
package com.tortemex.news2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.PageListViewWithHeader;

import java.util.ArrayList;

import unnamed.BeanLoadTask;
import unnamed.ChannelListAdapter;
import unnamed.LoadableView;
import unnamed.LoaderFactory;

/**
 * The short-news channel that TopLefActivity opens (types "shortNews" and "shortNewsFull"): the
 * channel's list, page by page from its address; a pull loads the first page again.
 */
public class BeautyChannelFragment extends IfengListLoadableFragment<ChannelListUnits> implements PageListViewWithHeader.ListViewListener {

    private Channel channel;
    private ChannelList channelList;
    private LoadableViewWrapper loadableWrapper;
    /**
     * This list is handed to the adapter in onCreateView, and loadComplete clears it when page 1
     * arrives.
     */
    private final ArrayList<ChannelItemBean> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs arguments that carry the channel under this key, because both
        // onCreateView and loadPage read it.
        channel = getArguments().getParcelable("extra.com.ifeng.news.channel");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        channelList = new ChannelList(getActivity());
        ChannelListAdapter adapter = new ChannelListAdapter(getActivity(), channel);
        adapter.setItems(items);
        channelList.setAdapter(adapter);
        channelList.setPageManager(getPageManager());
        channelList.setListViewListener(this);
        // Retry taps on the wrapper's error view come back to this fragment through onRetry.
        loadableWrapper = new LoadableViewWrapper(getActivity(), channelList);
        loadableWrapper.setOnRetryListener(this);
        return loadableWrapper;
    }

    @Override
    public LoadableView getLoadableView() {
        return loadableWrapper;
    }

    @Override
    public boolean loadPage(int pageNo, int pageSize) {
        super.loadPage(pageNo, pageSize);
        String url = channel.getChannelUrl();
        // The page joins any existing query: "list?id=1" becomes "list?id=1&page=2", and "list"
        // becomes "list?page=2".
        url += (url.contains("?") ? "&" : "?") + "page=" + pageNo;
        startLoading(new BeanLoadTask<String, Void, ChannelListUnits>(url, this, ChannelListUnits.class,
                LoaderFactory.createItemParser(), false, 257));
        return false;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, ChannelListUnits> task) {
        // A first page means a fresh list, so the old rows go before the base class handles the
        // result. Later pages keep the rows already loaded.
        if (currentPage <= 1) {
            items.clear();
        }
        // The pull indicator stops on every completed load, whichever page it was.
        channelList.stopRefresh();
        super.loadComplete(task);
    }

    @Override
    public void pullDownRefresh(boolean ignoreExpired) {
        // The ignoreExpired flag is not used here; every pull reloads through the retry path.
        onRetry(loadableWrapper);
    }

    @Override
    public void onRefresh() {
        pullDownRefresh(true);
    }
}
