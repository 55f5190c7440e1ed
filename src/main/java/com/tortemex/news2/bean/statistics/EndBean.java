/*
 * Record for end statistics. record_type is preset to the END statistic type's server name and
 * rtime is stamped by Util.getRecordTime at construction. sid, status and odur stay null until
 * set.
 */
package com.tortemex.news2.bean.statistics;

import com.tortemex.news2.commons.statistic.BackendStatistic;

import java.io.Serializable;

import unnamed.Util;

/**
 * 结束统计的实体类
 */
public class EndBean implements Serializable {
    /**
     * Identifies the class in Java serialization; changing it breaks reading earlier serialized
     * EndBean instances.
     */
    public static final long serialVersionUID = -7041602761273073046L;
    public String record_type = BackendStatistic.StatisticType.END.getServerName();
    public String rtime;
    public String sid;
    public String status;
    public String odur;

    /**
     * The timestamp is taken once, so an instance reused later still reports its creation time.
     */
    public EndBean() {
        this.rtime = Util.getRecordTime();
    }

    public String getOdur() {
        return odur;
    }

    public String getRecord_type() {
        return record_type;
    }

    public String getRtime() {
        return rtime;
    }

    public String getSid() {
        return sid;
    }

    public String getStatus() {
        return status;
    }

    public void setOdur(String odur) {
        this.odur = odur;
    }

    public void setRecord_type(String record_type) {
        this.record_type = record_type;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
