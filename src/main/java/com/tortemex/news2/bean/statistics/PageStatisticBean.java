/*
 * Plain Serializable container of twenty-three string fields, each with a getter that returns the
 * stored value and a setter that overwrites it; nothing is derived, checked or defaulted, so an
 * unset field reads as null.
 */
package com.tortemex.news2.bean.statistics;

import java.io.Serializable;

/**
 * The referral and tracking values of one page view, handed from a list item to the page it opens
 * (through intent extras) and recorded by PageStatistic.
 */
public class PageStatisticBean implements Serializable {

    /**
     * A fixed version id keeps a serialized instance readable by a build with compatible fields;
     * changing it makes previously serialized data fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is a String and the class adds no equals or hashCode, so two beans with the same
     * values are still different objects to collections.
     */
    private String atype;
    private String blt;
    private String h5Json;
    private String id;
    private String inurl;
    private String kind;
    private String payload;
    private String ptype;
    private String recomToken;
    private String ref;
    private String refForShortVideo;
    private String reftype;
    private String rnum;
    private String showtype;
    private String simid;
    private String src;
    private String sw;
    private String tag;
    private String type;
    private String typeStr;
    private String webTypeStaId;
    private String yn;
    private String ztag;

    public String getAtype() {
        return atype;
    }

    public void setAtype(String atype) {
        this.atype = atype;
    }

    /**
     * h5Json is kept as raw text; this class never parses it, so malformed JSON is only found by
     * whatever reads it.
     */
    public String getH5Json() {
        return h5Json;
    }

    public void setH5Json(String h5Json) {
        this.h5Json = h5Json;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInurl() {
        return inurl;
    }

    public void setInurl(String inurl) {
        this.inurl = inurl;
    }

    public String getBlt() {
        return blt;
    }

    public void setBlt(String blt) {
        this.blt = blt;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    /**
     * Getters and setters do no copying or trimming, so the value passed in is exactly what is
     * read back, empty strings and null included.
     */
    public String getRecomToken() {
        return recomToken;
    }

    public void setRecomToken(String recomToken) {
        this.recomToken = recomToken;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    /**
     * ref and refForShortVideo are separate fields; setting one never changes the other.
     */
    public String getRefForShortVideo() {
        return refForShortVideo;
    }

    public void setRefForShortVideo(String refForShortVideo) {
        this.refForShortVideo = refForShortVideo;
    }

    public String getReftype() {
        return reftype;
    }

    public void setReftype(String reftype) {
        this.reftype = reftype;
    }

    public String getRnum() {
        return rnum;
    }

    public void setRnum(String rnum) {
        this.rnum = rnum;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getSimid() {
        return simid;
    }

    public void setSimid(String simid) {
        this.simid = simid;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSw() {
        return sw;
    }

    public void setSw(String sw) {
        this.sw = sw;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * type and typeStr are independent too: setting one never fills the other.
     */
    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public String getWebTypeStaId() {
        return webTypeStaId;
    }

    public void setWebTypeStaId(String webTypeStaId) {
        this.webTypeStaId = webTypeStaId;
    }

    public String getYn() {
        return yn;
    }

    public void setYn(String yn) {
        this.yn = yn;
    }

    public String getZtag() {
        return ztag;
    }

    /**
     * As with every field, ztag has no default; a page that never sets it reads null.
     */
    public void setZtag(String ztag) {
        this.ztag = ztag;
    }
}
