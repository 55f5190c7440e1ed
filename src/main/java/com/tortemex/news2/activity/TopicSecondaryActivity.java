/*
 * Shows one topic's pod items as a vertical list under a title bar, both taken from the
 * TopicSubject extra. start() stores the channel in a static field and puts the subject into the
 * intent. initIntentData reads title and podItems from that extra, and onCreate then uses them for
 * the title bar and the adapter, with the stored channel's id as the adapter's channel id.
 */
package com.tortemex.news2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.TopicSubject;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.widget.IfengTop;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.ArrayList;

/**
 * 专题二级页
 */
@NBSInstrumented
public class TopicSecondaryActivity extends BaseFragmentActivity {

    /**
     * Static, so it holds the channel from the latest start() call for every instance and stays
     * set after the activity closes.
     */
    private static Channel channel;
    private TopicSubject topicSubject;

    private String title;
    private ArrayList<ChannelItemBean> podItems;
    private RecyclerView recyclerView;
    private ChannelRecyclerAdapter adapter;

    /**
     * The channel must be assigned before startActivity, because onCreate reads it from this
     * static field rather than from the intent.
     */
    public static void start(Context context, Channel channel, TopicSubject beanTemp) {
        TopicSecondaryActivity.channel = channel;
        Intent intent = new Intent(context, TopicSecondaryActivity.class);
        intent.putExtra("topic_subject_bean", beanTemp);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_secondary_activity_layout);
        initTitle();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        adapter = new ChannelRecyclerAdapter(this, getLifecycle());
        // If the extra was missing, podItems is still null when passed to the adapter.
        adapter.setItems(podItems);
        // Without a stored channel the adapter gets no channel id.
        if (channel != null) {
            adapter.setChannelId(channel.getId());
        }
        recyclerView.setAdapter(adapter);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void initIntentData() {
        super.initIntentData();
        // When the extra is absent, title and podItems stay null.
        topicSubject = (TopicSubject) getExtra("topic_subject_bean");
        if (topicSubject != null) {
            podItems = topicSubject.getPodItems();
            title = topicSubject.getTitle();
        }
    }

    /**
     * Must run after initIntentData has set title; a null title is passed to the top bar as is.
     */
    private void initTitle() {
        IfengTop ifengTop = (IfengTop) findViewById(com.calrebex.news.R.id.top);
        ifengTop.setTextContent(title);
    }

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
