/*
 * Holds a weather answer: an int code and a data object carrying the weather info and a link.
 * WeatherInfo keeps its description and temperature as strings. Data and WeatherInfo are static
 * nested classes, each Serializable in its own right.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

public class DateAndWeatherBean implements Serializable {

    private int code;
    private DateAndWeatherBean.Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DateAndWeatherBean.Data getData() {
        return data;
    }

    public void setData(DateAndWeatherBean.Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private DateAndWeatherBean.WeatherInfo weatherInfo;
        /**
         * An Extension holding the link to open; it is null when the answer sends none.
         */
        private Extension weatherLink;

        public DateAndWeatherBean.WeatherInfo getWeatherInfo() {
            return weatherInfo;
        }

        public void setWeatherInfo(DateAndWeatherBean.WeatherInfo weatherInfo) {
            this.weatherInfo = weatherInfo;
        }

        public Extension getWeatherLink() {
            return weatherLink;
        }

        public void setWeatherLink(Extension weatherLink) {
            this.weatherLink = weatherLink;
        }

    }

    public static class WeatherInfo implements Serializable {

        private String desp;
        /**
         * Kept as text exactly as sent; no unit handling or number parsing happens here.
         */
        private String temperature;

        public String getDesp() {
            return desp;
        }

        public void setDesp(String desp) {
            this.desp = desp;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

    }

}
