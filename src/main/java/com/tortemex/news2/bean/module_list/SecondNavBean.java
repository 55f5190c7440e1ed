/*
 * Item model for a second-level navigation block. It holds a layout tag and a list of module items
 * on top of whatever BaseItemAttribute carries, and it can convert those items to ChannelItemBeans
 * on demand.
 */
package com.tortemex.news2.bean.module_list;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.module_list.data.BaseItemAttribute;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.ChannelItemConverter;

public class SecondNavBean extends BaseItemAttribute implements Serializable {

    public static final long serialVersionUID = 186531680710971094L;

    /**
     * Known navType values. navType itself is a free String, so nothing here rejects other values.
     */
    public static final String NAV_TYPE_FINANCE = "finance";//金融
    public static final String NAV_TYPE_VERTICAL = "vertical";//垂直排版
    public static final String NAV_TYPE_HORIZONTAL = "horizontal";//水平排版

    public String navType;

    /**
     * Starts as an empty list, so getItems returns non-null unless setItem was given null.
     */
    public ArrayList<ModuleChannelItemBean> items = new ArrayList<>();

    /**
     * Runs ChannelItemConverter over items on every call instead of caching, so later changes to
     * items show up in the next result.
     */
    public ArrayList<ChannelItemBean> getChannelItemBeanItems() {
        return ChannelItemConverter.toChannelItemBeans(items);
    }

    public ArrayList<ModuleChannelItemBean> getItems() {
        return items;
    }

    public String getNavType() {
        return navType;
    }

    public void setItem(ArrayList<ModuleChannelItemBean> items) {
        this.items = items;
    }

    public void setNavType(String navType) {
        this.navType = navType;
    }
}
