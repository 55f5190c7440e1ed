/*
 * Record for push statistics in which every field is a String. Unlike DurationBean and EndBean,
 * record_type has no preset value and stays null until setRecord_type is called. Only rtime is
 * filled at construction.
 */
package com.tortemex.news2.bean.statistics;

import java.io.Serializable;

import unnamed.Util;

public class PushBean implements Serializable {
    /**
     * Identifies the class in Java serialization; altering it breaks reading earlier serialized
     * PushBean instances.
     */
    public static final long serialVersionUID = 5146788057805136152L;
    public String aid;//activity id
    public String appsw;//App开关状态
    public String id;//新闻id
    public String ptype;//push类型id
    public String pushtype;//push类型
    public String record_type;//记录类型
    public String ref;//来源
    public String rtime;//client record time
    public String syssw;//系统开关状态
    public String type;//新闻类型

    /**
     * Only rtime is initialized here. Every other field starts null, so any field never set
     * remains null in the record.
     */
    public PushBean() {
        this.rtime = Util.getRecordTime();
    }

    public String getAid() {
        return aid;
    }

    public String getAppsw() {
        return appsw;
    }

    public String getId() {
        return id;
    }

    public String getPtype() {
        return ptype;
    }

    public String getPushtype() {
        return pushtype;
    }

    public String getRecord_type() {
        return record_type;
    }

    public String getRef() {
        return ref;
    }

    public String getRtime() {
        return rtime;
    }

    public String getSyssw() {
        return syssw;
    }

    public String getType() {
        return type;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAppsw(String appsw) {
        this.appsw = appsw;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public void setPushtype(String pushtype) {
        this.pushtype = pushtype;
    }

    public void setRecord_type(String record_type) {
        this.record_type = record_type;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }

    public void setSyssw(String syssw) {
        this.syssw = syssw;
    }

    public void setType(String type) {
        this.type = type;
    }
}
