/*
 * Names the column a video belongs to with two strings set through setters; both stay null until
 * set, and serialVersionUID fixed at 1L keeps serialized copies readable while it is left
 * unchanged.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * The column a video belongs to: its id and name.
 */
public class VideoColumnUnit implements Serializable {

    private static final long serialVersionUID = 1L;
    private String columnId;
    private String columnName;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }
}
