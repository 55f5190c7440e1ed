/*
 * Shows the radio channel page: a list of channel units under an optional focus slide header and,
 * in free mode only, a two-button shortcut header. The view tree is built once in onCreate and
 * reattached in onCreateView. The pay or free mode comes from the arguments and picks both the
 * request URL and the adapter's channel id. Loads run as BeanLoadTask objects built by requestData
 * or loadOnline; postExecut trims the units before the base class sees them, and loadComplete
 * rebuilds the headers from the result's focus list and pay switch. Refresh, pull-down and retry
 * all call buildParams, so the cache checks and the requests use the same URL.
 */
package com.tortemex.news2.fragment;

import unnamed.BeanLoadTask;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.FmHistoryActivity;
import com.tortemex.news2.activity.FmPayHomeActivity;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.FmChannelBean;
import com.tortemex.news2.bean.FmChannelUnit;
import com.tortemex.news2.bean.FmChannelUnits;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.header.IfengPlaceholderView;
import com.tortemex.news2.channel.manager.ChannelId;
import com.tortemex.news2.activity.MyCacheActivity;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.PageListViewWithHeader;
import com.tortemex.news2.widget.parallax_viewpager.IfengSlideView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppConfig;
import unnamed.LoaderFactory;
import unnamed.FmChannelAdapter;
import unnamed.PlaceholderAdapter;
import unnamed.UrlBuilder;
import unnamed.NetworkState;
import unnamed.DataRequest;
import unnamed.RetryListener;
import unnamed.LoadableView;
import unnamed.ItemParser;
import unnamed.DebugLog;
import unnamed.PullDownHelper;

/**电台频道界面
 */
@NBSInstrumented
public class FmFragment extends IfengListLoadableFragment<com.tortemex.news2.bean.FmChannelUnits> implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        IfengTabMainActivity.TabPageListener, PageListViewWithHeader.ListViewListener {

    /**
     * Static, so it is shared by every instance; it is reset to 0 each time the cache or pay-home
     * page is opened from here.
     */
    public static int entryFlag =0;

