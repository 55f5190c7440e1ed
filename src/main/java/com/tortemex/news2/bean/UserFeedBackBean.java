/*
 * Holds a feedback answer: a success flag, false until set, and a new_flag string, null until set.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class UserFeedBackBean implements Serializable {
    private boolean success;
    private String new_flag;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getNew_flag() {
        return new_flag;
    }

    public void setNew_flag(String new_flag) {
        this.new_flag = new_flag;
    }

}
