/*
 * Lists the cached articles of one channel, passed in the launching intent, for offline reading.
 * onCreate reads the channel, then builds the top bar and a ListView created in code and backed by
 * the items list. It then starts a load through the app's bean loader; the listener flattens every
 * loaded article into items and hides the loading layout. Tapping a row opens the article detail
 * in offline mode and recolors that row's title. Lifecycle and input methods are wrapped in
 * performance instrumentation calls, and shared page-statistic fields are set on resume and
 * finish.
 */
package com.tortemex.news2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.OfflineChannelItemBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengTop;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.loader.OffLineLoadContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.OfflineChannelAdapter;
import unnamed.OfflineLoadListener;
import unnamed.SwipeBackHelper;
import unnamed.TextStyleUtil;
import unnamed.ToastUtil;
import unnamed.TopBarClickListener;

@NBSInstrumented
public class OfflineCacheChannelActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, TopBarClickListener {
    /**
     * Container that the code-created list view is added to.
     */
    private RelativeLayout offlineGroup;
    /**
     * Shares the items list by reference, so it only shows changes after notifyDataSetChanged.
     */
    private OfflineChannelAdapter adapter;
    /**
     * Stays null when the intent lacks a "channel" extra; the title then shows a failure string.
     */
    private Channel channel;
    private LinearLayout loadingLayout;
    /**
     * Filled only by the load-complete callback. Its indexes are the list positions used in
     * onItemClick.
     */
    private List<OfflineChannelItemBean> items = new ArrayList<OfflineChannelItemBean>();
    private ListView listView;
    /**
     * Gets the first look at every touch event in dispatchTouchEvent.
     */
    private SwipeBackHelper swipeHelper;

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the whole creation is measured.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(bundle);
        setContentView(R.layout.offline_cache_layout);
        // Order matters here. The channel must be read before initViews sets the title and before
        // the load builds its channel list. The adapter and loading layout must also exist before
        // a load callback touches them.
        readChannelFromIntent();
        initViews();
        loadOfflineChannelItems();
        sendPageStatistic();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Returns without reporting when there is no intent. Otherwise it tags the page bean with the
     * noid ID and other type, then submits it.
     */
    private void sendPageStatistic() {
        if (getIntent() == null) {
            return;
        }
        builtPageBean.setId(StatisticUtil.StatisticPageType.noid.toString());
        builtPageBean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
    }

    private void readChannelFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            channel = intent.getParcelableExtra("channel");
        }
    }

    private void initViews() {
        swipeHelper = SwipeBackHelper.attach(this);
        IfengTop top = findViewById(R.id.top);
        if (channel != null) {
            top.setTextContent(channel.getName());
        } else {
            top.setTextContent(getResources().getString(R.string.offline_channel_fail));
        }
        // The right-hand text is hidden, and every top-bar click is routed to onTopBarClick.
        top.findViewById(R.id.right_txt).setVisibility(View.GONE);
        top.setAllContentClickListener(this);

        listView = new ListView(this);
        adapter = new OfflineChannelAdapter(this, items);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        offlineGroup = findViewById(R.id.offline_group);
        loadingLayout = findViewById(R.id.loading_layout);
        // The loading layout stays visible until one of the load callbacks hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        offlineGroup.addView(listView);
    }

    private void loadOfflineChannelItems() {
        // The loader takes a list of channels; this screen always passes exactly one.
        List<Channel> list = new ArrayList<Channel>();
        list.add(channel);
        OffLineLoadContext loadContext = new OffLineLoadContext(list);
        loadContext.setLoadListener(new OfflineLoadListener() {

            @Override
            public void onLoadComplete(OffLineLoadContext content) {
                Map<Channel, List<ChannelItemBean>> beanMap = content.getResult();
                // A null or empty result is treated like a failure: same toast, spinner hidden,
                // nothing added.
                if (beanMap == null || beanMap.isEmpty()) {
                    ToastUtil.with(OfflineCacheChannelActivity.this).show(R.drawable.offline_unload, getResources().getString(R.string.offline_page_toast_title),
                            getResources().getString(R.string.offline_page_toast_content));
                    loadingLayout.setVisibility(View.GONE);
                    return;
                }
                if (beanMap != null) {
                    // Each loaded article becomes a row holding only its title, comment count and
                    // document ID. For example, one channel with 3 articles appends 3 rows after
                    // any already present.
                    for (Iterator<Map.Entry<Channel, List<ChannelItemBean>>> itBeanMap = beanMap.entrySet().iterator(); itBeanMap.hasNext();) {
                        Map.Entry<Channel, List<ChannelItemBean>> entryBeanMap = itBeanMap.next();
                        List<ChannelItemBean> list = entryBeanMap.getValue();
                        for (ChannelItemBean bean : list) {
                            OfflineChannelItemBean itemBean = new OfflineChannelItemBean();
                            itemBean.setTitle(bean.getTitle());
                            itemBean.setCommentsall(bean.getCommentsall());
                            itemBean.setDocumentId(bean.getDocumentId());
                            items.add(itemBean);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(OffLineLoadContext content) {
                ToastUtil.with(OfflineCacheChannelActivity.this).show(R.drawable.offline_unload, getResources().getString(R.string.offline_page_toast_title),
                        getResources().getString(R.string.offline_page_toast_content));
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onLoadStart(OffLineLoadContext content) {
            }

            @Override
            public void onLoadProgress(OffLineLoadContext content) {
            }

        });
        // Results arrive only through the listener registered above.
        IfengNewsApp.getBeanLoader().startLoading(loadContext);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        // The current page ID and type are set on each resume, so returning from the detail screen
        // restores them.
        StatisticUtil.currentPageId = StatisticUtil.StatisticPageType.noid.toString();
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.other.toString();
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // enable is false when the swipe helper consumed the event. For example, with the
            // helper returning true, the method returns true and the views never see the event.
            boolean enable = swipeHelper == null || !swipeHelper.onTouchEvent(event);
            // the swipe helper consumes the event first; otherwise the default dispatch decides
            if (!enable || super.dispatchTouchEvent(event)) {
                return true;
            }
        } catch (IllegalArgumentException e) {
        }
        return false;
    }

    @Override
    public void onTopBarClick(int index) {
        // Only index 2 is acted on, as a back press; other indexes are ignored.
        if (index == 2) {
            onBackPressed();
        }
    }

    @Override
    public void finish() {
        // The flag is set before finishing. The slide-out transition is applied after
        // super.finish.
        StatisticUtil.pageFinished = true;
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // Reads items by the clicked position, which assumes the adapter shows items in list
        // order.
        String aid = items.get(position).getDocumentId();
        Intent intent = new Intent(this, NewsCardDetailActivity.class);
        intent.putExtra("isOfflineMode", true);
        intent.putExtra("extra.com.ifeng.news2.id", aid);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        TextView channelItemTitle = view.findViewById(R.id.channel_left_text);
        // The title is recolored after the detail starts, using the article ID and the row's own
        // color.
        TextStyleUtil.applyTitleColor(channelItemTitle, aid, items.get(position).getTitleColor(channelItemTitle.getContext()));
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported to instrumentation; handling stays with the default.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Instrumentation begin and end calls bracket super.onRestart, as in the other lifecycle
        // methods.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // The stop is reported before super.onStop, and no end call follows.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