    private boolean hasFocusHeader;
    private ViewGroup contentView;
    private IfengPlaceholderView placeholderView;
    private PlaceholderAdapter placeholderAdapter;
    private FmChannelAdapter listAdapter;
    private LoadableViewWrapper loadableWrapper;
    private ChannelList channelList; //频道列表
    private IfengSlideView slideView;
    private FmChannelUnits channelUnits;
    private FmChannelBean channelBean;
    private ArrayList<FmChannelUnit> channelUnitList = new ArrayList<FmChannelUnit>();
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts true and is set false at the end of onCreate, after initViews has built the views.
     */
    boolean created = true;
    /**
     * Set by onForegroundRunning each time the app returns to the foreground; it is never reset to
     * false here.
     */
    boolean isFromBack = false;
    private int[] location = { 0, 0 };
    private boolean isPayType =false;
    private PullDownHelper refreshHelper = new PullDownHelper();
    /** The host's mark that the list is scrolled off its top; none is handed in yet. */
    private View scrollIndicator;
    /**
     * initViews() builds the whole view tree here rather than in onCreateView, so the same views are
     * reused when the fragment view is recreated; created turns false once that setup has run.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        final DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Cleared only after initViews, so it stays true for as long as the first setup is
        // running.
        created = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the pay-mode state is checked again every time the page comes
        // back.
        updatePayMode();
    }

    private void updatePayMode(){
        if (isPayType){
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancels the requests in the app-wide queue that are matched to this fragment, so a
        // request still running when the page pauses does not deliver its result.
        IfengNewsApp.getRequestQueue().cancelAll(this);

    }

    @Override
    public void onForegroundRunning() {
        super.onForegroundRunning();
        isFromBack = true;
        if (DebugLog.enabled)
            DebugLog.print(this, "onForegroundRunning:isFromBack=" + isFromBack);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The wrapper outlives the fragment view, so when the view is recreated it still sits in
        // the old parent; Android throws IllegalStateException if a view that has a parent is
        // added again, so it is detached first.
        if (loadableWrapper.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) loadableWrapper.getParent();
            viewGroup.removeView(loadableWrapper);
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        loadableWrapper.setLayoutParams(layoutParams);
        return loadableWrapper;

    }

    @Override
    public void initViews() {
        super.initViews();

        // With no arguments, or no such key, the page runs in free mode.
        isPayType = getArguments() ==null? false: getArguments().getBoolean("is_pay_type_key",false);
        final Context context = getActivity();
        // 加载布局
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.fm_frag_layout, null);
        channelList = (ChannelList) contentView.findViewById(R.id.fm_frg_list);

        // init slide view
        slideView = new IfengSlideView(getActivity());
        // Added before the placeholder header, so the slide sits above the shortcut buttons;
        // loadComplete keeps this order when it adds the slide back.
        channelList.addHeaderView(slideView);
        hasFocusHeader = true;

        // 将内容区用LoadableViewWrapper封装起来
        loadableWrapper = new LoadableViewWrapper(getActivity(), contentView);
        View loadableView = loadableWrapper.getRetryView();
        // The retry view shown on load failure gets a button that opens the downloaded audio, so
        // cached items stay reachable while offline.
        loadableView.findViewById(R.id.or_select).setVisibility(View.VISIBLE);
        ImageView cacheBtn = (ImageView) loadableView.findViewById(R.id.enter_cache_btn);
        cacheBtn.setVisibility(View.VISIBLE);
        cacheBtn.setImageDrawable(getResources().getDrawable(R.drawable.enter_fm_cache));
        cacheBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                entryFlag = 0;
                Intent intent = new Intent(getActivity(), MyCacheActivity.class);
                intent.putExtra("flag", "audio");
                intent.putExtra("ifeng.page.attribute.ref", "fm");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The host activity drives the list's progress display only when it implements
        // ListProgress.
        if (getActivity() instanceof PageListViewWithHeader.ListProgress)
            channelList.setListProgress((PageListViewWithHeader.ListProgress) getActivity());

        channelList.setListViewListener(this);
        channelList.setOnItemClickListener(this);
        channelList.setOnScrollListener(this);
        bindChannelList();

        loadableWrapper.setOnRetryListener(this);

        initPlaceholder();

        final Channel tmpChannel = new Channel();
        // Both the adapter and its channel use this id; pay mode swaps it for the buysift id,
        // while recordRefreshAction always reports "fm".
        tmpChannel.setId("fm");
        if (isPayType){
            tmpChannel.setId(ChannelId.buysift.toString());
        }

        listAdapter = new FmChannelAdapter(getActivity(), tmpChannel,isPayType);
        listAdapter.setItems(channelUnitList);
        channelList.setAdapter(listAdapter);
        channelList.setPageManager(getPageManager());

        channelList.setFooter(getFooterView());

    }

    private void initPlaceholder(){
        // Only free mode gets the shortcut header, so placeholderView and placeholderAdapter stay
        // null in pay mode and every later use checks for null.
        if (!isPayType) {
            placeholderView = new IfengPlaceholderView(getActivity());
            placeholderAdapter = new PlaceholderAdapter(FmFragment.this.getActivity());
            updatePlaceholderItems();
            placeholderView.setAdapter(placeholderAdapter);
            // The tags are set only when the header has built exactly two children, one for each
            // title set in updatePlaceholderItems.
            if (placeholderView.getChildCount() == 2) {
                placeholderView.getChildAt(0).findViewById(R.id.header_button).setTag("fm_recent_play|src");
                placeholderView.getChildAt(1).findViewById(R.id.header_button).setTag("fm_download|src");
            }
            placeholderView.setIsDrawHorizontalLine(false);
            placeholderView.setDividerDrawable(new ColorDrawable(0xffcccccc));
            // Turns 12 dp into pixels for the current screen density, so the divider inset looks
            // the same on every screen.
            placeholderView.setDividerPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
            placeholderView.setDividerWidth(1);
            placeholderView.setOnItemClick(new IfengPlaceholderView.OnPlaceholderClickListener() {
                Intent pendingIntent = new Intent();

                @Override
                public void onPlaceholderClick(int index, View convertView, ViewGroup parent) {
                    // Index 0 is the slot whose title is chosen by the pay switch, so the same
                    // button opens either the pay home page or the downloaded audio; index 1 is
                    // always recently played.
                    switch (index) {
                        case 0:
                            entryFlag = 0;
                            Intent intent;
                            // This reads the last loaded result, so before the first load succeeds
                            // the switch is off and the button opens the cache page.
                            if (isPaySwitchOn()){
                                intent = new Intent(getActivity(), FmPayHomeActivity.class);
                                intent.putExtra("ifeng.page.attribute.ref", "fm");
                            }else {
                                intent = new Intent(getActivity(), MyCacheActivity.class);
                                intent.putExtra("flag", "audio");
                                intent.putExtra("ifeng.page.attribute.ref", "fm");
                            }
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            break;
                        case 1:
                            pendingIntent = new Intent(getActivity(), FmHistoryActivity.class);
                            pendingIntent.putExtra("ifeng.page.attribute.ref", "fm");
                            startActivity(pendingIntent);
                            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            break;
                    }
                }
            });
            channelList.addHeaderView(placeholderView);
        }

    }

    private void updatePlaceholderItems() {
        if (placeholderAdapter != null) {
            // Slot 0 becomes the pay-home entry only when the loaded data has the pay switch on;
            // slot 1 never changes. Titles, icons and night icons are filled in the same order, so
            // the indexes line up.
            int title0 = isPaySwitchOn()? R.string.fm_pay_home:R.string.my_download;
            int title1 =  R.string.recently_played;

            int icon0 = isPaySwitchOn()? R.drawable.fm_pay_icon: R.drawable.my_fm_download;

            int icon1 =  R.drawable.recently_played;

            int iconNight0 = isPaySwitchOn()? R.drawable.fm_pay_icon_night: R.drawable.my_fm_download_night;

            int iconNight1 =  R.drawable.recently_played_night;
            int[] titles = new int[] { title0, title1 };
            int[] icons = new int[] { icon0, icon1};
            int[] iconNights = new int[] { iconNight0, iconNight1};

            placeholderAdapter.setTitles(titles);
            // Night mode is read at call time, so refreshPlaceholder after a load also picks up a
            // theme change.
            placeholderAdapter.setIcons(!AppConfig.nightMode ? icons : iconNights);
        }
    }

    private void refreshPlaceholder() {
        if (placeholderAdapter != null) {
            updatePlaceholderItems();
            // Rebuilding the arrays alone does not redraw the header; this call makes it pick up
            // the new titles and icons.
            placeholderAdapter.notifyItemsChanged();
        }
    }

    private void bindChannelList() {
        final Context context = getActivity();
        channelList.setup(context, IfengNewsApp.getImageLoader());
    }

    @Override
    public boolean loadPage(int firstVisibleItem, int totalItemCount) {
        super.loadPage(firstVisibleItem, totalItemCount);

        // Paging uses the base class's cacheOnly flag, unlike loadOnline, which always passes
        // false.
        requestData(259);

        return false;
    }

    private void requestData(int fromType) {
        final String url = buildParams();
        // The task takes the URL, this fragment as its owner, the result type, the parser, the
        // cache-only flag and the caller's source code; the shared requestListener sends the
        // outcome back to postExecut, loadComplete and loadFail.
        final BeanLoadTask request = new BeanLoadTask(
                url, this, FmChannelUnits.class, getUnitsParser(), cacheOnly,
                 fromType).setListener(requestListener);
        getLoader().startLoading(request);
    }

    private ItemParser<FmChannelUnits> getUnitsParser() {
        return LoaderFactory.createFmLoader();
    }

    /**
     * The URL depends on the mode, and the same string is the cache key checked in onRefresh and
     * pullDownRefresh, so all three must build it here.
     */
    private String buildParams() {
        final String params = UrlBuilder.build(isPayType?AppConfig.fmPayUrl :AppConfig.fmParams);
        if (DebugLog.enabled)
            DebugLog.print(this, "getParams:" + params);
        return params;
    }
    /**
     * 请求成功
     */
    @Override
    public void postExecut(BeanLoadTask<?, ?, FmChannelUnits> dataRequest) {
        // Only results whose source is 513 are handled; for any other source the base postExecut
        // is not called.
        if (dataRequest.getSource() == 513) {
            channelUnits = dataRequest.getResult();
            if (channelUnits == null) {
                dataRequest.setResult((FmChannelUnits) null);
            } else {
                if (channelUnits.getFmChannelBean() != null) {
                    // Trims the card list in place before the base class handles the result, so
                    // short or null units never reach the list.
                    filterUnits(channelUnits.getFmChannelBean().getCardList());
                }
                super.postExecut(dataRequest);
            }
        }
    }
    /**
     * 刷新成功
     */
    @Override
    public void loadComplete(BeanLoadTask<?, ?, FmChannelUnits> dataRequest) {
        if (isAdded()) {

            channelUnits = dataRequest.getResult();

            // A missing bean, a null focus list or an empty one all count as no focus, and the
            // slide header is removed.
            if (channelUnits.getFmChannelBean() == null ||channelUnits.getFmChannelBean().getFocus() ==null || channelUnits.getFmChannelBean().getFocus().size() <= 0) {
                if (hasFocusHeader){
                    channelList.removeHeaderView(slideView);
                }
                hasFocusHeader = false;

            } else {
                // The slide is added back only when it was removed earlier. The placeholder is
                // taken off and put back after it so that the slide comes first, and removing the
                // slide before adding it keeps it from being added twice.
                if (!hasFocusHeader && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    if (placeholderView != null) {
                        channelList.removeHeaderView(placeholderView);
                    }
                    channelList.removeHeaderView(slideView);
                    channelList.addHeaderView(slideView);
                    if (placeholderView != null) {
                        channelList.addHeaderView(placeholderView);
                    }
                }

                hasFocusHeader = true;
                channelBean = channelUnits.getFmChannelBean();
                // The focus header is bound to the new bean on every successful load that has
                // focus items; auto play comes from isSlideAutoPlay.
                slideView.bindData(channelBean, null, isSlideAutoPlay());
            }

            // refresh placeholder view
            refreshPlaceholder();

            channelList.setFooter(footerView);
            // Empties the list handed to the adapter in initViews before the base class takes in
            // the new result, so a refresh replaces the old rows instead of appending to them.
            channelUnitList.clear();

            channelList.setRefreshTime(AppConfig.getRefreshTime());
            channelList.stopRefresh();

            resetPageState();
            super.loadComplete(dataRequest);
        }
    }

