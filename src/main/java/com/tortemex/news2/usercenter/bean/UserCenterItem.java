package com.tortemex.news2.usercenter.bean;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;

/** One page of a user's comments, with the user's info, as the user's comment list loads it. */
public class UserCenterItem implements PageEntity, Serializable {
    private ArrayList<UserCenterBean> data = new ArrayList<UserCenterBean>();
    private UserInfo userInfo;
    private int pageSum;

    @Override
    public int getPageSum() {
        return pageSum;
    }

    @Override
    public ArrayList<UserCenterBean> getData() {
        return data;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
