/*
 * A list row with no content of its own: its row type is fixed when it is built and handed back
 * through ItemAdapterTypeProvider, while title and tag stay null until set.
 */
package com.tortemex.news2.bean.module_list;

import java.io.Serializable;

public class EmptyData implements Serializable, unnamed.ItemAdapterTypeProvider {

    private String title;
    private String tag;
    private int itemAdapterType;

    public EmptyData(int itemAdapterType) {
        this.itemAdapterType = itemAdapterType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int getItemAdapterType() {
        return itemAdapterType;
    }
}
