/*
 * Shows the posts of one theme channel, passed in the fragment arguments, as a paged list under a
 * header with the channel name. Page requests come from createRequest, which pairs a page URL and
 * an int flag with ThemeItemParser, a Gson-based parser. postExecut keeps a result only when its
 * code and message report success. loadComplete fills the header's theme details on the first load
 * and clears the rows when the server reports page 1. A Handler delays the pull-down request by
 * 300 ms and is emptied in onDestroy, which also cancels this fragment's requests. The issue
 * button opens the publish page for signed-in users and the login screen for others.
 */
package com.tortemex.news2.fragment;

import unnamed.BeanLoadTask;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ThemeBean;
import com.tortemex.news2.bean.ThemeDataListItem;
import com.tortemex.news2.bean.ThemeInfo;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.usercenter.activity.AccountLoginActivity;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.PageListViewWithHeader;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.ParseException;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.ThemeAdapter;
import unnamed.StringUtil;
import unnamed.LoginManager;
import unnamed.NetworkState;
import unnamed.DataRequest;
import unnamed.RequestCallback;
import unnamed.LoadableView;
import unnamed.ItemParser;
import unnamed.GsonHelper;

@NBSInstrumented
public class ThemeChannelFragment extends IfengListLoadableFragment<ThemeBean> implements View.OnClickListener, AbsListView.OnScrollListener, PageListViewWithHeader.ListViewListener {

    private static final String TAG = ThemeChannelFragment.class.getSimpleName();

    private String channelId;

    private LoadableViewWrapper loadableWrapper;

    private ArrayList<ThemeDataListItem> items = new ArrayList<ThemeDataListItem>();

    private ChannelList channelList;

    private ThemeAdapter adapter;

    /**
     * True only during a touch scroll, the one state in which onScroll calls loadMore.
     */
    private boolean isScrolling = false;

    private Channel channel;

    private View headerView;

    /**
     * A private object used as the header view's tag, so an identity check against it matches only
     * this header.
     */
    private Object headerTag = new Object();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // Without arguments, or without a channel under that key, channel and channelId stay null.
        if (getArguments() != null) {
            channel = getArguments().getParcelable("extra.com.ifeng.news2.channel");
            if (channel != null) {
                channelId = channel.getId();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_theme_channel, container, false);

        channelList = (com.tortemex.news2.widget.ChannelList) root.findViewById(R.id.list_view_themes);
        // The list is taken out of the inflated layout and re-added inside a LoadableViewWrapper
        // at the end of root, stretched to fill it; addView supplies the layout params read back
        // below.
        root.removeView(channelList);
        loadableWrapper = new LoadableViewWrapper(getActivity(), channelList, true);
        // This retry handler only resets the wrapper; it does not call the fragment's onRetry.
        loadableWrapper.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                loadableWrapper.reset();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        root.addView(loadableWrapper);
        ViewGroup.LayoutParams lp = loadableWrapper.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        adapter = new ThemeAdapter(getActivity(), 6, channel);
        adapter.setItems(items);

        channelList.setPageManager(getPageManager());
        channelList.setTriggerMode(0);
        channelList.setListViewListener(this);
        channelList.setOnScrollListener(this);
        channelList.setAdapter(adapter);
        headerView=createHeaderView(channelList);
        headerView.setTag(headerTag);
        // Inflated against the list for its layout params but attached through addHeaderView, so
        // it scrolls as the first row; the channel name is set now, the theme details only after
        // the first load.
        channelList.addHeaderView(headerView);
        TextView themeName = (TextView) headerView.findViewById(R.id.tv_theme_name);
        themeName.setText(channel.getName());
        return root;
    }
    /**
     * Posts the 300 ms delayed pull-down; all its pending callbacks are removed in onDestroy.
     */
    private Handler handler = new Handler();

    private View createHeaderView(ViewGroup root) {
        return getActivity().getLayoutInflater().inflate(R.layout.layout_theme_channel_header, root, false);
    }

    @Override
    public LoadableView getLoadableView() {
        return loadableWrapper;
    }

