/*
 * Holds one event's id, type, position, icon and prompt as strings with getters only; the report
 * time is the one field that also has a setter, so a caller can change it after the object is
 * filled.
 */
package com.tortemex.news2.bean;

public class EventInfo {

    /**
     * A long with no unit given here; it stays 0 until filled or set.
     */
    private long canReportTime;

    public long getCanReportTime() {
        return canReportTime;
    }

    private String eventId;

    public String getEventId() {
        return eventId;
    }

    private String eventPosition;

    public String getEventPosition() {
        return eventPosition;
    }

    private String eventType;

    public String getEventType() {
        return eventType;
    }

    private String icon;

    public String getIcon() {
        return icon;
    }

    private String prompt;

    public String getPrompt() {
        return prompt;
    }

    public void setCanReportTime(long canReportTime) {
        this.canReportTime = canReportTime;
    }
}
