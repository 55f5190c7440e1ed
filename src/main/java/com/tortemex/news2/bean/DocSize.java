/*
 * Holds a picture's height and width as strings, exactly as set; nothing here parses them or
 * checks that they are numbers.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class DocSize implements Serializable {

    private String height;
    private String width;

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

}
