/*
 * Holds a place: address, city, country, province, coordinates and more, filled through setters.
 * Area, street and the time the location was obtained can be set but have no getter, so they
 * cannot be read back here.
 */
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

    /**
     * Doubles that start at 0, so an unset position reads as latitude 0, longitude 0 rather than
     * as missing.
     */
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

    public void setAddress(String address) {
        this.address = address;
    }

    private String area;

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * A long with no unit stated; it stays 0 until set.
     */
    private long obtainLocationTime;

    public void setObtainLocationTime(long obtainLocationTime) {
        this.obtainLocationTime = obtainLocationTime;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    private String street;

    public void setStreet(String street) {
        this.street = street;
    }
}
