/*
 * Wraps one UserCenterData under data; getData returns null until setData or the filling code sets
 * it.
 */
package com.tortemex.news2.usercenter.bean;

import java.io.Serializable;

public class UserCenterBean implements Serializable {
    private UserCenterData data;

    public UserCenterData getData() {
        return data;
    }

    public void setData(UserCenterData data) {
        this.data = data;
    }

}
