/*
 * Holds a theme's description plus its discussion and order counts.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class ThemeInfo implements Serializable {

    private String desc;
    /**
     * Both counts are Strings, so they must be parsed before any arithmetic, and each stays null
     * until its setter runs.
     */
    private String discussNum;
    private String orderNum;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDiscussNum() {
        return discussNum;
    }

    public void setDiscussNum(String discussNum) {
        this.discussNum = discussNum;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

}
