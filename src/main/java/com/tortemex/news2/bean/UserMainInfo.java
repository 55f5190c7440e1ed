/*
 * Holds one sub entry as three strings, its id, name and type. The type is a String rather than a
 * number, so any check on it compares text.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class UserMainInfo implements Serializable {

    private String sub_id;
    private String sub_name;
    private String sub_type;

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public String getSub_type() {
        return sub_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

}
