/*
 * Serializable pair of id and reason strings with plain getters and setters; both start null and
 * nothing is validated.
 */
package com.tortemex.news2.bean.statistics;

import java.io.Serializable;

public class DislikeReasonBean implements Serializable {
    private String id;
    private String reason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
