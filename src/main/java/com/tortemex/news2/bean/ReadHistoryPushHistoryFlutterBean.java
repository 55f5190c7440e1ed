/*
 * Wraps a list of unspecified element type, so a reader must cast each element itself.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

public class ReadHistoryPushHistoryFlutterBean implements Serializable {
    private List<?> list;

    public List<?> getList() {
        return list;
    }

    public void setList(List<?> list) {
        this.list = list;
    }

}
