/*
 * Holds an upload answer in six plain string fields: an error text, a status, and the rid,
 * callback, fileUrl and vpicUrl values. Each field has its own getter and setter with no checks,
 * so a field stays null until set.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * Every field is a String, which Java serialization handles, so instances serialize with nothing
 * more; a getter on an unset field returns null.
 */
public class UploadMessage implements Serializable {
    private String err;
    private String status;
    private String rid;
    private String callback;
    private String fileUrl;
    private String vpicUrl;

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getVpicUrl() {
        return vpicUrl;
    }

    public void setVpicUrl(String vpicUrl) {
        this.vpicUrl = vpicUrl;
    }

}
