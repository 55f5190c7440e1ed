package com.tortemex.news2.bean.module_list;

import android.view.View;

import java.io.Serializable;
import com.tortemex.news2.bean.new_topic.NewTopicMeta;

public class TopicTitleData implements Serializable, unnamed.ItemAdapterTypeProvider {

    private int itemTop;
    private NewTopicMeta newTopicMeta;
    private int topSpace;

    public TopicTitleData(NewTopicMeta newTopicMeta, int topSpace) {
        this.newTopicMeta = newTopicMeta;
        this.topSpace = topSpace;
    }

    /** The row that shows this title, while it is bound: its top is where the title stands now. */
    private transient View itemView;

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    public int getItemTop() {
        return itemView != null ? itemView.getTop() : itemTop;
    }

    public void setItemTop(int itemTop) {
        this.itemTop = itemTop;
    }

    public NewTopicMeta getNewTopicMeta() {
        return newTopicMeta;
    }

    public void setNewTopicMeta(NewTopicMeta newTopicMeta) {
        this.newTopicMeta = newTopicMeta;
    }

    public int getTopSpace() {
        return topSpace;
    }

    public void setTopSpace(int topSpace) {
        this.topSpace = topSpace;
    }

    /** Shown by the topic row type of ChannelItemBean (101). */
    @Override
    public int getItemAdapterType() {
        return 101;
    }
}
