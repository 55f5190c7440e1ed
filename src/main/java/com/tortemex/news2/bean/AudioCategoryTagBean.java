/*
 * A tag name with a selected flag, with plain getters and setters. selected starts false and the
 * name starts null.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class AudioCategoryTagBean implements Serializable {

    private String tagName;
    private boolean selected;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
