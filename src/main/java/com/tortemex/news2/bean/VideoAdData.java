package com.tortemex.news2.bean;

import java.io.Serializable;

/** One video ad: the clip played before the video. */
public class VideoAdData implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
