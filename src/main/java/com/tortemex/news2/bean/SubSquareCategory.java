package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class SubSquareCategory implements Serializable {

    private List categoryList;
    private List firstContentList;

    public List getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List categoryList) {
        this.categoryList = categoryList;
    }

    public List getFirstContentList() {
        return firstContentList;
    }

    public void setFirstContentList(List firstContentList) {
        this.firstContentList = firstContentList;
    }

}
