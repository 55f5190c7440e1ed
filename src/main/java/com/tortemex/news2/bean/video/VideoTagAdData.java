package com.tortemex.news2.bean.video;

import java.io.Serializable;

public class VideoTagAdData implements Serializable {

    private CharSequence adPositionId;
    private String link;
    private CharSequence pid;

    public CharSequence getAdPositionId() {
        return adPositionId;
    }

    public void setAdPositionId(CharSequence adPositionId) {
        this.adPositionId = adPositionId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public CharSequence getPid() {
        return pid;
    }

    public void setPid(CharSequence pid) {
        this.pid = pid;
    }

}
