/*
 * Exposes its item list as PageEntity data in one fixed page.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class IfengHot implements Serializable, com.jaltavia.form.PageEntity {

    /**
     * Starts as an empty list, so getData() returns non-null unless setItem passes null; setItem
     * takes a raw List, so element types are not checked.
     */
    private List<IfengHotItemBean> item = new ArrayList<>();

    public List getItem() {
        return item;
    }

    public void setItem(List item) {
        this.item = item;
    }

    /** The feed comes as one page. */
    @Override
    public int getPageSum() {
        return 1;
    }

    @Override
    public List getData() {
        return item;
    }

}
