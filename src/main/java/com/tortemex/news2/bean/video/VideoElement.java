/*
 * Pairs the standard-definition and high-definition sources of one video; either one is null until
 * set.
 */
package com.tortemex.news2.bean.video;

import java.io.Serializable;

public class VideoElement implements Serializable {

    /**
     * Fixed so serialized instances stay readable after changes to the class.
     */
    private static final long serialVersionUID = -5934778770190731734L;
    //标清地址
    private VideoSrcElement Normal;
    //高清地址
    private VideoSrcElement HD;

    public VideoSrcElement getNormal() {
        return Normal;
    }

    public void setNormal(VideoSrcElement normal) {
        Normal = normal;
    }

    public VideoSrcElement getHD() {
        return HD;
    }



    public void setHD(VideoSrcElement HD) {
        this.HD = HD;
    }

}
