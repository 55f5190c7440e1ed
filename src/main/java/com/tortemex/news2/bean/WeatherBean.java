/*
 * Holds a single weatherBg string through a getter and setter; it is null until set.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class WeatherBean implements Serializable {

    private String weatherBg;

    public String getWeatherBg() {
        return weatherBg;
    }

    public void setWeatherBg(String weatherBg) {
        this.weatherBg = weatherBg;
    }

}
