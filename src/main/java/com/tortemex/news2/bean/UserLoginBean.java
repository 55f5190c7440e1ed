/*
 * Pairs a UserLoginInfo record with a flag telling whether a phone is bound to the account; the
 * flag reads false until set and the record null.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class UserLoginBean implements Serializable {
    private UserLoginInfo userinfo;
    private boolean accountPhoneBinded;

    public UserLoginInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserLoginInfo userinfo) {
        this.userinfo = userinfo;
    }

    public boolean isAccountPhoneBinded() {
        return accountPhoneBinded;
    }

    public void setAccountPhoneBinded(boolean accountPhoneBinded) {
        this.accountPhoneBinded = accountPhoneBinded;
    }

}
