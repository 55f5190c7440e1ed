/*
 * Gathers the data of a we-media home page: the user profile, the nav entries and the extra nav
 * entries. No field has an initializer, so each getter may return null.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeMediaMainPageInfoData implements Serializable {
    private WeMediaUserInfoBean userinfo;
    /**
     * nav is typed as List while extNav is an ArrayList, so their setters accept different types.
     */
    private List<WeMediaMainPageNav> nav;
    private ArrayList<WeMediaExtNav> extNav;

    public WeMediaUserInfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(WeMediaUserInfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public List<WeMediaMainPageNav> getNav() {
        return nav;
    }

    public void setNav(List<WeMediaMainPageNav> nav) {
        this.nav = nav;
    }

    public ArrayList<WeMediaExtNav> getExtNav() {
        return extNav;
    }

    public void setExtNav(ArrayList<WeMediaExtNav> extNav) {
        this.extNav = extNav;
    }

}
