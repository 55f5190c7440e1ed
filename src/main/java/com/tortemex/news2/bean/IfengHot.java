package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class IfengHot implements Serializable {

    private List item;

    public List getItem() {
        return item;
    }

    public void setItem(List item) {
        this.item = item;
    }

}
