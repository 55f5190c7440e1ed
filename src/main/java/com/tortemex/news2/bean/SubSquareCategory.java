package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

/** The channel square's first answer: its categories (id and name each) and the first category's channels. */
public class SubSquareCategory implements Serializable {

    private List<Channel> categoryList;
    private List<Channel> firstContentList;

    public List<Channel> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Channel> categoryList) {
        this.categoryList = categoryList;
    }

    public List<Channel> getFirstContentList() {
        return firstContentList;
    }

    public void setFirstContentList(List<Channel> firstContentList) {
        this.firstContentList = firstContentList;
    }

}
