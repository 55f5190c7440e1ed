package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The topic list units a list page has loaded, in order.
 */
public class ListUnits extends ArrayList<ListUnit> implements PageEntity {

    /** A topic list comes in one page. */
    @Override
    public int getPageSum() {
        return 1;
    }

    /** The rows of the first unit, which holds the list. */
    @Override
    public List<?> getData() {
        return isEmpty() ? new ArrayList<ListItem>() : get(0).getData();
    }
}
