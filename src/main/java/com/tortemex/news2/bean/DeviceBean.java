/*
 * Plain holder for five strings: device token, device info, system version, app version and
 * network status. Each getter returns "" in place of null, so a value that was never set reads as
 * empty. The setters store exactly what they receive, without checks. The class is neither
 * Serializable nor given an equals method, so two instances can only be compared field by field
 * through the getters.
 */
package com.tortemex.news2.bean;

/**
 * 该类是为了 跟踪设备的改变，包括：Token，device 等变化
 * 
 */
public class DeviceBean {

    private String deviceToken; // 设备标识
    private String device; // 设备信息
    private String systemVersion; // 系统版本
    private String appVersion; // appversion
    private String networkStatus; // 网络状态

    public String getDeviceToken() {
        return deviceToken == null ? "" : deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDevice() {
        return device == null ? "" : device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getSystemVersion() {
        return systemVersion == null ? "" : systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getAppVersion() {
        return appVersion == null ? "" : appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getNetworkStatus() {
        return networkStatus == null ? "" : networkStatus;
    }

    public void setNetworkStatus(String networkStatus) {
        this.networkStatus = networkStatus;
    }
}
