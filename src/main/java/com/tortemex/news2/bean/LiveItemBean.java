/*
 * Holds one live-text entry: an id, its content and display hints for colour, font size and
 * offset, all as strings. parse fills all five fields from a JSON object through
 * JsonUtils.optStringOrEmpty, and setters can change them individually. Equality looks only at the
 * id.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

import org.json.JSONObject;

import unnamed.JsonUtils;

public class LiveItemBean implements Serializable{
    private String id;
    private String content;
    private String color;
    private String fontsize;
    private String offset;

    /**
     * Overwrites all five fields, even those that were set earlier through setters.
     */
    public void parse(JSONObject object){
        this.id = JsonUtils.optStringOrEmpty(object, "id");
        this.content = JsonUtils.optStringOrEmpty(object, "content");
        this.color = JsonUtils.optStringOrEmpty(object, "color");
        this.fontsize = JsonUtils.optStringOrEmpty(object, "fontsize");
        this.offset = JsonUtils.optStringOrEmpty(object, "offset");
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFontsize(String fontsize) {
        this.fontsize = fontsize;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getColor() {
        return color;
    }

    public String getFontsize() {
        return fontsize;
    }

    public String getOffset() {
        return offset;
    }

    @Override
    public boolean equals(Object o) {
        return id.equals(((LiveItemBean) o).getId());
    }
}
