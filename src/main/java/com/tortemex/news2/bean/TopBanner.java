package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The banner ad at the top of an article: ad id, picture, link and its pv tracking urls.
 */
public class TopBanner implements Serializable {

    private String adId;
    private String img;
    private String url;
    private ArrayList<String> pvurl;

    public String getAdId() {
        return adId;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<String> getPvurl() {
        return pvurl;
    }

}
