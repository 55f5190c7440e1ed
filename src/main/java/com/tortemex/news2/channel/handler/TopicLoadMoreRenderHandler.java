/*
 * Renders a "check more" row for a topic list whose tap sends a topic_news_check_more_button_click
 * item event to the reporter. The holder finds its hint text in its constructor, and bindViews
 * only sizes that text and installs the click listener.
 */
package com.tortemex.news2.channel.handler;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import unnamed.BaseChannelItem;
import unnamed.ItemEventListener;
import unnamed.LayoutUtils;

public class TopicLoadMoreRenderHandler extends BaseChannelItem {
    @Override
    public BaseChannelViewHolder createHolder(View convertView) {
        return findHeaderLayout(convertView);
    }

    public TopicLoadMoreHolder findHeaderLayout(View convertView) {
        return new TopicLoadMoreHolder(convertView);
    }

    @Override
    public void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        // The raw data must be a ChannelItemBean or the cast throws; a null bean returns before
        // the text size and listener are set.
        ChannelItemBean data = (ChannelItemBean) this.data.getData();
        if (data == null) {
            return;
        }
        LayoutUtils.setTitleTextSize(((TopicLoadMoreHolder) holder).hintText);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The reporter is read at click time, so a reporter set after binding still gets
                // the event; with none the click is dropped, and onClickEventExit runs on both
                // paths to keep enter and exit paired.
                if (reporter == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Position, statistic position and data are read through the outer instance when
                // clicked, so the event carries the values current then, not those at bind time.
                ItemEventListener.ItemEvent itemEvent = new ItemEventListener.ItemEvent("topic_news_check_more_button_click",
                        TopicLoadMoreRenderHandler.this.position, TopicLoadMoreRenderHandler.this.statisticPosition,
                        TopicLoadMoreRenderHandler.this.data);
                reporter.onItemEvent(itemEvent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_topic_relation_check_more;
    }

    public static class TopicLoadMoreHolder extends BaseChannelViewHolder {

        public TextView hintText;

        public TopicLoadMoreHolder(View convertView) {
            super(convertView);
            // The view lookup happens here because initViews is left empty.
            hintText = (TextView) convertView.findViewById(R.id.txt_recommend_hint);
        }

        @Override
        public void initViews(View convertView) {
        }

        @Override
        public void unbind() {
            super.unbind();
        }
    }
}
