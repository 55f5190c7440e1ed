package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The provinces the server suggests for a local channel, parsed from its "recommend" list.
 */
public class ProvinceList<T> implements Serializable {
    private List<T> recommend;

    public List<T> getRecommend() {
        return recommend;
    }
}
