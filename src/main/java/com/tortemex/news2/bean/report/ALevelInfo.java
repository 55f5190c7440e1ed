/*
 * Collects the details of one crash as strings: error time, device and its id, foreground state,
 * GUID, total running time, process and thread info, app label and stack. The class has setters
 * only and no getters, so its values are read back only through means such as serialization or
 * reflection.
 */
package com.tortemex.news2.bean.report;

import java.io.Serializable;

/**
 * 崩溃案列类
 */
public class ALevelInfo implements Serializable {

    private static final long serialVersionUID = 6605925099816030226L;

    /**
     * Every field, including times and the foreground state, is a String. The format is whatever
     * the caller passes in.
     */
    private String errorTime;
    private String device;
    private String deviceID;
    private String foreground;
    private String guid;
    private String totalRunningTime;
    private String processThreadInfo;
    private String appLabel;
    /**
     * Holds the stack text as given; nothing here trims or limits its length.
     */
    private String appStack;

    public void setErrorTime(String errorTime) {
        this.errorTime = errorTime;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setForeground(String foreground) {
        this.foreground = foreground;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setTotalRunningTime(String totalRunningTime) {
        this.totalRunningTime = totalRunningTime;
    }

    public void setProcessThreadInfo(String processThreadInfo) {
        this.processThreadInfo = processThreadInfo;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public void setAppStack(String appStack) {
        this.appStack = appStack;
    }
}
