/*
 * Title row of a topic module: it carries the title, the module's position, the space under it and
 * an optional shoulder ad, and gives 97 as its default row type. Its place on screen comes from
 * the bound row view when there is one, else from the last stored top.
 */
package com.tortemex.news2.bean.module_list;

import android.view.View;

import java.io.Serializable;
import com.tortemex.news2.channel.entity.ChannelItemBean;

public class TopicModuleTitleData extends com.tortemex.news2.module_list.data.BaseItemAttribute {

    private int bottomSpaceHeight;
    private int itemTop;
    private int modulePosition;
    private ChannelItemBean shoulderAd;
    private String title;

    /**
     * itemTop starts at 0 and itemView at null, so getItemTop returns 0 until a top is stored or a
     * view is bound.
     */
    public TopicModuleTitleData(String title, int modulePosition, int bottomSpaceHeight, ChannelItemBean shoulderAd) {
        this.title = title;
        this.modulePosition = modulePosition;
        this.bottomSpaceHeight = bottomSpaceHeight;
        this.shoulderAd = shoulderAd;
    }

    public int getBottomSpaceHeight() {
        return bottomSpaceHeight;
    }

    public void setBottomSpaceHeight(int bottomSpaceHeight) {
        this.bottomSpaceHeight = bottomSpaceHeight;
    }

    /** The row that shows this title, while it is bound: its top is where the title stands now. */
    private transient View itemView;

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    /**
     * A bound view wins over the stored value: with 40 stored and a bound view whose top is 120,
     * this gives 120. After setItemView(null), or after deserialization because itemView is
     * transient, it gives 40 again.
     */
    public int getItemTop() {
        return itemView != null ? itemView.getTop() : itemTop;
    }

    public void setItemTop(int itemTop) {
        this.itemTop = itemTop;
    }

    public int getModulePosition() {
        return modulePosition;
    }

    public void setModulePosition(int modulePosition) {
        this.modulePosition = modulePosition;
    }

    public ChannelItemBean getShoulderAd() {
        return shoulderAd;
    }

    public void setShoulderAd(ChannelItemBean shoulderAd) {
        this.shoulderAd = shoulderAd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected int getDefaultAdapterType() {
        return 97;
    }
}
