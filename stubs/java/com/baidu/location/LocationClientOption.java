/*
 * Stand-in for the Baidu location SDK's LocationClientOption: the options a LocationClient runs
 * with.
 */
package com.baidu.location;

public class LocationClientOption {

    public boolean openGps;
    public String addrType = "";
    public String coorType = "gcj02";
    public boolean cacheDisabled;
    public int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void disableCache(boolean disable) {
        this.cacheDisabled = disable;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
