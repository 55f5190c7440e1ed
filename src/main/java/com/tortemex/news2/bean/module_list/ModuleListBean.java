/*
 * One module of a list page: an optional header, a list of footers, the content items, a list id,
 * an expiry value and a last-page marker, all held as delivered.
 */
package com.tortemex.news2.bean.module_list;

import java.io.Serializable;
import java.util.List;

public class ModuleListBean implements Serializable {
    private static final long serialVersionUID = -5097066040756079790L;
    private HeaderBean header;
    private List<FooterBean> footer;
    private List<ModuleChannelItemBean> items;
    private String listId;
    /**
     * Primitive int, so it reads 0 when never set; its unit is not stated in this class.
     */
    private int expiredTime;
    /** "1" on the last page. */
    private String lastpage;

    public String getListId() {
        return listId;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    public HeaderBean getHeader() {
        return header;
    }

    /**
     * Returns the same footer list as getFooter below, so the two getters are interchangeable.
     */
    public List<FooterBean> getFooters() {
        return footer;
    }

    public List<ModuleChannelItemBean> getItems() {
        return items;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public List<FooterBean> getFooter() {
        return footer;
    }

    public void setFooter(List<FooterBean> footer) {
        this.footer = footer;
    }

    public void setItems(List<ModuleChannelItemBean> items) {
        this.items = items;
    }

    public String getLastpage() {
        return lastpage;
    }

    public void setLastpage(String lastpage) {
        this.lastpage = lastpage;
    }
}
