/*
 * Stand-in for the Getui push SDK. No push server is reached: a test or the start command hands
 * a message to the app by starting its GTIntentService with the extras named below.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {

    private int action;
    private String appid;
    private String clientId;
    private String pkgName;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
