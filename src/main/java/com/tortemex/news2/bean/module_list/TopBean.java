/*
 * Serializable holder for a top-section list of module items, which starts empty and can be
 * replaced wholesale.
 */
package com.tortemex.news2.bean.module_list;

import java.io.Serializable;
import java.util.ArrayList;

public class TopBean implements Serializable {

    public static final long serialVersionUID = 4652790708339852222L;

    public ArrayList<ModuleChannelItemBean> items = new ArrayList<ModuleChannelItemBean>();

    public ArrayList<ModuleChannelItemBean> getItems() {
        return items;
    }

    /**
     * Replaces the list reference outright; after setItem(null), getItems returns null.
     */
    public void setItem(ArrayList<ModuleChannelItemBean> items) {
        this.items = items;
    }
}
