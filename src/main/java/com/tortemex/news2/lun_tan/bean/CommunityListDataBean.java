package com.tortemex.news2.lun_tan.bean;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the community (forum) list and how many pages there are.
 */
public class CommunityListDataBean implements PageEntity, Serializable {

    private int totalPage;
    private ArrayList<CommunityListDataBeanNew> data;

    @Override
    public ArrayList<CommunityListDataBeanNew> getData() {
        return data;
    }

    @Override
    public int getPageSum() {
        return totalPage > 0 ? totalPage : 1;
    }
}