    @Override
    public void onRetry(View v) {
        Log.d(TAG, "onRetry");
        super.onRetry(v);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the issue button is handled: signed-in users go to the publish page, others to
        // login with request code 1.
        switch (v.getId()) {
            case R.id.issue:
                if(LoginManager.getInstance().isLogin()){
                    startIssue();
                }else{
                    requestLogin(1);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Flings and idle both clear isScrolling; idle also calls onScrollIdle.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                isScrolling = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isScrolling = false;
                onScrollIdle();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isScrolling = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Counts two rows per screen page, so firstVisibleItem 5 gives scrollPage 3; the up-screen
        // statistic is recorded on every scroll callback while a channel is set.
        scrollPage = firstVisibleItem / 2 + 1;
        if(channel!=null){
            StatisticUtil.recordUpScreen(channel,channel.getId(),scrollPage);
        }

        if (isScrolling) {
            loadMore();
        }
    }

    @Override
    public Class<ThemeBean> getGenericType() {
        return ThemeBean.class;
    }

    @Override
    public void onRefresh() {
        Log.d(TAG, "onRefresh");
        // The parent listener hears the refresh first; then paging resets and page 1 is requested
        // with flag 259.
        if (parentRefreshListener != null) {
            parentRefreshListener.onRefresh();
        }
        resetPageState();
        IfengNewsApp.getBeanLoader().startLoading(createRequest(buildPageUrl(1), 259));
    }

    @Override
    public void pullDownRefresh(final boolean showLoading) {
        // Before onCreateView the list is null and the call does nothing.
        if (channelList != null) {
            if (showLoading) {
                channelList.startRefresh();
                channelList.setSelection(0);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Needs a connection or enforceRefresh, plus a channel; without
                        // showLoading, only an expired cache entry for page 1 leads to a request.
                        if (NetworkState.isConnected() || enforceRefresh) {
                            if (channel != null) {
                                String param = buildPageUrl(1);
                                if (showLoading || IfengNewsApp.getInstance().getRequestQueue().getCache().isExpired(param, AppConfig.cacheExpireTime)) {
                                    // Online requests restart the pull animation and use flag 257,
                                    // offline ones use 258; exceptions are only printed, so a
                                    // failure here leaves the pull state as it is.
                                    if (NetworkState.isConnected()) {
                                        channelList.startRefresh();
                                        IfengNewsApp.getBeanLoader().startLoading(createRequest(buildPageUrl(1), 257));
                                    } else {
                                        IfengNewsApp.getBeanLoader().startLoading(createRequest(buildPageUrl(1), 258));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 300);
        }
    }

    @Override
    public boolean loadPage(int pageNo, int status) {
        super.loadPage(pageNo, status);
        // Every page, page 1 included, is requested with flag 259; the status argument only
        // reaches super.
        IfengNewsApp.getBeanLoader().startLoading(createRequest(buildPageUrl(pageNo), 259));
        return false;
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, ThemeBean> request) {
        super.loadFail(request);
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, ThemeBean> request) {
        // super runs first; the data then survives only with code "200" and msg "OK", compared
        // case-sensitively, so msg "ok" nulls it.
        super.postExecut(request);
        ThemeBean result = request.getData();
        if (result != null) {
            if (!"200".equals(result.getCode()) || !"OK".equals(result.getMsg())) {
                request.setData((ThemeBean) null);
            }
        } else {
            request.setData((ThemeBean) null);
        }
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, ThemeBean> request) {
        // Nothing runs unless the fragment is attached and the bean carries theme data; otherwise
        // neither super.loadComplete nor finishRefresh is called.
        if (isAdded() && request.getData() != null && request.getData().geThemeData() != null) {
            Log.d(TAG, "getCurrent_page:" + request.getData().geThemeData().getCurrent_page());
            // Header details are set only on the first load and only when theme info is present;
            // e.g. discussNum 12 shows "12 讨论".
            if (firstLoad) {
                ThemeInfo themeinfo = request.getData().geThemeData().getThemeinfo();
                if (themeinfo != null) {
                    ((TextView) headerView.findViewById(R.id.tv_theme_title))
                            .setText(themeinfo.getDesc());
                    ((TextView) headerView.findViewById(R.id.tv_theme_comment_total))
                            .setText(themeinfo.getDiscussNum() + " 讨论");
                    ((TextView) headerView.findViewById(R.id.tv_theme_subject_total))
                            .setText(themeinfo.getOrderNum() + " 订阅");
                }
            }
            // The server-reported current_page decides the reset: page 1 clears the rows before
            // super.loadComplete handles the data.
            if (request.getData().geThemeData().getCurrent_page() == 1) {
                items.clear();
            }
            super.loadComplete(request);
            channelList.finishRefresh();
        }
    }

    private void loadMore() {
    }

    private void onScrollIdle() {
    }

    @Override
    public void onDestroy() {
        // Dropping every pending callback keeps a delayed pull-down from running after destroy;
        // the request queue is also asked to cancel requests tied to this fragment.
        handler.removeCallbacksAndMessages(null);
        IfengNewsApp.getInstance().getRequestQueue().cancelRequests(this);
        super.onDestroy();
    }

    private DataRequest<String, RequestCallback<ThemeBean>, ThemeBean> createRequest(String param, int type) {
        return new DataRequest<String, RequestCallback<ThemeBean>, ThemeBean>(param, this, ThemeBean.class, new ThemeItemParser(), type);
    }

    private String buildPageUrl(int page) {
        // channelId and page are passed as format arguments in that order; e.g. page 2 adds
        // "&page=2" when the template itself consumes channelId.
        return String.format(AppConfig.THEME_URL + "&page=%s", channelId, page);
    }

    @NBSInstrumented
    static class ThemeItemParser implements ItemParser<ThemeBean> {
        private ThemeItemParser() {}

        @Override
        public ThemeBean parse(String data) throws ParseException {
            GsonHelper gsonHelper = new GsonHelper();
            ThemeBean result;
            try {
                // A null body parses to null; any Gson failure is printed and rethrown as a
                // ParseException at offset 0.
                result = data == null ? null : NBSGsonInstrumentation.fromJson(gsonHelper, data, ThemeBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return result;
        }
    }

    private void startIssue() {
        Intent intent = new Intent(getActivity(), AdDetailActivity.class);
        // The publish page opens in AdDetailActivity with the publish URL and, when known, the
        // theme id, sliding in from the right; afterwards a statistic keyed on the channel name is
        // sent.
        intent.setAction("com.tortemex.news2.action.publish_theme");
        intent.putExtra("URL", AppConfig.PUBLISH_URL);
        if (channel != null) {
            intent.putExtra("extra.com.ifeng.news2.themeid",channel.getId());
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
        new ActionStatistic.Builder()
                .addId(StringUtil.buildId(channel.getName(),"htkey_","#"))
                .addType(StatisticUtil.StatisticRecordAction.newth_po)
                .addTag(StatisticUtil.TagId.t30.toString())
                .builder()
                .runStatistics();
    }

    private void requestLogin(int requestCode) {
        // Opens the login screen for the given request code, with the same slide-in transition as
        // startIssue.
        Intent intent = new Intent(getActivity(), AccountLoginActivity.class);
        intent.setClass(getActivity(), AccountLoginActivity.class);
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
    }
}
