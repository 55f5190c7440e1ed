package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * The payload of a Xiaomi push: the article it opens (aid), its type and statistic id.
 */
public class MiPushPayLoad implements Serializable {

    private static final long serialVersionUID = 1L;

    private String aid;
    private String type;
    private String staticId;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }
}
