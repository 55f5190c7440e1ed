package com.tortemex.news2.bean.report;

import java.io.Serializable;

/**
 * One preload report: which document was preloaded, its type, and whether it was an update or offline load.
 */
public class PreloadReportBean implements Serializable {

    private String id;
    private String type;
    private String isUpdate;
    private String isOffline;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getIsOffline() {
        return isOffline;
    }

    public void setIsOffline(String isOffline) {
        this.isOffline = isOffline;
    }

}
