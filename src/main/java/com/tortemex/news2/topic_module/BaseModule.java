/*
 * A vertical LinearLayout that serves as the base for topic page modules. The constructor runs
 * init, which stores the context and inflater and then calls the setupLayout and onInit hooks that
 * subclasses override to build their child views. setDatas later fills the shared topicSubject,
 * topicContent and channelItems fields, which getModuleType and subclass code read.
 */
package com.tortemex.news2.topic_module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.TopicContent;
import com.tortemex.news2.bean.TopicSubject;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import unnamed.ImageLoader;

@NBSInstrumented
public class BaseModule extends LinearLayout implements  View.OnClickListener {
    public Context context;

    public LayoutInflater inflater = null;
    public TopicSubject topicSubject;// 数据源
    public TopicContent topicContent;
    public ArrayList<ChannelItemBean> channelItems;

    public BaseModule(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private ImageLoader defaultLoader;

    /**
     * The loader is fetched from the app once and cached, so later calls return the same instance.
     */
    public ImageLoader getDefaultLoader() {
        if (defaultLoader == null) {
            defaultLoader = IfengNewsApp.getImageLoader();
        }
        return defaultLoader;
    }

    /**
     * This runs from the constructor, so subclass overrides of setupLayout and onInit execute
     * before the subclass's own field initializers and cannot rely on those fields.
     */
    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        setupLayout(context);
        onInit();
    }

    // 初始化子view
    public void setupLayout(Context context) {
        setOrientation(VERTICAL);

    }

    public void onInit() {

    }

    /**
     * This is valid only after setDatas; before that, topicSubject is null and this call throws.
     */
    public String getModuleType() {
        return topicSubject.getView();
    }

    @Override
    public void onClick(View v) {
        // The click is only reported to the instrumentation agent; subclasses override this to act
        // on it.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    // 设置数据
    public void setDatas(TopicSubject topicSubject) {
        // Each pod item is stamped with the subject's topic id; getPodItems must not return null,
        // or the loop throws.
        this.topicSubject = topicSubject;
        this.channelItems = topicSubject.getPodItems();
        for (ChannelItemBean item : channelItems) {
            item.setTopicId(topicSubject.getTopicId());
        }
        this.topicContent = topicSubject.getContent();
    }

    public View getDividerView() {
        // A fresh divider is inflated on each call, and with a null parent the layout attributes
        // of the root are not applied.
        return LayoutInflater.from(context).inflate(R.layout.list_item_diver_module, null);
    }
}
