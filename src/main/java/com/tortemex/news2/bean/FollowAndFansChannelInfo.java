/*
 * Wraps one page of the follow list: a result code, a message and a FollowData payload. It
 * implements PageEntity so paging code can read the page count and the item list without knowing
 * the payload type.
 */
package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的关注列表频道信息
 *
 *
 */
public class FollowAndFansChannelInfo implements PageEntity, Serializable {
    private static final long serialVersionUID = -8395107331684526285L;
    private int code;
    private String msg;
    private FollowData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(FollowData data) {
        this.data = data;
    }

    @Override
    public int getPageSum() {
        // With no payload the page count is 0; otherwise total_page is passed through unchanged.
        int sum = 0;
        if (data != null){
            sum = data.getTotal_page();
        }
        return sum;
    }

    public String getRemain(){
        // Returns null when there is no payload, and otherwise whatever the payload holds for
        // remain.
        return data!=null?data.getRemain():null;
    }

    @Override
    public List<?> getData() {
        // A missing payload, a missing list and an empty list all return null rather than an empty
        // list. Callers therefore see a single "no data" value for all three cases.
        if (data != null && data.getList() != null && data.getList().size() > 0){
            return data.getList();
        }
        return null;
    }


}
