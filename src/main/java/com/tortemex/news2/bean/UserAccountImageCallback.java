/*
 * Holds the answer to an account image request as three strings, an error text, a status and a
 * url. Each is null until set and is handed back unchanged by its getter.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class UserAccountImageCallback implements Serializable {
    private String err;
    private String status;
    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