    /**
     * Returns false here, so the slide does not auto-play.
     */
    protected boolean isSlideAutoPlay() {
        return false;
    }

    /**
     * 请求失败
     */
    @Override
    public void loadFail(BeanLoadTask<?, ?, FmChannelUnits> dataRequest) {
        if (isAdded()) {
            // The slide's refresh state is ended on every failure, even the 256 case, which skips
            // the rest.
            if (slideView !=null)
            slideView.finishRefresh();
            // Error code 256 only sets enforceRefresh and skips the base failure handling; the flag
            // lets the next pullDownRefresh proceed even without a connection.
            if (dataRequest.getErrorType() == 256) {
                enforceRefresh = true;
            } else {
                super.loadFail(dataRequest);
                // The pull-down header is closed and the slide is laid out again only in the
                // normal failure path.
                channelList.stopRefresh();
                slideView.requestLayout();
            }
        }
    }

    @Override
    public Class<FmChannelUnits> getGenericType() {
        return FmChannelUnits.class;
    }

    @Override
    public LoadableView getLoadableView() {
        return loadableWrapper;
    }

    @Override
    public void onRefresh() {
        if (refreshHelper != null) {
            // Stops any pending pull-down helper work, so it does not run alongside this manual
            // refresh.
            refreshHelper.cancel();
        }
        setRefreshType(2);
        recordRefreshAction(false);
        final String url = buildParams();
        if (DebugLog.enabled)
            DebugLog.print(this, "onRefresh:");

        // When the cached copy for this URL is still fresh, no request is sent; after 500 ms the
        // spinner stops and the list redraws with the data it already has. Otherwise the network
        // is used.
        if (!IfengNewsApp.getRequestQueue().getCache().isExpired(url, AppConfig.fmCacheFlag)) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    channelList.stopRefresh();
                    listAdapter.notifyDataSetChanged();
                    slideView.finishRefresh();
                }
            }, 500);
        } else {
            loadOnline();
        }
    }

    @Override
    public void pullDownRefresh(final boolean force) {
        // Runs 300 ms later on the main looper. Nothing happens unless there is a connection or
        // enforceRefresh is set, and then only when force is true or the cache marks this URL for
        // a forced refresh.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                try {
                    if (NetworkState.isConnected() || enforceRefresh) {
                        final String url = buildParams();
                        if (force || IfengNewsApp.getRequestQueue().getCache().isForceRefresh(url)) {
                            if (NetworkState.isConnected()) {
                                // While connected, a cache-only fragment loads through requestData
                                // with source 259; otherwise it shows the spinner and goes online.
                                if (cacheOnly){
                                    requestData(259);
                                }else{
                                    channelList.startRefresh();
                                    loadOnline();
                                }

                            } else {
                                // Reached only when enforceRefresh let an offline call through;
                                // the request goes out with source 258.
                                requestData(258);
                            }
                        }
                    }
                } catch (final Exception e) {
                }
            }
        }, 300);
    }

    private void loadOnline() {
        // Page state is reset first, so paging after this refresh starts again from the beginning.
        resetPageState();
        final String url = buildParams();
        if (DebugLog.enabled)
            DebugLog.print(this, "loadOnline:" + url);
        // Always passes false for cache-only and 257 as the source, so it differs from requestData
        // only in those two arguments.
        final BeanLoadTask request = new BeanLoadTask(
                url, this, FmChannelUnits.class, getUnitsParser(), false,
                 257).setListener(requestListener);
        getLoader().startLoading(request);
    }
    /**
     * 断网重试
     */
    @Override
    public void onRetry(View v) {
        // enforceRefresh lets pullDownRefresh run while offline, and force skips the cache freshness
        // check.
        enforceRefresh = true;
        getLoadableView().showLoading();
        if (DebugLog.enabled)
            DebugLog.print(this, "onRetry");
        pullDownRefresh(true);
    }

    @Override
    public void onDestroy() {
        // The list and the wrapper drop their listeners, so they no longer hold references back to
        // this fragment.
        if (channelList != null) {
            channelList.release();
            channelList.setOnItemClickListener(null);
            channelList.setOnScrollListener(null);
            channelList.setListViewListener(null);
            channelList.setListProgress(null);
        }

        if (loadableWrapper != null) {
            // Both overloads are cleared; the casts pick which one null goes to.
            loadableWrapper.setOnRetryListener((RetryListener) null);
            loadableWrapper.setOnRetryListener((View.OnClickListener) null);
            loadableWrapper.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onPageSelected() {
    }

    @Override
    public void onTabReselected() {
    }

    @Override
    public void onPageUnselected() {
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                reportLastVisibleItem();
                // A first child at top -2 hides the indicator, and any other offset shows it. The
                // list must have at least one child here.
                if (channelList.getChildAt(0).getTop() == -2) {
                    if (scrollIndicator != null) {
                        scrollIndicator.setVisibility(View.GONE);
                    }
                } else {
                    if (scrollIndicator != null) {
                        scrollIndicator.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
        }
    }

    private void reportLastVisibleItem() {
        StatisticUtil.enableChannelReport();
        int position = channelList.getLastVisiblePosition();
        String featherId = "";
        // Starts at the last visible row and walks back to row 0, stopping at the first non-null
        // unit with a non-empty id. For example, if row 7 has no id and row 6 has "a1", "a1" is
        // reported. A start of 0 or lower skips the search and reports an empty id.
        if (position > 0) {
            while (position >= 0) {
                final FmChannelUnit unit = (FmChannelUnit) channelList.getItemAtPosition(position);
                if (unit != null) {
                    featherId = unit.getId();
                    if (!TextUtils.isEmpty(featherId))
                        break;
                }
                position--;
            }
        }
        StatisticUtil.setPendingChannelId(featherId);
    }

    @Override
    public void recordAction(StatisticUtil.StatisticRecordAction actionId) {
    }

    @Override
    public void recordPageAction(StatisticUtil.StatisticRecordAction actionId, boolean pageIdChanged) {
        // Only the btnfm action sends a page statistic, with the fm page id and the ch type; other
        // actions record nothing.
        if (StatisticUtil.StatisticRecordAction.btnfm.equals(actionId)) {
            new PageStatistic.Builder().addID(StatisticUtil.StatisticPageType.fm.toString()).addType(StatisticUtil.StatisticPageType.ch).builder().runStatistics();
        }
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // Counts two rows per screen and starts at 1: a first visible item of 0 or 1 gives page 1,
        // and 5 gives 5 / 2 + 1 = 3.
        scrollPage = firstVisibleItem / 2 + 1;
        StatisticUtil.recordUpScreen(null, StatisticUtil.StatisticPageType.fm.toString(), scrollPage);
    }
    /**
     * 过滤掉为空或卡片详情少于3条的单元
     * @param fmChannelDataListBeans
     */
    private void filterUnits(List<FmChannelUnit> fmChannelDataListBeans) {
        // Removes through the iterator, so the list is changed safely while it is walked. A unit
        // with two card details is dropped and one with three is kept. The list and each kept
        // unit's detail list must be non-null.
        Iterator<FmChannelUnit> iterator = fmChannelDataListBeans.iterator();
        while (iterator.hasNext()) {
            FmChannelUnit next = iterator.next();
            if (next == null || next.getCardDetails().size() < 3) {
                iterator.remove();
            }
        }
    }
    @Override
    public void recordRefreshAction(boolean isAuto) {
        Channel tmpChannel = new Channel();
        tmpChannel.setId("fm");
        // Auto refreshes are reported as auto, and all others as active; the channel id is "fm" in
        // both modes.
        if (isAuto) {
            recordChannelAction(tmpChannel, StatisticUtil.ActionPty.auto,
                    StatisticUtil.ActionChty.other);
        } else {
            recordChannelAction(tmpChannel, StatisticUtil.ActionPty.active,
                    StatisticUtil.ActionChty.other);
        }
    }

    private boolean isPaySwitchOn(){
        // True only when a bean is loaded and its flag is exactly the string "true"; "TRUE" or a
        // null flag gives false.
        return channelUnits == null || channelUnits.getFmChannelBean() == null? false: "true".equals(channelUnits.getFmChannelBean().getIsPaySwitch());
    }

}
