/*
 * Wraps one list of ChannelUpload items. The list starts empty, not null, but setList can replace
 * it with null. getList returns the live list, so callers' additions change this object.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoChannelUploadEntity implements Serializable {

    private static final long serialVersionUID = -6633591649414358179L;

    private ArrayList<ChannelUpload> list = new ArrayList<ChannelUpload>();

    public ArrayList<ChannelUpload> getList() {
        return list;
    }

    public void setList(final ArrayList<ChannelUpload> list) {
        this.list = list;
    }
}
