package com.tortemex.news2.bean;

import java.io.Serializable;

public class WeMediaPageBean implements Serializable {

    private String rootData;

    public String getRootData() {
        return rootData;
    }

    public void setRootData(String rootData) {
        this.rootData = rootData;
    }

}
