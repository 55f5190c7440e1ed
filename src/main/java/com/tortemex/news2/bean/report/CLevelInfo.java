package com.tortemex.news2.bean.report;

import java.io.Serializable;

/**
 * The third level of a crash or error report: the processes running at the time and the tail of
 * logcat.
 */
public class CLevelInfo implements Serializable {

    private String runningProcess;
    private String zLogcat;

    public String getRunningProcess() {
        return runningProcess;
    }

    public void setRunningProcess(String runningProcess) {
        this.runningProcess = runningProcess;
    }

    public String getzLogcat() {
        return zLogcat;
    }

    public void setzLogcat(String zLogcat) {
        this.zLogcat = zLogcat;
    }
}
