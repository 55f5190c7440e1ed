/*
 * Describes an image's clickable regions: day and night strings, a name, a link for the whole
 * image, and a list of EventsBean regions. Each region gives a rectangle as x, y, w and h doubles,
 * plus its own link and a next string. Both classes are plain mutable beans that store and return
 * values unchanged.
 */
package com.tortemex.news2.channel.entity;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class ImageClickEvent implements Serializable {

    private String day;
    /**
     * Null until setEvents runs; the getter hands back the same list object it holds, so edits
     * made through it change this event.
     */
    private List<ImageClickEvent.EventsBean> events;
    /**
     * Serializing this object writes link too, so the Extension held there must be serializable or
     * writeObject throws NotSerializableException.
     */
    private Extension link;
    private String name;
    private String night;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<ImageClickEvent.EventsBean> getEvents() {
        return events;
    }

    public void setEvents(List<ImageClickEvent.EventsBean> events) {
        this.events = events;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNight() {
        return night;
    }

    public void setNight(String night) {
        this.night = night;
    }

    /**
     * Static, so a region holds no reference to an outer event and is serialized on its own; its
     * link is separate from the outer one.
     */
    public static class EventsBean implements Serializable {

        private double h;
        private Extension link;
        private String next;
        private double w;
        private double x;
        private double y;

        public double getH() {
            return h;
        }

        public void setH(double h) {
            this.h = h;
        }

        public Extension getLink() {
            return link;
        }

        public void setLink(Extension link) {
            this.link = link;
        }

        public String getNext() {
            return next;
        }

        public void setNext(String next) {
            this.next = next;
        }

        public double getW() {
            return w;
        }

        public void setW(double w) {
            this.w = w;
        }

        public double getX() {
            return x;
        }

        public void setX(double x) {
            this.x = x;
        }

        public double getY() {
            return y;
        }

        public void setY(double y) {
            this.y = y;
        }

    }

}
