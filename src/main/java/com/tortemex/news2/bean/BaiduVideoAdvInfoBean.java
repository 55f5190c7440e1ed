/*
 * Serializable bean holding two video ad descriptors, one for lists and one reached through the
 * Doc accessors. Each descriptor holds a source label, an id and a play time.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class BaiduVideoAdvInfoBean implements Serializable {
    private static final long serialVersionUID = 1711366490800638200L;


    /**
     * advertising : {"doc":{"adFrom":"文章top","id":"15664","playTime":2},"list":{"adFrom":"列表top","id":"15669","playTime":2}}
     */

    private VideoAd listVideoAd;
    /**
     * Backs getDocVideoAd and setDocVideoAd, even though the field name and the accessor names
     * differ.
     */
    private VideoAd playVideoAd;

    public VideoAd getListVideoAd() {
        return listVideoAd;
    }

    public void setListVideoAd(VideoAd listVideoAd) {
        this.listVideoAd = listVideoAd;
    }

    public VideoAd getDocVideoAd() {
        return playVideoAd;
    }

    public void setDocVideoAd(VideoAd playVideoAd) {
        this.playVideoAd = playVideoAd;
    }

    public static class VideoAd implements Serializable {
        private static final long serialVersionUID = 6017772876401156080L;
        /**
         * adFrom : 文章top
         * id : 15664
         * playTime : 2
         */

        private String adFrom;
        private String id;
        /**
         * Play time is kept as an int. The sample in the comment above shows 2, and the code
         * states no unit.
         */
        private int playTime;

        public String getAdFrom() {
            return adFrom;
        }

        public void setAdFrom(String adFrom) {
            this.adFrom = adFrom;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getPlayTime() {
            return playTime;
        }

        public void setPlayTime(int playTime) {
            this.playTime = playTime;
        }
    }

}
