package com.tortemex.news2.bean.statistics;

public class PageStatisticBean {

    // ---- generated members
    private CharSequence atype;

    public CharSequence getAtype() {
        return atype;
    }

    private CharSequence h5Json;

    public CharSequence getH5Json() {
        return h5Json;
    }

    private String id;

    public String getId() {
        return id;
    }

    private CharSequence inurl;

    public CharSequence getInurl() {
        return inurl;
    }

    private CharSequence kind;

    public CharSequence getKind() {
        return kind;
    }

    private CharSequence payload;

    public CharSequence getPayload() {
        return payload;
    }

    private CharSequence ptype;

    public CharSequence getPtype() {
        return ptype;
    }

    private String recomToken;

    public String getRecomToken() {
        return recomToken;
    }

    private String ref;

    public String getRef() {
        return ref;
    }

    private CharSequence refForShortVideo;

    public CharSequence getRefForShortVideo() {
        return refForShortVideo;
    }

    private String reftype;

    public String getReftype() {
        return reftype;
    }

    private String rnum;

    public String getRnum() {
        return rnum;
    }

    private String showtype;

    public String getShowtype() {
        return showtype;
    }

    private String simid;

    public String getSimid() {
        return simid;
    }

    private String src;

    public String getSrc() {
        return src;
    }

    private String sw;

    public String getSw() {
        return sw;
    }

    private String tag;

    public String getTag() {
        return tag;
    }

    private String type;

    public String getType() {
        return type;
    }

    private CharSequence typeStr;

    public CharSequence getTypeStr() {
        return typeStr;
    }

    private CharSequence webTypeStaId;

    public CharSequence getWebTypeStaId() {
        return webTypeStaId;
    }

    private CharSequence yn;

    public CharSequence getYn() {
        return yn;
    }

    private CharSequence ztag;

    public CharSequence getZtag() {
        return ztag;
    }

    public void setAtype(String arg0) {
        this.atype = arg0;
    }

    public void setH5Json(String arg0) {
        this.h5Json = arg0;
    }

    public void setId(Object arg0) {
        this.id = arg0;
    }

    public void setInurl(String arg0) {
        this.inurl = arg0;
    }

    public void setKind(String arg0) {
        this.kind = arg0;
    }

    public void setPayload(String arg0) {
        this.payload = arg0;
    }

    public void setPtype(String arg0) {
        this.ptype = arg0;
    }

    public Object setRecomToken(Object arg0) {
        this.recomToken = arg0; return null;
    }

    public void setRef(Object arg0) {
        this.ref = arg0;
    }

    public void setReftype(String arg0) {
        this.reftype = arg0;
    }

    public void setRnum(Object arg0) {
        this.rnum = arg0;
    }

    public void setShowtype(Object arg0) {
        this.showtype = arg0;
    }

    public void setSimid(Object arg0) {
        this.simid = arg0;
    }

    public Object setSrc(Object arg0) {
        this.src = arg0; return null;
    }

    public void setSw(Object arg0) {
        this.sw = arg0;
    }

    public Object setTag(Object arg0) {
        this.tag = arg0; return null;
    }

    public Object setType(String arg0) {
        this.type = arg0; return null;
    }

    public void setZtag(String arg0) {
        this.ztag = arg0;
    }
}
