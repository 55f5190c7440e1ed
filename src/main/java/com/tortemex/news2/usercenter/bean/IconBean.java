/*
 * A pair of icon strings, one for day and one for night, each null until set; being Serializable,
 * it can be put in an Intent or Bundle.
 */
package com.tortemex.news2.usercenter.bean;

import java.io.Serializable;

public class IconBean implements Serializable {
    private String day_icon;
    private String night_icon;

    public String getDay_icon() {
        return day_icon;
    }

    public void setDay_icon(String day_icon) {
        this.day_icon = day_icon;
    }

    public String getNight_icon() {
        return night_icon;
    }

    public void setNight_icon(String night_icon) {
        this.night_icon = night_icon;
    }

}
