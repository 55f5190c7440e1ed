package com.tortemex.news2.bean;

import com.tortemex.news2.bean.SubscriptionCategoryInfo;
import java.io.Serializable;
import java.util.List;

public class WeMediaMainPageInfoData implements Serializable {
    private SubscriptionCategoryInfo userinfo;
    private List<WeMediaMainPageNav> nav;
    private List<WeMediaExtNav> extNav;

    public SubscriptionCategoryInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(SubscriptionCategoryInfo userinfo) {
        this.userinfo = userinfo;
    }

    public List<WeMediaMainPageNav> getNav() {
        return nav;
    }

    public void setNav(List<WeMediaMainPageNav> nav) {
        this.nav = nav;
    }

    public List<WeMediaExtNav> getExtNav() {
        return extNav;
    }

    public void setExtNav(List<WeMediaExtNav> extNav) {
        this.extNav = extNav;
    }

}
