package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the wonderful-moment list: the server sends the units as a JSON array.
 */
public class WonderfulMomentListUnits extends ArrayList<WonderfulMomentListBean> implements PageEntity, Serializable {

    @Override
    public int getPageSum() {
        return isEmpty() ? 0 : get(0).getTotalPage();
    }

    @Override
    public List<?> getData() {
        return isEmpty() ? new ArrayList<WonderfulMomentItemBean>() : get(0).getItem();
    }
}
