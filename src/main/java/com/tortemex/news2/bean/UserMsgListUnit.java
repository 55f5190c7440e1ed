package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.List;

/** A page of "my messages": its items go to the list's adapter, its total_page tells whether more follow. */
public class UserMsgListUnit implements PageEntity, Serializable {
    private int code;
    private UserMsgListData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public List<UserMsgListItem> getData() {
        return data == null ? null : data.getList();
    }

    @Override
    public int getPageSum() {
        return data == null ? 0 : data.getTotal_page();
    }

    public void setData(UserMsgListData data) {
        this.data = data;
    }

    public UserMsgListData getListData() {
    return data;
    }
}
