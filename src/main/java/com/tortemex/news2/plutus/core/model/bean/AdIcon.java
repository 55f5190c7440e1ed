package com.tortemex.news2.plutus.core.model.bean;

public class AdIcon {

    private String buyer;

    public String getBuyer() {
        return buyer;
    }

    public String getShowIcon() {
        return showIcon;
    }

    public String getText() {
        return text;
    }

    private String showIcon;

    public void setShowIcon(String arg0) {
        this.showIcon = arg0;
    }

    private String text;

    public void setText(String arg0) {
        this.text = arg0;
    }
}
