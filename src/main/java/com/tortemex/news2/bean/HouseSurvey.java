package com.tortemex.news2.bean;

import java.io.Serializable;
import com.tortemex.news2.usercenter.bean.IconBean;

public class HouseSurvey implements Serializable {

    private String background;
    private CharSequence href;
    private IconBean icon;
    private String title;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public CharSequence getHref() {
        return href;
    }

    public void setHref(CharSequence href) {
        this.href = href;
    }

    public IconBean getIcon() {
        return icon;
    }

    public void setIcon(IconBean icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
