/*
 * Holds one hourly red-envelope reward: the hour and remaining-hour values, an image string for
 * the in-progress state and one for the complete state, a point value and a time, each with a
 * plain getter and setter.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class RedEnvelopHourReward implements Serializable {
    /**
     * The hour, remaining-hour and point values are kept as strings and never parsed here, so any
     * number conversion falls to the caller.
     */
    private String hour;
    private String left_hour;
    private String img_processing;
    private String img_complete;
    private String point;
    /**
     * This is the only numeric field, and it reads as 0 until setTime is called.
     */
    private long time;
    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getLeft_hour() {
        return left_hour;
    }

    public void setLeft_hour(String left_hour) {
        this.left_hour = left_hour;
    }

    public String getImg_processing() {
        return img_processing;
    }

    public void setImg_processing(String img_processing) {
        this.img_processing = img_processing;
    }

    public String getImg_complete() {
        return img_complete;
    }

    public void setImg_complete(String img_complete) {
        this.img_complete = img_complete;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
