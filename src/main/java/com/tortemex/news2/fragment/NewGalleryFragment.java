/*
 * Shows a gallery of slide items in a pull-to-refresh list, all loaded from one gallery URL built
 * at creation. onCreate builds the list, adapter and loading wrapper and starts the first load.
 * postExecut refills slideItems, the list the adapter reads, from each non-empty response and
 * hands the items to the application. loadComplete redraws and stops the refresh spinner. A click
 * opens the slide's first link, and the first click or pull refresh records one page statistic.
 */
package com.tortemex.news2.fragment;

import unnamed.BeanLoadTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.tortemex.news2.IfengLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.NewGalleryUnit;
import com.tortemex.news2.bean.SlideItem;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.PageListViewWithHeader;
import com.tortemex.news2.widget.TopBarHidePlaceHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.LoaderFactory;
import unnamed.GallerySlideAdapter;
import unnamed.ItemRouter;
import unnamed.UrlBuilder;
import unnamed.NetworkState;
import unnamed.RequestQueue;
import unnamed.DataRequest;
import unnamed.LoadableView;
import unnamed.RetryListener;

@NBSInstrumented
public class NewGalleryFragment extends IfengLoadableFragment<NewGalleryUnit> implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PageListViewWithHeader.ListViewListener, RetryListener {

    private ChannelList channelList;
    private NewGalleryUnit galleryData;
    private GallerySlideAdapter adapter;
    /**
     * The same instance is given to the adapter; postExecut clears and refills it in place rather
     * than replacing it.
     */
    private ArrayList<SlideItem> slideItems;
    private String url;

    /**
     * Guards onItemClick against re-entry while a slide is being opened.
     */
    private boolean itemClicking = false;
    /** Set when the first load failed: the next one goes to the network. */
    private boolean loadFailed;
    /** Screenful of the list last scrolled to, as the scroll statistic counts it. */
    private int scrollPage;

    private Channel channel;
    /**
     * Makes the page statistic fire once per fragment, from either the first click or the first
     * pull refresh; it also sets IfengNewsFragment.pageRecorded.
     */
    private boolean statisticsRecorded = false;

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUrl();
        // onItemClick and onRefresh read this channel's id to build the page statistic.
        channel = (Channel) getArguments().get("extra.com.ifeng.news2.channel");
        adapter = new GallerySlideAdapter(getActivity());
        slideItems = new ArrayList<>();
        adapter.setData(slideItems);
        channelList = new ChannelList(getActivity(), null, 2);
        if (AppConfig.nightMode) {
            channelList.setBackgroundColor(getResources().getColor(R.color.main_tab_bg_night));
        } else {
            channelList.setBackgroundColor(getResources().getColor(R.color.white));
        }

        channelList.setAdapter(adapter);
        channelList.setDividerHeight(0);
        loadableView = new LoadableViewWrapper(getActivity(), channelList);

        loadableView.setOnRetryListener(this);
        channelList.setOnItemClickListener(this);
        channelList.setListViewListener(this);
		channelList.setOnScrollListener(this);
        // The host activity gets list progress only if it implements ListProgress.
        if (getActivity() instanceof PageListViewWithHeader.ListProgress) {
            channelList.setListProgress(((PageListViewWithHeader.ListProgress) getActivity()));
        }

