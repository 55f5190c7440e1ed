/*
 * Describes one recommendation entry as a flat serializable holder of thirteen fields: ids and
 * URLs for an ad, an AdIcon, an Extension link, a payload, tracking tokens, a thumbnail, a title
 * and a type. Each field has a plain getter and setter with no checks or conversion. Nothing here
 * ties the fields to each other, so which ones are set depends only on whoever fills the object.
 * It is the element type of SlideItem's recommendItems list.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import com.tortemex.news2.plutus.core.model.bean.AdIcon;
import com.tortemex.news2.channel.entity.Extension;

public class RecommendItem implements Serializable {

    private String adId;
    private String adUrl;
    /**
     * Held as a string, not a boolean, so any value received is kept unchanged and callers compare
     * it as text.
     */
    private String async_click;
    private AdIcon icon;
    /**
     * link is a structured Extension while links below is a raw string; they are separate fields
     * and neither is built from the other.
     */
    private Extension link;
    private String links;
    private String payload;
    private String pid;
    /**
     * recomToken, simid and pid are opaque strings here, passed in and out without any format
     * check.
     */
    private String recomToken;
    private String simid;
    private String thumbnail;
    private String title;
    private String type;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getAsync_click() {
        return async_click;
    }

    public void setAsync_click(String async_click) {
        this.async_click = async_click;
    }

    public AdIcon getIcon() {
        return icon;
    }

    public void setIcon(AdIcon icon) {
        this.icon = icon;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    public String getLinks() {
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getRecomToken() {
        return recomToken;
    }

    public void setRecomToken(String recomToken) {
        this.recomToken = recomToken;
    }

    public String getSimid() {
        return simid;
    }

    public void setSimid(String simid) {
        this.simid = simid;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
