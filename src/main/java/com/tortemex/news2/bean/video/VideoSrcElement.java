/*
 * One video source: its URL and its file size, both as strings.
 */
package com.tortemex.news2.bean.video;

import java.io.Serializable;

public class VideoSrcElement implements Serializable {

    private static final long serialVersionUID = -5934778770190731734L;

    /**
     * Has no setter here, so within this class it can only be read.
     */
    private String fileSize;

    private String src;

    public String getFileSize() {
        return fileSize;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
