/*
 * Bundles four device strings, x, y, si and macAddress, with a nested UserInfoBean; each has a
 * getter and setter and holds null until set.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class UserDeviceInfo implements Serializable {
    private String x;
    private String y;
    private String si;
    private String macAddress;
    /**
     * Holds a reference, not a copy, so changes made through getUserInfo show in this object too.
     */
    private UserInfoBean userInfo;

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getSi() {
        return si;
    }

    public void setSi(String si) {
        this.si = si;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

}
