/*
 * Holds the five strings nested under activities_switch_details in RedEnvelopStatusData: three
 * URLs, a title and push_redpack_switch. Every accessor copies values in and out with no parsing
 * or URL checks.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class RedEnvelopActivitySwitchDeataiBean implements Serializable {
    private String pyramid_url;
    private String redpack_url;
    /**
     * The switch is a string, not a boolean, so its on and off values are whatever text the sender
     * uses, and callers must compare it as text.
     */
    private String push_redpack_switch;
    private String push_redpack_title;
    private String push_redpack_url;

    public String getPyramid_url() {
        return pyramid_url;
    }

    public void setPyramid_url(String pyramid_url) {
        this.pyramid_url = pyramid_url;
    }

    public String getRedpack_url() {
        return redpack_url;
    }

    public void setRedpack_url(String redpack_url) {
        this.redpack_url = redpack_url;
    }

    public String getPush_redpack_switch() {
        return push_redpack_switch;
    }

    public void setPush_redpack_switch(String push_redpack_switch) {
        this.push_redpack_switch = push_redpack_switch;
    }

    public String getPush_redpack_title() {
        return push_redpack_title;
    }

    public void setPush_redpack_title(String push_redpack_title) {
        this.push_redpack_title = push_redpack_title;
    }

    public String getPush_redpack_url() {
        return push_redpack_url;
    }

    public void setPush_redpack_url(String push_redpack_url) {
        this.push_redpack_url = push_redpack_url;
    }

}
