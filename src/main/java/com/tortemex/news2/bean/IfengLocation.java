package com.tortemex.news2.bean;

public class IfengLocation {

    private String address;

    public String getAddress() {
        return address;
    }

    private String city;

    public String getCity() {
        return city;
    }

    private String country;

    public String getCountry() {
        return country;
    }

    private double latitude;

    public double getLatitude() {
        return latitude;
    }

    private double longitude;

    public double getLongitude() {
        return longitude;
    }

    private String province;

    public String getProvince() {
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

    public void setLatitude(double arg0) {
        this.latitude = arg0;
    }

    public void setLongitude(double arg0) {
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
