/*
 * Serializable holder of two strings, a reason name and a reason style, read and written only
 * through plain getters and setters with no checks or defaults.
 */
package com.tortemex.news2.channel.entity;

import java.io.Serializable;

public class RecomReason implements Serializable {

    private String reasonName;
    private String reasonStyle;
    
    public String getReasonStyle() {
        return reasonStyle;
    }
    
    public void setReasonStyle(String reasonStyle) {
        this.reasonStyle = reasonStyle;
    }
    
    public String getReasonName() {
        return reasonName;
    }
    
    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }
}
