/*
 * Shows a paged list of free radio albums for one node, read from the required fragment arguments.
 * Each page is fetched by loadFmPage as a DataRequest whose URL carries the page number.
 * loadComplete reads that number back from the URL and treats page 1 as a refresh that clears the
 * list. Refresh, pull-down and retry all reload page 1 and differ only in the source code they
 * pass.
 */
package com.tortemex.news2.fragment;

import unnamed.BeanLoadTask;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.FmAlbumActivity;
import com.tortemex.news2.bean.FmChannelDataListBean;
import com.tortemex.news2.bean.FmChannelListBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.PageListViewWithHeader;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.LoaderFactory;
import unnamed.FmListAdapter;
import unnamed.UrlBuilder;
import unnamed.DataRequest;
import unnamed.RetryListener;
import unnamed.LoadableView;

/**
 * 免费电台列表界面
 * 布局：频道列表
 */
@NBSInstrumented
public class FmFreeListFragment extends IfengListLoadableFragment<FmChannelListBean> implements View.OnClickListener,
        AdapterView.OnItemClickListener, PageListViewWithHeader.ListViewListener {

    private String nodeId;
    private String cardTitle;
    private LoadableViewWrapper loadableWrapper;
    private ChannelList channelList;
    private FmListAdapter listAdapter;
    private List<FmChannelDataListBean> dataList = new ArrayList<>();
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // Arguments are required; without them the fragment fails at creation. The node id and
        // title may still be null if their keys are missing.
        if (args == null) {
            throw new IllegalArgumentException("bundle params must not be null.");
        }
        nodeId = args.getString("fm.node_id");
        cardTitle = args.getString("fm.card_title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike a view kept across recreation, the layout is inflated again each time and the
        // list and adapter are rebuilt around the same dataList.
        final View contentView = inflater.inflate(R.layout.fm_channel_list, container, false);
        initViews(contentView);
        return contentView;
    }

    private void initViews(View contentView) {
        loadableWrapper = (LoadableViewWrapper) contentView.findViewById(R.id.load_state_view);
        loadableWrapper.setOnRetryListener((RetryListener) this);

        channelList = (ChannelList) contentView.findViewById(R.id.fm_channel_lv);
        listAdapter = new FmListAdapter(getActivity());
        listAdapter.setItems(dataList);
        // The adapter gets the node id as well as the data list.
        listAdapter.setNodeId(nodeId);
        channelList.setAdapter(listAdapter);
        channelList.setPageManager(getPageManager());
        channelList.setFooter(getFooterView());
        channelList.setTriggerMode(0);
        channelList.setListViewListener(this);
        channelList.setOnItemClickListener(this);
        channelList.setDividerHeight(1);
    }

    @Override
    public LoadableView getLoadableView() {
        return loadableWrapper;
    }

    @Override
    public Class<FmChannelListBean> getGenericType() {
        return FmChannelListBean.class;
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, FmChannelListBean> dataRequest) {
        final FmChannelListBean channelBean = dataRequest.getResult();
        // A null bean, a code other than 200, or a null or empty data list all clear the result.
        // The base postExecut is still called in every case, so it receives either the bean or
        // null.
        if (channelBean == null || channelBean.getCode() != 200) {
            dataRequest.setResult((FmChannelListBean) null);
        }
        final ArrayList<FmChannelDataListBean> list = channelBean == null ? null : channelBean.getData();
        if (list == null || list.isEmpty()) {
            dataRequest.setResult((FmChannelListBean) null);
        }
        super.postExecut(dataRequest);
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, FmChannelListBean> dataRequest) {
        if(isAdded()) {
            channelList.stopRefresh();
            final int page = parsePageNumber(dataRequest);
            // Only page 1 clears the old rows and resets the footer and page state, so pages 2 and
            // later append to what is already shown.
            if (page == 1) { // refresh callback
                if (dataList != null && !dataList.isEmpty()) {
                    dataList.clear();
                }
                channelList.setFooter(footerView);
                resetPageState();
            }
            super.loadComplete(dataRequest);
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, FmChannelListBean> dataRequest) {
        if (isAdded()) {
            channelList.stopRefresh();
            super.loadFail(dataRequest);
        }
    }

    @Override
    public void pullDownRefresh(boolean force) {
        super.pullDownRefresh(force);
        if (isAdded()) {
            // Jumps to the top and shows the spinner at once; the page-1 request follows 300 ms
            // later and only if the fragment was still added when this ran.
            channelList.setSelection(0);
            channelList.startRefresh();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadFmPage(1, 259);
                }
            }, 300);
        }
    }

    private int parsePageNumber(BeanLoadTask<?, ?, ?> dataRequest) {
        int page = 1;
        try {
            // Reads the page back from the request URL. If the parameter is missing, parseInt gets
            // null and throws, so the method returns 1; for "...&page=3" it returns 3.
            page = Integer.parseInt(Uri.parse(dataRequest.getUrl().toString()).getQueryParameter("page"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return page;
    }

    private void loadFmPage(int page, int source) {
        final String requestUrl = buildUrl(page);
        // Cache-only is always false; the caller's source code and a final true are passed
        // through. The request is started on the app-wide bean loader rather than on a fragment
        // loader.
        final BeanLoadTask request = new DataRequest(
                requestUrl, this, FmChannelListBean.class, LoaderFactory.createFmListLoader(), false, source, true).setListener(requestListener);
        IfengNewsApp.getBeanLoader().startLoading(request);
    }

    private String buildUrl(int page) {
        // The node id, the fixed sort "default" and the page number fill the three slots of the
        // list URL pattern, in that order.
        return UrlBuilder.build(String.format(AppConfig.fmListUrl, nodeId, "default", page));
    }

    @Override
    public boolean loadPage(int pageNum, int itemTotal) {
        // The page number from the list is used as it is, with source 259.
        loadFmPage(pageNum, 259);
        return false;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        final Object item = adapterView.getItemAtPosition(position);
        // Only album rows open a page; a null item or an item of another type is ignored. The
        // album page gets the item's id as pid.
        if (item != null && item instanceof FmChannelDataListBean) {
            final FmChannelDataListBean d = (FmChannelDataListBean) item;
            final Intent intent = new Intent(getActivity(), FmAlbumActivity.class);
            intent.putExtra("pid", d.getId());
            intent.putExtra("ifeng.page.attribute.ref", StatisticUtil.SpecialPageId.fmmore.toString());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onRetry(View v) {
        getLoadableView().showLoading();
        // Retry reloads page 1 with source 258, and onRefresh uses source 257.
        loadFmPage(1, 258);
    }

    @Override
    public void onRefresh() {
        loadFmPage(1, 257);
    }

    @Override
    public void onDestroy() {
        if (loadableWrapper != null) {
            loadableWrapper.setOnRetryListener((RetryListener) null);
            loadableWrapper.setOnRetryListener((View.OnClickListener) null);
            loadableWrapper.removeAllViews();
            // Both views are nulled, so any later use of them must check for null.
            loadableWrapper = null;
        }

        if (channelList != null) {
            channelList.setOnItemClickListener(null);
            channelList.setListViewListener(null);
            channelList.setListProgress(null);
            channelList.setOnFlingListener(null);
            channelList.release();
            channelList = null;
        }

        super.onDestroy();
    }

}
