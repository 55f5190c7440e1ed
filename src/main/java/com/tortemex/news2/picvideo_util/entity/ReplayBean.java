package com.tortemex.news2.picvideo_util.entity;

import java.io.Serializable;

/** The replay of a live video: its cover picture and the mp4 address picked from its transcodings. */
public class ReplayBean implements Serializable {
    private String vpic;
    private String mp4;

    public String getVpic() {
        return vpic;
    }

    public void setVpic(String vpic) {
        this.vpic = vpic;
    }

    public String getMp4() {
        return mp4;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }
}
