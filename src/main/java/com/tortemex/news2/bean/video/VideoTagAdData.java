/*
 * Serializable holder of an ad position id, a pid and a list of VideoTagLinkInfo links, each with
 * a getter and setter; getLink returns the stored list itself, so changes through it alter this
 * object.
 */
package com.tortemex.news2.bean.video;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoTagAdData implements Serializable {

    private String adPositionId;
    private ArrayList<VideoTagLinkInfo> link;
    private String pid;

    public String getAdPositionId() {
        return adPositionId;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    public ArrayList<VideoTagLinkInfo> getLink() {
        return link;
    }

    public void setLink(ArrayList<VideoTagLinkInfo> link) {
        this.link = link;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

}
