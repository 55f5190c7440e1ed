/*
 * Holds one ad label's values as plain fields, each with its own getter and setter. Nothing is
 * parsed, checked or derived, so every value, null included, comes back exactly as it was set.
 */
package com.tortemex.news2.bean.video;

import com.tortemex.news2.plutus.core.model.bean.AdAction;

import java.io.Serializable;

/**
 * An ad label shown over a video from a given second: its text, image, icon and action.
 */
public class VideoTagLinkInfo implements Serializable {

    /**
     * Fixed at 1, so serialized copies still read back after fields are added. Changing the number
     * makes earlier copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String adId;
    private String adPositionId;
    private String pid;
    /**
     * Kept as text with no parsing or range check here, so a reader must turn it into a number and
     * handle null or non-numeric values.
     */
    private String playStartTime;
    private String text;
    private String imageURL;
    private String icon;
    /**
     * Serializing the label also serializes this action, so a non-null action must itself be
     * serializable.
     */
    private AdAction adAction;
    /**
     * Starts false and changes only through setShowed; nothing in this class resets it.
     */
    private boolean showed;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPlayStartTime() {
        return playStartTime;
    }

    public void setPlayStartTime(String playStartTime) {
        this.playStartTime = playStartTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public AdAction getAdAction() {
        return adAction;
    }

    public void setAdAction(AdAction adAction) {
        this.adAction = adAction;
    }

    public boolean isShowed() {
        return showed;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }
}
