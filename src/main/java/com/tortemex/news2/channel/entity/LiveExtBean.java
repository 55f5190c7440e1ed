/*
 * A mutable serializable bean for a live item: its start time, kept both as a string and as a
 * long, a status string, and a normalVideoType flag.
 */
package com.tortemex.news2.channel.entity;

import java.io.Serializable;

public class LiveExtBean implements Serializable {

    private String startTime;
    /**
     * Set separately from startTime, and nothing here keeps the two in step, so a change of time
     * needs both setters.
     */
    private long startTimeMillis;
    private String status;
    private boolean normalVideoType;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isNormalVideoType() {
        return normalVideoType;
    }

    public void setNormalVideoType(boolean normalVideoType) {
        this.normalVideoType = normalVideoType;
    }

}
