package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

/** The channels of one channel square category. */
public class SubSquareContent implements Serializable {

    private List<Channel> contentList;

    public List<Channel> getContentList() {
        return contentList;
    }
}
