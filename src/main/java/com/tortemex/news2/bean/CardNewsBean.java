package com.tortemex.news2.bean;

import java.io.Serializable;

public class CardNewsBean implements Serializable {

    private String code;
    private boolean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean getData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

}
