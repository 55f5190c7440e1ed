package com.tortemex.news2.bean;

import java.io.Serializable;

public class FreshNewsFeed implements Serializable {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
