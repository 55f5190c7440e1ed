package com.tortemex.news2.bean;

public class IfengLocation {

    // ---- generated members
    private CharSequence address;

    public CharSequence getAddress() {
        return address;
    }

    private CharSequence city;

    public CharSequence getCity() {
        return city;
    }

    private CharSequence country;

    public CharSequence getCountry() {
        return country;
    }

    private Object latitude;

    public Object getLatitude() {
        return latitude;
    }

    private Object longitude;

    public Object getLongitude() {
        return longitude;
    }

    private CharSequence province;

    public CharSequence getProvince() {
        return province;
    }

    public void setAddress(String arg0) {
        this.address = arg0;
    }

    private String area;

    public void setArea(String arg0) {
        this.area = arg0;
    }

    public void setCity(String arg0) {
        this.city = arg0;
    }

    public void setCountry(String arg0) {
        this.country = arg0;
    }

    public void setLatitude(Object arg0) {
        this.latitude = arg0;
    }

    public void setLongitude(Object arg0) {
        this.longitude = arg0;
    }

    private long obtainLocationTime;

    public void setObtainLocationTime(long arg0) {
        this.obtainLocationTime = arg0;
    }

    public void setProvince(String arg0) {
        this.province = arg0;
    }

    private String street;

    public void setStreet(String arg0) {
        this.street = arg0;
    }
}
