package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class FreshNewsBean implements Serializable {

    private List data;
    private String freshNewsData;

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }

    public String getFreshNewsData() {
        return freshNewsData;
    }

    public void setFreshNewsData(String freshNewsData) {
        this.freshNewsData = freshNewsData;
    }

}
