/*
 * Shows a paged news list for one sport match, whose id is read from the hosting
 * SportLiveNewActivity. Every request goes through the bean loader with a URL from buildPageUrl
 * that carries a page query parameter. loadComplete, loadFail and postExecut parse that parameter
 * back to choose between replacing the list (page 1) and merging a later page. The items list is
 * shared with the adapter. The inherited firstLoad and enforceRefresh flags steer which request
 * flag is sent and whether an offline refresh still runs. A Handler defers the cache-hit repaint
 * and the pull-down request.
 */
package com.tortemex.news2.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.sport_live_new.SportLiveNewActivity;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.PageListViewWithHeader;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppConfig;
import unnamed.LoaderFactory;
import unnamed.ChannelListAdapter;
import unnamed.UrlBuilder;
import unnamed.NetworkState;
import unnamed.BeanLoadTask;
import unnamed.RequestCallback;
import unnamed.RetryListener;
import unnamed.LoadableView;
import unnamed.ItemParser;
import unnamed.DebugLog;

@NBSInstrumented
public class SportLiveNewsFragment extends IfengListLoadableFragment<ChannelListUnits> implements View.OnClickListener,
        AdapterView.OnItemClickListener, PageListViewWithHeader.ListViewListener {
    /**
     * Built once in onCreate and reused across view recreations; onCreateView hands back this same
     * instance each time.
     */
    private LoadableViewWrapper loadableWrapper;
    private ChannelList channelList;
    private ChannelListUnits listUnits = new ChannelListUnits();
    /**
     * Rows given to the adapter; page-1 loads and page-1 failures clear it, and the pull-down
     * error path checks whether it is empty before showing the retry view.
     */
    private ArrayList<ChannelItemBean> items = new ArrayList<ChannelItemBean>();
    /**
     * Created with the constructing thread's looper; it runs the delayed repaint in onRefresh and
     * the delayed request in pullDownRefresh.
     */
    private Handler handler = new Handler();
    private ChannelListAdapter adapter;
    private String sportId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so on view recreation the wrapper is detached from its
        // old container first; adding it while still attached would throw.
        if (loadableWrapper.getParent() != null) {
            ((ViewGroup) loadableWrapper.getParent()).removeView(loadableWrapper);
        }
        return loadableWrapper;

    }

    public void init() {
        // Precondition: the host must be SportLiveNewActivity or the cast throws; its match id
        // becomes sportId, which every page URL is formatted with.
        sportId = ((SportLiveNewActivity) getActivity()).mMatchId;
        channelList = new ChannelList(getActivity());
        initViews();
    }

    public void initViews() {
        loadableWrapper = new LoadableViewWrapper(getActivity(), channelList);
        adapter = new ChannelListAdapter(getActivity(), null);
        adapter.setItems(items);
        View emptyTipView = LayoutInflater.from(getActivity()).inflate(R.layout.have_no_data_layout, null);
        // The empty tip is attached only when the list already has a ViewGroup parent;
        // setEmptyView then lets the list show it in its place whenever the adapter holds no rows.
        if (channelList.getParent() instanceof ViewGroup) {
            ((ViewGroup) channelList.getParent()).addView(emptyTipView);
        }
        channelList.setEmptyView(emptyTipView);
        channelList.setAdapter(adapter);
        channelList.setPageManager(getPageManager());
        channelList.setTriggerMode(0);
        channelList.setListViewListener(this);
        channelList.setOnItemClickListener(this);
        // Retry taps on the wrapper are routed to this fragment's onRetry.
        loadableWrapper.setOnRetryListener((RetryListener) this);
    }

    private String buildPageUrl(int page){
        // Example: page 3 appends "&page=3" after the formatted match URL; parsePage later reads
        // that same parameter back from the request URL.
        String url = String.format(AppConfig.SPORT_LIVE_URL, sportId);
        String param = url  + "&page=" + page;
        return UrlBuilder.build(getActivity(), param);
    }

    private int parsePage(String url) throws Exception {
        Uri uri = Uri.parse(url);
        String page = uri.getQueryParameter("page");
        // A missing or non-numeric page parameter makes parseInt throw; all three callers catch
        // this and fall back to page 1.
        return Integer.parseInt(page);
    }

    /**
     * @return 返回item的解释器
     */
    private ItemParser<ChannelListUnits> createParser() {
        return LoaderFactory.createItemParser();
    }

    @Override
    public void onClick(View view) {
        // Only the instrumentation enter/exit pair runs; clicks trigger nothing else here.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public Class<ChannelListUnits> getGenericType() {
        return ChannelListUnits.class;
    }

    public void loadOnline() {
        // Paging is reset before the request, so this always fetches page 1 with flag 257; unlike
        // doLoading it passes false where doLoading passes firstLoad.
        resetPageState();
        String param = buildPageUrl(1);
        if(DebugLog.DEBUG){
            DebugLog.log(SportLiveNewsFragment.this,"loadOnline#getParams(1)=" + param);
        }
        getBeanLoader().startLoading(new BeanLoadTask<String, RequestCallback<ChannelListUnits> , ChannelListUnits>(
                param, this
                , ChannelListUnits.class, createParser(), false
                , 257).setTag(requestTag));
    }

    @Override
    public void onRefresh() {
        String param = buildPageUrl(1);
        if(DebugLog.DEBUG){
            DebugLog.log(SportLiveNewsFragment.this,"onRefresh#param=" + param);
        }
        // A still-fresh cache entry for the page-1 URL skips the network: the pull state ends and
        // the list is repainted 500 ms later; only an expired entry leads to loadOnline.
        if (!IfengNewsApp.getRequestQueue().getCache().isExpired(param, AppConfig.cacheExpireTime)) {
            channelList.finishRefresh();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            },500);
        } else {
            loadOnline();
        }
    }

    /**
     * 根据pageNo发起网络请求
     */
    private void doLoading(int pageNo, int status) {
        String param = buildPageUrl(pageNo);
        if(DebugLog.DEBUG){
            DebugLog.log(SportLiveNewsFragment.this,"doLoading#getParams(pageNo)="+param+" flag="+status);
        }
        getBeanLoader().startLoading(new BeanLoadTask<String, RequestCallback<ChannelListUnits>, ChannelListUnits>(
                param, this, ChannelListUnits.class, createParser(), firstLoad, status)
                .setTag(requestTag));
    }

    @Override
    public boolean loadPage(int pageNo, int status) {
        super.loadPage(pageNo, status);
        enforceRefresh = true;
        // The status argument only reaches super; the flag sent is 256 for page 1 while firstLoad
        // is set and 259 otherwise, e.g. loadPage(2, x) sends 259.
        doLoading(pageNo, pageNo == 1 && firstLoad ? 256 : 259);
        return false;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, ChannelListUnits> request) {
        // Callbacks can arrive after the fragment is detached; views and getActivity are unusable
        // then, so the result is dropped.
        if (!isAdded() || getActivity() == null)
            return;
        int pageNo = 1;
        try {
            pageNo = parsePage(request.getUrl().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        listUnits = request.getData();
        if (DebugLog.DEBUG) {
            DebugLog.log(SportLiveNewsFragment.this, "loadComplete#ChannelListUnits=" + listUnits);
        }
        // For later pages the first unit's incoming items are checked against the rows already
        // shown, before super handles the result.
        if (pageNo > 1) {
            removeDuplicates(null, listUnits.get(0).getItem(), items);
        }
        // Page 1 replaces the list: rows are cleared, refresh time and pull state updated and
        // paging reset, all before super.loadComplete runs with the emptied list.
        if (pageNo == 1) {
            channelList.setPageManager(getPageManager());
            items.clear();
            channelList.setRefreshTime(AppConfig.getRefreshTime());
            channelList.finishRefresh();
            resetPageState();
        }
        super.loadComplete(request);

    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, ChannelListUnits> request) {
        if (!isAdded()) return;

        if (DebugLog.DEBUG) {
            DebugLog.log(SportLiveNewsFragment.this, "loadFail:" + request.getUrl());
        }
        // An unparseable URL leaves pageNo at 1, so while online such a failure takes the
        // retry-view branch.
        int pageNo = 1;
        try {
            pageNo = parsePage(request.getUrl().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // First failing case: page 1 while online shows the error view and empties the list. A
        // failed first load (flag 256) retries via pullDownRefresh with enforceRefresh set.
        // Everything else goes to default handling and ends the loading state.
        if (pageNo == 1 && NetworkState.isConnected()) {
            getLoadableView().showRetryView();
            items.clear();
            adapter.notifyDataSetChanged();
        } else if (request.getFlag() == 256) {
            enforceRefresh = true;
            pullDownRefresh(true);
        } else {
            super.loadFail(request);
            channelList.finishRefresh();
        }
    }

    @Override
    public LoadableView getLoadableView() {
        return loadableWrapper;
    }

    @Override
    public void pullDownRefresh(final boolean showLoading) {
        if (DebugLog.DEBUG) {
            DebugLog.log(SportLiveNewsFragment.this, "pullDownRefresh:" + showLoading);
        }
        // Only a visible refresh jumps to the top and starts the pull animation at once; a silent
        // one leaves the scroll position alone.
        if (showLoading) {
            channelList.startRefresh(showLoading);
            channelList.setSelection(0);
        }
        // This runs 300 ms later. Any exception thrown inside ends the refresh state.
        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // enforceRefresh lets onRetry and the first-load failure
                                        // path force a request even while offline.
                                        if (NetworkState.isConnected() || enforceRefresh) {
                                            String param = buildPageUrl(1);
                                            // Without showLoading a request is made only when the
                                            // cache marks the page-1 URL for a forced refresh.
                                            if (showLoading || IfengNewsApp.getRequestQueue().getCache().isForceRefresh(param)) {
                                                if (NetworkState.isConnected()) {
                                                    // During the first load page 1 goes through
                                                    // doLoading with flag 259; afterwards the pull
                                                    // animation restarts and loadOnline resets paging
                                                    // and sends flag 257.
                                                    if (firstLoad) {
                                                        doLoading(1, 259);
                                                    }else{
                                                        channelList.startRefresh();
                                                        loadOnline();
                                                    }
                                                } else {
                                                    // Offline, reached only through enforceRefresh; e.g.
                                                    // a retry tap without a connection ends here with
                                                    // page 1 and flag 258.
                                                    doLoading(1, 258);
                                                }
                                            }
                                        }
                                    }catch(Exception e){
                                        e.printStackTrace();
                                        // The fragment may have been detached before this delayed
                                        // task failed; the retry view replaces the list only when
                                        // there are no rows to show.
                                        if (isAdded()) {
                                            channelList.finishRefresh();
                                            if (items.isEmpty()) {
                                                getLoadableView().showRetryView();
                                            }
                                        }
                                    }
                                }
                            }
                , 300);
    }


    @Override
    public void postExecut(BeanLoadTask<?, ?, ChannelListUnits> request) {
        // Results with source 513 are checked page by page; any other result only has to be a
        // non-empty ChannelListUnits.
        if (request.getSource() == 513) {
            int pageNo = 1;
            try {
                pageNo = parsePage(request.getUrl().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            listUnits = request.getData();
            // Null or empty units clear the data.
            if (listUnits == null || listUnits.size() < 1) {
                request.setData(null);
            }else{
                // 本地数据可能有 title为null的数据，需要处理。
                removeEmptyTitles(listUnits.get(0).getItem());
                // Net effect once blank titles are stripped: an emptied first unit clears the
                // data, and any remaining items reach super.postExecut on every page. Example:
                // page 2 whose 3 items all lack titles ends with null data.
                if (listUnits.get(0).getItem().size() == 0 || pageNo == 1){
                    if (listUnits.get(0).getItem().size() < 1) {
                        request.setData(null);
                    }else {
                        super.postExecut(request);
                    }
                } else {
                    super.postExecut(request);
                }
            }
        } else if (request.getData() != null && request.getData() instanceof ChannelListUnits) {
            listUnits = request.getData();
            if (listUnits != null) {
                if (listUnits.isEmpty()) {
                    request.setData(null);
                }
            }
        } else {
            request.setData(null);
        }
    }

    private void removeEmptyTitles(List<ChannelItemBean> items) {
        Iterator<ChannelItemBean> iterator = items.iterator();
        // Removal goes through the iterator, which avoids ConcurrentModificationException;
        // TextUtils.isEmpty treats null and "" titles alike.
        while (iterator.hasNext()) {
            if (TextUtils.isEmpty(iterator.next().getTitle())) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onRetry(View v) {
        // Setting enforceRefresh first makes pullDownRefresh request page 1 even when offline.
        enforceRefresh = true;
        getLoadableView().showLoading();
        pullDownRefresh(true);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // As with onClick, only the instrumentation calls run.
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        NBSActionInstrumentation.onItemClickExit();
    }


}
