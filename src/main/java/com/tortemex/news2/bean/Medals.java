/*
 * Mutable holder of a medal's image, name and id, each a string with a plain getter and setter
 * that store any value, null included.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class Medals implements Serializable {
    private String img;
    private String name;
    private String id;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
