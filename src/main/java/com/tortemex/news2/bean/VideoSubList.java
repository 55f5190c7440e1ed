package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One page of a subscription column's video list (list type "video"), paged by item offset: its items and the number of pages. */
public class VideoSubList implements PageEntity, Serializable {

    private int totalPage;
    private ArrayList<ConvertBean> list = new ArrayList<>();

    @Override
    public int getPageSum() {
        return totalPage;
    }

    @Override
    public List<ConvertBean> getData() {
        return list == null ? new ArrayList<ConvertBean>() : list;
    }
}
