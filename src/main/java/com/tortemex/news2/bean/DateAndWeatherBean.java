package com.tortemex.news2.bean;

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
        private boolean weatherLink;

        public DateAndWeatherBean.WeatherInfo getWeatherInfo() {
            return weatherInfo;
        }

        public void setWeatherInfo(DateAndWeatherBean.WeatherInfo weatherInfo) {
            this.weatherInfo = weatherInfo;
        }

        public boolean getWeatherLink() {
            return weatherLink;
        }

        public void setWeatherLink(boolean weatherLink) {
            this.weatherLink = weatherLink;
        }

    }

    public static class WeatherInfo implements Serializable {

        private boolean desp;
        private boolean temperature;

        public boolean getDesp() {
            return desp;
        }

        public void setDesp(boolean desp) {
            this.desp = desp;
        }

        public boolean getTemperature() {
            return temperature;
        }

        public void setTemperature(boolean temperature) {
            this.temperature = temperature;
        }

    }

}
