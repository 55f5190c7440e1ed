/*
 * Mutable pair of a regId string and an alias string; both are stored and returned exactly as
 * given, with no checks.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class MiPushInfoBean implements Serializable {
    private String regId;
    private String alias;

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

}
