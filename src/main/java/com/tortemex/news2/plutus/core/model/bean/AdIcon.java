/*
 * Holds the label an ad shows: buyer, a show-icon value and text, all strings. Buyer has only a
 * getter; showIcon and text also have setters.
 */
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

    public void setShowIcon(String showIcon) {
        this.showIcon = showIcon;
    }

    private String text;

    public void setText(String text) {
        this.text = text;
    }
}
