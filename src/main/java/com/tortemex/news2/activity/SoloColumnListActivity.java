/*
 * Shows a three-column grid of channel items loaded from a URL passed in the intent, under a
 * collapsing app bar. initIntentData reads the channel and list URL; loadData builds the request
 * URL, and the result is handled by the load callbacks this activity inherits and overrides.
 * postExecut turns an empty data list into a null result. loadComplete then rebuilds the shared
 * items list from up to two sections, "recom" and "total", each led by a header item. App bar
 * offset and state changes fade the title and bottom line, and switch the back icon between a
 * white and a gray image.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.tortemex.news2.R;
import com.tortemex.news2.adapter.SoloColumnListAdapter;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.util.AppBarStateChangeListener;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.loader.ListLoadableActivity;
import com.jaltavia.loader.Request;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.BeanLoadTask;
import unnamed.LoadableView;
import unnamed.NetworkUtil;
import unnamed.RetryListener;
import unnamed.ResponseParsers;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;

@NBSInstrumented
public class SoloColumnListActivity extends ListLoadableActivity<ChannelListUnits> implements View.OnClickListener {

    private static final String TAG = SoloColumnListActivity.class.getSimpleName();
    private LoadableViewWrapper loadStateView;
    private RecyclerView recyclerView;
    private SoloColumnListAdapter adapter;
    /**
     * Used both as the grid's column count and as the span a header row takes.
     */
    private final int spanCount = 3;
    private String listUrl;
    private Channel channel;
    /**
     * Passed to the adapter's constructor; updateItems clears and refills this same list instead
     * of replacing it.
     */
    private ArrayList<ChannelItemBean> items = new ArrayList<>();

    /**
     * Updated only in onAppBarStateChanged, and drives whether the bottom line is shown.
     */
    private AppBarStateChangeListener.State appBarState = AppBarStateChangeListener.State.EXPANDED;
    private ImageView bottomLine;
    private ImageView backImage;
    private TextView titleText;
    private ImageView foldTextImage;
    private RelativeLayout nightModeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solo_column_list);
        // initViews must run before loadData, because an empty URL makes loadData use
        // loadStateView right away.
        initViews();
        loadData();
        sendPageStatistic();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void initIntentData() {
        super.initIntentData();
        // A missing or empty URL extra makes loadData show the state view without sending a
        // request.
        channel = (Channel) getExtra("extra.com.ifeng.news2.channelId");
        listUrl = (String) getExtra("extra.com.ifeng.news2.url");
    }

    private void initViews() {
        loadStateView = (LoadableViewWrapper) findViewById(com.calrebex.news.R.id.load_state_view);
        loadStateView.setOnRetryListener(new RetryListener() {
            @Override
            public void onRetry(View v) {
                // A retry re-runs loadData with the same URL.
                loadData();
            }
        });

        // A tap on this retry click target leaves the screen through onBackPressed.
        loadStateView.setRetryClickListener(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener(){
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                super.onOffsetChanged(appBarLayout, i);
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // The offset is negative while collapsing, so its absolute value is used; for
                // example, i = -60 with a scroll range of 120 gives alpha 0.5.
                float alpha = Float.valueOf(Math.abs(i)) / totalScrollRange;
                onAppBarOffsetChanged(alpha);
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                onAppBarStateChanged(state);
            }
        });
        findTopViews();
        setupRecycler();
    }

    private void sendPageStatistic() {
        // An empty ref falls back to the channel id, or to "" when no channel was passed.
        String ref = pageBean.getRef();
        if(TextUtils.isEmpty(ref)){
            if (channel != null) {
                ref = channel.getId();
            } else {
                ref = "";
            }
        }
        builtPageBean.setId(StatisticUtil.SpecialPageId.exclusive_list.toString());
        builtPageBean.setRef(ref);
        builtPageBean.setType(StatisticUtil.StatisticPageType.topic.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
    }

    private void onAppBarStateChanged(AppBarStateChangeListener.State newState) {
        // A null state is ignored and appBarState keeps its old value.
        if (newState == null){
            return;
        }
        appBarState = newState;
        switch (newState){
            // Only COLLAPSED uses the gray back icon and shows the bottom line; every other state
            // uses the white icon and hides the line.
            case COLLAPSED:
                backImage.setImageResource(R.drawable.gray_back);
                break;
            default:
                backImage.setImageResource(R.drawable.white_back);
                break;
        }
        if (appBarState == AppBarStateChangeListener.State.COLLAPSED) {
            bottomLine.setVisibility(View.VISIBLE);
        }else{
            bottomLine.setVisibility(View.GONE);
        }
    }

    private void onAppBarOffsetChanged(float alpha){
        if (titleText != null) {
            // Values near the ends snap to exactly 0 or 1; for example, 0.000005 becomes 0 and
            // 0.999995 becomes 1.
            if (alpha <= (0.00001)){
                alpha = 0;
            }
            else if (alpha > (0.99999)){
                alpha = 1;
            }
            titleText.setAlpha(alpha);
            // When this is called from findTopViews, bottomLine is not assigned yet, and this
            // check skips it.
            if (bottomLine != null){
                bottomLine.setAlpha(alpha);
            }
        }
    }

    private void findTopViews(){
        backImage = (ImageView) findViewById(com.calrebex.news.R.id.image_back);
        backImage.setOnClickListener(this);
        titleText = (TextView) findViewById(com.calrebex.news.R.id.txt_title);
        // Starts the title fully transparent to match the expanded app bar.
        onAppBarOffsetChanged(0);
        bottomLine = (ImageView) findViewById(R.id.bottom_line);
        foldTextImage = (ImageView) findViewById(R.id.image_fold_txt_img);
        nightModeLayout = (RelativeLayout) findViewById(R.id.rl_for_night_mode);
    }

    private void setupRecycler() {
        recyclerView = (RecyclerView) findViewById(com.calrebex.news.R.id.recycler_view);
        recyclerView.setItemViewCacheSize(58);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets a new Channel with the exclusive_list id, not the channel from the
        // intent.
        Channel newChannel = new Channel(StatisticUtil.SpecialPageId.exclusive_list.toString());
        adapter = new SoloColumnListAdapter(this, items, newChannel);
        recyclerView.setAdapter(adapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
            @Override
            public int getSpanSize(int position) {
                // view type 0 is a section header spanning the whole row
                if (adapter != null && adapter.getItemViewType(position) != -1) {
                    // Other types take one of three columns; for example, a header and then five
                    // items fill one full row, then a row of 3 and a row of 2.
                    return adapter.getItemViewType(position) == 0
                            ? spanCount : 1;
                }
                // A view type of -1 or a missing adapter gives a span of 0.
                return 0;
            }
        });
    }

    private void loadData() {
        String requestUrl = buildRequestUrl();
        AppLogger.verbose(TAG, "requestUrl = " + requestUrl);
        // With no URL, the state view is shown and no task is created.
        if (TextUtils.isEmpty(requestUrl)){
            loadStateView.showState();
            return;
        }
        // This activity is the task's listener, so postExecut, loadComplete and loadFail below
        // receive the result; the task runs at high priority with caching on.
        BeanLoadTask<?, ?, ChannelListUnits> task = new BeanLoadTask<>(requestUrl,
                this, ChannelListUnits.class, ResponseParsers.createChannelListParser(), false,
                259).setPriority(Request.Priority.HIGH);
        task.setCacheEnabled(true);
        getLoader().load(task);
    }

    private String buildRequestUrl() {
        if (TextUtils.isEmpty(listUrl)){
            return "";
        }
        StringBuilder builder = new StringBuilder(listUrl);
        // The separator depends on whether a query string exists; for example, "path" becomes
        // "path?" and "path?a=1" becomes "path?a=1&", and then UrlBuilder.build gets the result.
        if (listUrl.contains("?")){
            builder.append("&");
        }
        else{
            builder.append("?");
        }
        return UrlBuilder.build(builder.toString());
    }

    @Override
    public LoadableView getLoadableView() {
        return loadStateView;
    }


    @Override
    public void postExecut(BeanLoadTask<?, ?, ChannelListUnits> task) {
        ChannelListUnits listUnit = task.getResult();
        if (listUnit != null) {
            List<ChannelItemBean> dataList = listUnit.getData();
            // A result with a null or empty data list is cleared to null before the superclass
            // sees it, even if it had recommendation items.
            if (dataList == null || dataList.isEmpty()){
                task.setResult(null);
            }
        }
        super.postExecut(task);
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, ChannelListUnits> task) {
        // Results that arrive after the activity starts finishing are dropped.
        if (isFinishing()) {
            return;
        }
        // The items are rebuilt before the superclass handles completion.
        updateItems(task.getResult());
        super.loadComplete(task);
    }

    private void updateItems(ChannelListUnits listUnit){
        // The old items are always removed first, so a null result leaves the list empty.
        if (!items.isEmpty()) {
            items.clear();
        }
        if (listUnit == null ){
            return;
        }
        ChannelListUnit.AggregateConfig recomConfig = listUnit.getRecomConfig();
        List<ChannelItemBean> recomList = listUnit.getRecomList();
        // Each section is added only with both its config and a non-empty list; for example, 4
        // recommendations and 6 data items give 1 + 4 + 1 + 6 = 12 entries.
        if (recomConfig != null && recomList != null && !recomList.isEmpty()){
            ChannelItemBean item = new ChannelItemBean();
            item.setTitle(recomConfig.title);
            ChannelStyle channelStyle = new ChannelStyle();
            channelStyle.setView("recom");
            item.setStyle(channelStyle);
            items.add(item);
            items.addAll(recomList);
        }

        ChannelListUnit.AggregateConfig listConfig = listUnit.getListConfig();
        List<ChannelItemBean> dataList = listUnit.getData();
        // The "total" section always comes after the "recom" section when both exist.
        if (listConfig != null && dataList != null && !dataList.isEmpty()){
            ChannelItemBean item = new ChannelItemBean();
            item.setTitle(listConfig.title);
            ChannelStyle channelStyle = new ChannelStyle();
            channelStyle.setView("total");
            item.setStyle(channelStyle);
            items.add(item);
            items.addAll(dataList);
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, ChannelListUnits> task) {
        // As in loadComplete, a finishing activity ignores the failure.
        if (isFinishing())
            return;
        loadStateView.showState();
        super.loadFail(task);
        // The toast appears only when no network is available, in addition to the state view.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.make(this).show();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Only the back image is handled; other clicked views do nothing here.
        if (id == com.calrebex.news.R.id.image_back) {
            onBackPressed();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * This and the lifecycle overrides below only wrap the superclass calls with tracing calls.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
