/*
 * Describes one subscription column with its id, name, thumbnail, whether the user is subscribed,
 * and an update time kept as a long.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class SubscriptionItem implements Serializable {
    private String columnId;
    private String name;
    private String thumbnail;
    /**
     * False until setSubscribe(true) runs, so a fresh item reads as not subscribed.
     */
    private boolean subscribe;
    /**
     * A long that reads 0 when the time was never set.
     */
    private long updateTime;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
