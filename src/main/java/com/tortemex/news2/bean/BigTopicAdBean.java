/*
 * Holds one ad's picture, target link, border colour and height as strings, with night-mode
 * variants of the picture and the colour. There is no logic, so the caller chooses between the day
 * and night fields and parses the values.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class BigTopicAdBean implements Serializable {

    private String adverPic;
    private String adverPicNight;
    private String adverUrl;
    /**
     * The colour is text, and this class does not check its format. Parse it before applying it,
     * and expect it may be null.
     */
    private String borderColor;
    private String borderColorNight;
    /**
     * The height is a string, so convert it to a number before using it as a size.
     */
    private String height;

    public String getAdverPic() {
        return adverPic;
    }

    public void setAdverPic(String adverPic) {
        this.adverPic = adverPic;
    }

    public String getAdverPicNight() {
        return adverPicNight;
    }

    public void setAdverPicNight(String adverPicNight) {
        this.adverPicNight = adverPicNight;
    }

    public String getAdverUrl() {
        return adverUrl;
    }

    public void setAdverUrl(String adverUrl) {
        this.adverUrl = adverUrl;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getBorderColorNight() {
        return borderColorNight;
    }

    public void setBorderColorNight(String borderColorNight) {
        this.borderColorNight = borderColorNight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

}
