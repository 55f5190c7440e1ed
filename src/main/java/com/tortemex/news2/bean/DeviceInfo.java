/*
 * Collects twelve string parameters through setters only, with no getters, and exposes them only
 * as JSON through toString.
 */
package com.tortemex.news2.bean;

import com.google.gson.Gson;

/**
 * The device and app parameters a page asks for through the JS bridge; its string form is their
 * JSON object.
 */
public class DeviceInfo {

    private String av;
    private String df;
    private String gv;
    private String proid;
    private String publishid;
    private String screen;
    private String uid;
    private String deviceId;
    private String os;
    private String vt;
    private String brand;
    private String model;

    public void setAv(String av) {
        this.av = av;
    }

    public void setDf(String df) {
        this.df = df;
    }

    public void setGv(String gv) {
        this.gv = gv;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public void setPublishid(String publishid) {
        this.publishid = publishid;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String toString() {
        // Gson takes each JSON key from the field name, so renaming a field changes the key the
        // page reads. Fields never set stay null and are left out, because Gson skips nulls by
        // default. A new Gson is built on every call.
        return new Gson().toJson(this);
    }
}
