/*
 * Serializable record of one page view, filled by PageStatistic.getPageBean and passed to
 * BackendStatistic.sendPageRecord. Fields that are left unset stay null, because the builder
 * copies only non-empty values. record_type and rtime are fixed at construction and have no
 * setters.
 */
package com.tortemex.news2.bean.statistics;

import com.tortemex.news2.commons.statistic.BackendStatistic;

import java.io.Serializable;

import unnamed.BackgroundCleaner;

public class PageBean implements Serializable {

    /**
     * Kept constant so serialized instances remain readable after field changes; changing it
     * breaks deserialization of existing data.
     */
    private static final long serialVersionUID = -2812586554708473926L;
    /**
     * Taken from the PAGE statistic type's server name when each instance is created.
     */
    private String record_type = BackendStatistic.StatisticType.PAGE.getServerName(); // 记录类型
    /**
     * Page id; PageStatistic overwrites it with the web-type statistic id when that id is
     * non-empty.
     */
    private String staid; // 页面id
    /**
     * Parent id; PageStatistic replaces it with the short-video ref when that ref is set.
     */
    private String ref; // 父id
    private String rnum; //显示位置
    private String rt; //推荐token
    private String tag; //标签
    private String kind;
    private String sw;
    private String atype;
    private String ptype;
    private String h5Json;
    private String inurl;
    /**
     * Filled by PageStatistic.setZtag from a comment type, the pgplay type or an explicit ztag,
     * with the last one winning.
     */
    private String ztag;
    /**
     * Set at construction, so it reflects when the bean was built, not when it is sent.
     */
    private String rtime = BackgroundCleaner.getCurrentTime(); //记录时间

    public static final String WEB_TYPE_STATISTIC_ID = "WEB_TYPE_STATISTIC_ID";

    public String getRecord_type() {
        return record_type;
    }


    public String getStaid() {
        return staid;
    }

    public void setStaid(String staid) {
        this.staid = staid;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getRnum() {
        return rnum;
    }

    public void setRnum(String rnum) {
        this.rnum = rnum;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getSw() {
        return sw;
    }

    public void setSw(String sw) {
        this.sw = sw;
    }

    public String getAtype() {
        return atype;
    }

    public void setAtype(String atype) {
        this.atype = atype;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getZtag() {
        return ztag;
    }

    public void setZtag(String ztag) {
        this.ztag = ztag;
    }

    public String getRtime() {
        return rtime;
    }

    public String getH5Json() {
        return h5Json;
    }

    public void setH5Json(String h5Json) {
        this.h5Json = h5Json;
    }

    public String getInurl() {
        return inurl;
    }

    public void setInurl(String inurl) {
        this.inurl = inurl;
    }


    @Override
    public String toString() {
        return "PageBean{" +
                "record_type='" + record_type + '\'' +
                ", staid='" + staid + '\'' +
                ", ref='" + ref + '\'' +
                ", rnum='" + rnum + '\'' +
                ", rt='" + rt + '\'' +
                ", tag='" + tag + '\'' +
                ", kind='" + kind + '\'' +
                ", sw='" + sw + '\'' +
                ", atype='" + atype + '\'' +
                ", ptype='" + ptype + '\'' +
                ", ztag='" + ztag + '\'' +
                ", h5Json='" + h5Json + '\'' +
                ", rtime='" + rtime + '\'' +
                '}';
    }
}
