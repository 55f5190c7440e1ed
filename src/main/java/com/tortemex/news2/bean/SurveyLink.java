/*
 * Describes a survey entry with a title, an Extension link and two logo strings, logo and
 * logoNight, which are set and read independently.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import com.tortemex.news2.channel.entity.Extension;

public class SurveyLink implements Serializable {

    private Extension link;
    /**
     * Neither logo falls back to the other, and each stays null until its own setter runs.
     */
    private String logo;
    private String logoNight;
    private String title;

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogoNight() {
        return logoNight;
    }

    public void setLogoNight(String logoNight) {
        this.logoNight = logoNight;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
