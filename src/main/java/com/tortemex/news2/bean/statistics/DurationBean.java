/*
 * Record for stay and reading duration statistics. record_type is preset to the DURATION statistic
 * type's server name, and rtime is stamped at construction. id, type, sec, simid and rToken start
 * null and are filled through setters.
 */
package com.tortemex.news2.bean.statistics;

import com.tortemex.news2.commons.statistic.BackendStatistic;

import java.io.Serializable;

import unnamed.Util;

/**
 * 停留阅读时长统计的实体类
 */
public class DurationBean implements Serializable {
    public static final long serialVersionUID = -7760830342220716024L;
    /**
     * Field initializers run before the constructor body, so every instance carries this value
     * unless setRecord_type replaces it.
     */
    public String record_type = BackendStatistic.StatisticType.DURATION.getServerName();
    public String rtime;
    public String type;
    public String id;
    /**
     * Kept as a String, so the caller formats the seconds value itself.
     */
    public String sec;//时长  秒
    public String simid;
    public String rToken;// 统计用到的TOKEN

    /**
     * rtime marks when the bean was built, not when it is reported; use setRtime to stamp another
     * time.
     */
    public DurationBean() {
        this.rtime = Util.getRecordTime();
    }

    public String getId() {
        return id;
    }

    public String getRecord_type() {
        return record_type;
    }

    public String getRtime() {
        return rtime;
    }

    public String getSec() {
        return sec;
    }

    public String getSimid() {
        return simid;
    }

    public String getType() {
        return type;
    }

    public String getrToken() {
        return rToken;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRecord_type(String record_type) {
        this.record_type = record_type;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }

    public void setSec(String sec) {
        this.sec = sec;
    }

    public void setSimid(String simid) {
        this.simid = simid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setrToken(String rToken) {
        this.rToken = rToken;
    }
}
