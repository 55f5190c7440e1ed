/*
 * Models a paged system-message response. It keeps the base code and message and passes the page
 * count and item list through to its data object. All four methods dereference data, so data must
 * be non-null before any of them is called.
 */
package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;

import java.util.List;

public class UserSysMsgBean extends IMBaseBean implements PageEntity {
    private static final long serialVersionUID = -3274437718010200011L;
    private UserSysMsgData data;

    @Override
    public int getPageSum() {
        return data.getPages();
    }

    public void setPageSum(int pageSum) {
        data.setPages(pageSum);
    }

    @Override
    public List<UserSysMsgBeanItem> getData() {
        return data.getList();
    }

    public void setData(List<UserSysMsgBeanItem> list) {
        data.setList(list);
    }
}
