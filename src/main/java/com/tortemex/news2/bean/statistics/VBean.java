/*
 * Holds one 'V' statistic record as a serializable bean for BackendStatistic. Its record type is
 * fixed to the server name of StatisticType.V, and its time stamp is taken at construction.
 * Setters store values exactly as given, while every getter returns an empty string in place of
 * null, so anything reading through the getters never sees null.
 */
package com.tortemex.news2.bean.statistics;

import com.tortemex.news2.commons.statistic.BackendStatistic;

import java.io.Serializable;

import unnamed.BackgroundCleaner;

public class VBean implements Serializable {
    /**
     * This is a fixed serialization id; changing it makes previously serialized VBean instances
     * unreadable by standard Java deserialization.
     */
    private static final long serialVersionUID = -370391500109911963L;
    /**
     * Set once per instance from the enum and has no setter, so every VBean carries the same
     * record type.
     */
    private final String record_type = BackendStatistic.StatisticType.V.getServerName();
    /**
     * VStatistic fills staid from the playback vid.
     */
    private String staid;
    private String ref;
    private String pgid;
    private String vdur;
    private String startat;
    private String startpos;
    private String pdur;
    private String atype;
    private String ptype;
    private String tag;
    private String rtime;//当前时间

    /**
     * rtime starts as BackgroundCleaner.getTime() at creation, and setRtime can replace it later.
     */
    public VBean() {
        rtime = BackgroundCleaner.getTime();
    }

    public String getRecord_type() {
        return record_type == null ? "" : record_type;
    }

    public String getStaid() {
        return staid == null ? "" : staid;
    }

    public void setStaid(String staid) {
        this.staid = staid;
    }

    public String getRef() {
        return ref == null ? "" : ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getPgid() {
        return pgid == null ? "" : pgid;
    }

    public void setPgid(String pgid) {
        this.pgid = pgid;
    }

    public String getVdur() {
        return vdur == null ? "" : vdur;
    }

    public void setVdur(String vdur) {
        this.vdur = vdur;
    }

    public String getStartat() {
        return startat == null ? "" : startat;
    }

    public void setStartat(String startat) {
        this.startat = startat;
    }

    public String getStartpos() {
        return startpos == null ? "" : startpos;
    }

    public void setStartpos(String startpos) {
        this.startpos = startpos;
    }

    public String getPdur() {
        return pdur == null ? "" : pdur;
    }

    public void setPdur(String pdur) {
        this.pdur = pdur;
    }

    public String getAtype() {
        return atype == null ? "" : atype;
    }

    public void setAtype(String atype) {
        this.atype = atype;
    }

    public String getPtype() {
        return ptype == null ? "" : ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getTag() {
        return tag == null ? "" : tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRtime() {
        return rtime == null ? "" : rtime;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }

    @Override
    public String toString() {
        // Unlike the getters, this prints the raw fields, so unset ones appear as null rather than
        // as empty strings.
        return "VBean{" +
                "record_type='" + record_type + '\'' +
                ", staid='" + staid + '\'' +
                ", ref='" + ref + '\'' +
                ", pgid='" + pgid + '\'' +
                ", vdur='" + vdur + '\'' +
                ", startat='" + startat + '\'' +
                ", startpos='" + startpos + '\'' +
                ", pdur='" + pdur + '\'' +
                ", atype='" + atype + '\'' +
                ", ptype='" + ptype + '\'' +
                ", tag='" + tag + '\'' +
                ", rtime='" + rtime + '\'' +
                '}';
    }
}
