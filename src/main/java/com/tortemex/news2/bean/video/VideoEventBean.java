/*
 * Carries one video event's image, an int auth flag, a statistics id and a link Extension, exposed
 * through plain getters and setters.
 */
package com.tortemex.news2.bean.video;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

public class VideoEventBean implements Serializable {

    private String eventImg ;
    private int isAuth;
    private String staticId;
    private Extension link ;

    public String getEventImg() {
        return eventImg;
    }

    public void setEventImg(String eventImg) {
        this.eventImg = eventImg;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    /**
     * Leaves out link, so logged output shows only the three simple fields.
     */
    @Override
    public String toString() {
        return "VideoEventBean{" +
                "eventImg='" + eventImg + '\'' +
                ", isAuth=" + isAuth +
                ", staticId='" + staticId + '\'' +
                '}';
    }



    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }
}
