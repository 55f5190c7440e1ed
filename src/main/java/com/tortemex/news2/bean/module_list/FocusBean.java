package com.tortemex.news2.bean.module_list;

import java.io.Serializable;
import java.util.List;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import unnamed.ChannelItemConverter;

/**
 * The channel's focus slider: its items, the slide last shown and whether to move on to the next.
 */
public class FocusBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<ModuleChannelItemBean> items;
    private int lastPosition;
    private boolean needCheckNext = true;

    public List<ModuleChannelItemBean> getItems() {
        return items;
    }

    public void setItems(List<ModuleChannelItemBean> items) {
        this.items = items;
    }

    /** The slider's items as channel items. */
    public List<ChannelItemBean> getItem() {
        return items == null ? null : ChannelItemConverter.toChannelItemBeans(items);
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public boolean isNeedCheckNext() {
        return needCheckNext;
    }

    public void setNeedCheckNext(boolean needCheckNext) {
        this.needCheckNext = needCheckNext;
    }
}
