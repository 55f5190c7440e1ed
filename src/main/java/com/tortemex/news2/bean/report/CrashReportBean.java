/*
 * Bundles the A, B and C level info objects into one serializable crash report. Each level is set
 * on its own and stays null until it is set.
 */
package com.tortemex.news2.bean.report;

import java.io.Serializable;

/**
 * Crash上报数据
 */
public class CrashReportBean implements Serializable {

    private static final long serialVersionUID = -478827173451084060L;

    /**
     * The nested objects are serialized along with this bean. Their types therefore need to be
     * serializable whenever they are non-null.
     */
    private ALevelInfo aLevelInfo;
    private BLevelInfo bLevelInfo;
    private CLevelInfo cLevelInfo;

    public void setaLevelInfo(ALevelInfo aLevelInfo) {
        this.aLevelInfo = aLevelInfo;
    }

    public void setbLevelInfo(BLevelInfo bLevelInfo) {
        this.bLevelInfo = bLevelInfo;
    }

    public void setcLevelInfo(CLevelInfo cLevelInfo) {
        this.cLevelInfo = cLevelInfo;
    }

    public ALevelInfo getaLevelInfo() {
        return aLevelInfo;
    }

    public BLevelInfo getbLevelInfo() {
        return bLevelInfo;
    }

    public CLevelInfo getcLevelInfo() {
        return cLevelInfo;
    }
}
