/*
 * One row of the list that FmChannelListBean pages through: an id and resource id that can be set,
 * and a title with only a getter.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class FmChannelDataListBean implements Serializable {

    private String id;
    private String resourceId;
    /** The program's name, what its row shows. */
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Null until filled, since no setter exists for it.
     */
    public String getTitle() {
        return title;
    }

}