        // Loading starts before any view exists; onCreateView just returns the wrapper that will
        // show the result.
        loadContent();
    }

    private void initUrl(){
        url = UrlBuilder.buildUrl(AppConfig.GALLERY_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The wrapper outlives view recreation and must leave its old parent before being returned
        // again.
        if (loadableView.getParent() != null) {
            ((ViewGroup) loadableView.getParent()).removeView(loadableView);
        }
        return loadableView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The page type is set before super.onResume runs.
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.ch.toString();
        super.onResume();
    }

    public void loadContent() {
        loadableView.showLoading();
        RequestQueue queue = IfengNewsApp.getInstance().getRequestQueue();
        // Sends flag 256 on a normal load and 259 once loadFailed is set; loadFail treats only 256
        // as a failed first load.
        queue.add(new DataRequest(url, this,
                NewGalleryUnit.class, LoaderFactory.galleryParser(), true, loadFailed ? 259 : 256).setCacheable(cacheable));
    }

    /** The retry prompt loads the gallery again. */
    @Override
    public void onRetry(View v) {
        loadContent();
    }

    @Override
    public LoadableView getLoadableView() {
        return super.getLoadableView();
    }

    public Class<NewGalleryUnit> getDataClass() {
        return NewGalleryUnit.class;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // Header rows are subtracted so the index points into slideItems; with one header,
        // position 3 is slide index 2.
        int noticePos = position - channelList.getHeaderViewsCount();
        if (!itemClicking) {
            itemClicking = true;
            SlideItem item = slideItems.get(noticePos);
            if (item != null) {
                List extensions = item.getLinks();
                if (extensions != null && !extensions.isEmpty()) {
                    // Only the first link of a slide is opened, carrying the slide's comment
                    // count.
                    Extension extension = (Extension) extensions.get(0);
                    if (extension != null) {
                        extension.setCommentsAll(item.getCommentsall());
                        ItemRouter.open(getActivity(), extension);
                    }
                }
            }
            itemClicking = false;
        }
        if (!statisticsRecorded) {
            StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.page, "id=" + channel.getId() + "$type=" + StatisticUtil.StatisticPageType.ch);
            statisticsRecorded = true;
            IfengNewsFragment.pageRecorded = true;
        }
        NBSActionInstrumentation.onItemClickExit();
	}

	@Override
	public void loadFail(BeanLoadTask<?, ?, NewGalleryUnit> req) {
		// A failed 256-flag load only sets loadFailed and skips the base handling; failures with
		// other flags go to the base class and stop the spinner.
		if (req.getFlag() == 256) {
			loadFailed = true;
		} else {
			super.loadFail(req);
			channelList.stopRefresh();
		}
	}

    @Override
    public void loadComplete(BeanLoadTask<?, ?, NewGalleryUnit> req) {
        adapter.notifyDataSetChanged();
        super.loadComplete(req);
        channelList.setRefreshTime(AppConfig.getRefreshTime());
        channelList.stopRefresh();
    }

    private void requestData(){
        RequestQueue queue = IfengNewsApp.getInstance().getRequestQueue();
        // Refresh request with flag 257 on the same URL; its result goes through the same
        // postExecut and loadComplete path.
        queue.add(new DataRequest(url, this, NewGalleryUnit.class,
                LoaderFactory.galleryParser(), false, 257).setCacheable(cacheable));
    }

    @Override
    public void pullDownRefresh(boolean refresh) {
        // Offline shows the retry view. Online, it refreshes after 100 ms only when forced or the
        // cache has expired, and requests only if startRefresh returns true.
        if (!NetworkState.isConnected()) {
            getLoadableView().showRetryView();
        } else {
            final String loadContentUrl = url;
            if (refresh
                    || IfengNewsApp.getRequestQueue().getCache()
                    .isExpired(loadContentUrl, AppConfig.cacheExpireTime)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (channelList.startRefresh()) {
                            requestData();
                        }
                    }
                }, 100);
            }
        }
    }

    @Override
    public void onRefresh() {
        if (!statisticsRecorded) {
            StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.page, "id=" + channel.getId() + "$type=" + StatisticUtil.StatisticPageType.ch);
            statisticsRecorded = true;
            IfengNewsFragment.pageRecorded = true;
        }
        // Within REFRESH_INTERVAL of the cached copy no request is made; the spinner is just
        // stopped after 500 ms.
        if (!IfengNewsApp.getRequestQueue().getCache().isExpired(url, AppConfig.REFRESH_INTERVAL)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelList.stopRefresh();
                    adapter.notifyDataSetChanged();
                }
            }, 500l);
        } else {
            requestData();
        }
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, NewGalleryUnit> req) {
        if (isDetached()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (req.getResult() == null) {
            return;
        }
        NewGalleryUnit.SlideItemList body = req.getResult().getBody();
        // An empty body becomes a null result and leaves slideItems untouched; a non-empty body
        // replaces its contents.
        if (body == null || body.getItem() == null || body.getItem().size() == 0) {
            req.setResult((NewGalleryUnit) null);
            return;
        }
        slideItems.clear();
        galleryData = req.getResult();
        slideItems.addAll(galleryData.getBody().getItem());
        IfengNewsApp ifengApp = (IfengNewsApp) getActivity().getApplication();
        // The application receives the same item list as the adapter.
        ifengApp.setSlideItems(galleryData.getBody().getItem());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // When scrolling stops, the last visible slide is recorded.
                StatisticUtil.recordLastVisibleItem(SlideItem.class, channelList);
                break;
        }
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Screens are counted as 2 rows: firstVisibleItem 5 gives 5/2+1 = 3.
        scrollPage = firstVisibleItem / 2 + 1;
        if (channel != null) {
            StatisticUtil.recordUpScreen(channel, channel.getId(), scrollPage);
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
